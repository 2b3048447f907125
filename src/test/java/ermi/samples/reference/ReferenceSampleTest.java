/*
 * Runs two tests on the place server. The first runs a user server, checks that the client lists
 * pedro, and checks that the list is empty once that server has quit. The second makes a leave
 * call time out and checks that the reply arriving late is not taken as the next call's result.
 */
package ermi.samples.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ermi.Context;
import ermi.TimeoutException;
import ermi.registry.FileRegistry;
import ermi.test.Runs;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

public class ReferenceSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void placeHoldsTheRemoteUserUntilItLeaves() throws Exception {
        runs.start("ior.properties", "ermi.samples.reference.PlaceServer");
        // start returns once the user server has printed READY!, or after 20 s at most.
        Process user = runs.start("READY!", "ermi.samples.reference.UserServer");
        assertEquals("pedro\n", runs.run("", "ermi.samples.reference.UserClient"));
        // The quit line ends the user server, and waitFor holds the test until its JVM is gone, so
        // the next client run sees the place without it.
        runs.type(user, "quit");
        user.waitFor();
        assertEquals("", runs.run("", "ermi.samples.reference.UserClient"));
    }

    @Test(timeout = 60000)
    public void lateReplyToATimedOutCallIsNotTakenForTheNextCall() throws Exception {
        runs.start("ior.properties", "ermi.samples.reference.PlaceServer");
        Place place = (Place)FileRegistry.loadERef(new File(runs.dir, "ior.properties").getPath());
        Properties env = new Properties();
        try (FileInputStream in = new FileInputStream(new File(runs.dir, "env.properties"))) {
            env.load(in);
        }
        UserImpl user = new UserImpl("juan", env);
        int wait = Context.TIMEOUT;
        // TIMEOUT is static, so it is restored in finally whatever leave does, giving later calls
        // in this JVM the normal wait.
        Context.TIMEOUT = 0;
        try {
            // the place answers "Not Found" after the stub has stopped waiting
            place.leave(user);
            fail();
        } catch (TimeoutException expected) {
        } finally {
            Context.TIMEOUT = wait;
        }
        assertEquals(new Vector(), place.getUsers());
        place.close();
        user.close();
    }
}
