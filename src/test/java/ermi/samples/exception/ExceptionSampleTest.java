package ermi.samples.exception;

import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExceptionSampleTest {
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
    public void serverExceptionReachesTheClient() throws Exception {
        runs.start("ior.properties", "ermi.samples.exception.SimpleServer");
        String out = runs.run("", "ermi.samples.exception.SimpleClient");
        assertTrue(out, out.startsWith("30\n"));
        assertTrue(out, out.contains("ermi.samples.exception.ConcatException: FAIL"));
    }
}
