package ermi.samples.reference;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReferenceSampleTest {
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
    public void placeHoldsTheRemoteUserUntilItLeaves() throws Exception {
        runs.start("ior.properties", "ermi.samples.reference.PlaceServer");
        Process user = runs.start("READY!", "ermi.samples.reference.UserServer");
        assertEquals("pedro\n", runs.run("", "ermi.samples.reference.UserClient"));
        runs.type(user, "quit");
        user.waitFor();
        assertEquals("", runs.run("", "ermi.samples.reference.UserClient"));
    }
}
