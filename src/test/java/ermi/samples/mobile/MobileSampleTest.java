package ermi.samples.mobile;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MobileSampleTest {
    Runs runs;

    @Before
    public void setUp() throws Exception {
        runs = new Runs();
    }

    @After
    public void tearDown() throws Exception {
        runs.close();
    }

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
