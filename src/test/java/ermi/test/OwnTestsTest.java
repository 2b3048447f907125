package ermi.test;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the part's own JUnit 3 tests (src/main, ermi.test) in the directory they expect: the
 * settings file there, and registry.properties written by the registry server.
 */
public class OwnTestsTest {
    Runs runs;

    @Before
    public void setUp() throws Exception {
        runs = new Runs();
        runs.run("\n", "ermi.registry.RegistryServer");
    }

    @After
    public void tearDown() throws Exception {
        runs.close();
    }

    @Test(timeout = 120000)
    public void suitePasses() throws Exception {
        String out = runs.run("", "junit.textui.TestRunner", "ermi.test.SimpleTest");
        assertTrue(out, out.contains("OK (20 tests)"));
        out = runs.run("", "junit.textui.TestRunner", "ermi.test.TimesTest");
        assertTrue(out, out.contains("OK (1 test)"));
    }
}
