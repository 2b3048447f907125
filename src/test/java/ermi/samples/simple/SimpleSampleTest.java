/*
 * Starts the simple server, waits for the ior.properties it writes, then runs the client, whose
 * whole output must be 30 and 99543333.
 */
package ermi.samples.simple;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class SimpleSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void clientCallsTheServerThroughTheReferenceFile() throws Exception {
        runs.start("ior.properties", "ermi.samples.simple.SimpleServer");
        assertEquals("30\n99543333\n", runs.run("", "ermi.samples.simple.SimpleClient"));
    }
}
