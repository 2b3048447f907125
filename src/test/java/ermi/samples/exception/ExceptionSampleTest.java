/*
 * Runs the exception sample's server, then its client, in separate JVMs and checks the client's
 * printed output.
 */
package ermi.samples.exception;

import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class ExceptionSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void serverExceptionReachesTheClient() throws Exception {
        // Returns once ior.properties is written or printed, at most 20 s later.
        runs.start("ior.properties", "ermi.samples.exception.SimpleServer");
        String out = runs.run("", "ermi.samples.exception.SimpleClient");
        assertTrue(out, out.startsWith("30\n"));
        assertTrue(out, out.contains("ermi.samples.exception.ConcatException: FAIL"));
    }
}
