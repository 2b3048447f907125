/*
 * Starts the registry and the times server and waits for /simple. It then checks that the client
 * prints four numbered TIME lines with HOLA after the second, and that the server's output so far
 * starts with salu2 and salu20 and ends with salu299.
 */
package ermi.samples.times;

import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class TimesSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void clientTimesItsCalls() throws Exception {
        runs.start("registry.properties", "ermi.registry.RegistryServer");
        Process server = runs.start("", "ermi.samples.times.SimpleServer");
        runs.bound("/simple");
        String out = runs.run("", "ermi.samples.times.SimpleClient");
        assertTrue(out, out.matches("TIME 1:\\d+\nTIME 2:\\d+\nHOLA\nTIME 3:\\d+\nTIME 4:\\d+\n"));
        assertTrue(runs.output(server), runs.output(server).startsWith("salu2\nsalu20\n") && runs.output(server).endsWith("salu299\n"));
    }
}
