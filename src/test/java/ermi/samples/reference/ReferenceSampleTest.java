package ermi.samples.reference;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class ReferenceSampleTest {
    @Rule
    public Runs runs = new Runs();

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
