package ermi.samples.mobile;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class MobileSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void objectAnswersFromItsNewHome() throws Exception {
        runs.start("port.properties", "ermi.samples.mobile.TeleportServer");
        Process client = runs.start("ready...", "ermi.samples.mobile.TeleportClient");
        runs.type(client, "");
        client.waitFor();
        // the client's JVM is gone: the object now lives in the teleport server's
        assertEquals("30\n99543333\n", runs.run("", "ermi.samples.simple.SimpleClient"));
    }
}
