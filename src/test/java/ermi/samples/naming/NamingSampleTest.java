package ermi.samples.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NamingSampleTest {
    Runs runs;

    @Before
    public void setUp() throws Exception {
        runs = new Runs();
        runs.start("registry.properties", "ermi.registry.RegistryServer");
    }

    @After
    public void tearDown() throws Exception {
        runs.close();
    }

    @Test(timeout = 60000)
    public void clientFindsTheServerByName() throws Exception {
        runs.start("", "ermi.samples.naming.SimpleNamingServer");
        runs.bound("/simple");
        assertTrue(runs.run("", "ermi.samples.naming.SimpleNamingList").contains("/simple"));
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
    }
}
