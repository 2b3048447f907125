package ermi.test;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/**
 * Runs the part's own JUnit 3 tests (src/main, ermi.test) in the directory they expect: the
 * settings file there, and registry.properties written by the registry server.
 */
public class OwnTestsTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 120000)
    public void suitePasses() throws Exception {
        runs.run("\n", "ermi.registry.RegistryServer");
        String out = runs.run("", "junit.textui.TestRunner", "ermi.test.SimpleTest");
        assertTrue(out, out.contains("OK (20 tests)"));
        out = runs.run("", "junit.textui.TestRunner", "ermi.test.TimesTest");
        assertTrue(out, out.contains("OK (1 test)"));
    }
}
