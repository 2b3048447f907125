package ermi.samples.simple;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimpleSampleTest {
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
    public void clientCallsTheServerThroughTheReferenceFile() throws Exception {
        runs.start("ior.properties", "ermi.samples.simple.SimpleServer");
        assertEquals("30\n99543333\n", runs.run("", "ermi.samples.simple.SimpleClient"));
    }
}
