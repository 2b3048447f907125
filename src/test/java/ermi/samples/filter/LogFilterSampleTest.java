/*
 * Puts the log filter between the naming client and server, and checks that the calls still answer
 * and that the filter printed each call with its arguments. It then removes the filter and checks
 * that a second client run adds nothing to its output.
 */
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
        Process filter = runs.startFilter("ermi.samples.filter.LogFilterServer");
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
        assertTrue(runs.output(filter).contains("SETEDAD 30\nGETEDAD \nSETEDAD 99\nCONCAT 3 544 33\n"));
        runs.removeFilter(filter);
        String logged = runs.output(filter);
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
        assertEquals(logged, runs.output(filter));
    }
}
