package ermi.samples.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class LogFilterSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void callsPassThroughTheLogUntilItIsRemoved() throws Exception {
        runs.start("registry.properties", "ermi.registry.RegistryServer");
        runs.start("", "ermi.samples.naming.SimpleNamingServer");
        runs.bound("/simple");
        Process filter = runs.start("", "ermi.samples.filter.LogFilterServer");
        // it reads its input once the filter is in place, and once the filter is removed
        runs.type(filter, "in");
        runs.await(filter, "in entrada");
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
        assertTrue(runs.output(filter).contains("SETEDAD 30\nGETEDAD \nSETEDAD 99\nCONCAT 3 544 33\n"));
        runs.type(filter, "exit");
        runs.type(filter, "out");
        runs.await(filter, "out entrada");
        String logged = runs.output(filter);
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
        assertEquals(logged, runs.output(filter));
    }
}
