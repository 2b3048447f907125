/*
 * Leaves the first replica client running with the registry and waits for /replica. Clients 2 and
 * 3 then run in turn, each printing two values, with client 3 starting from the 20 that client 2
 * ended with.
 */
package ermi.samples.replica;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class ReplicaSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void eachReplicaStartsFromTheSharedState() throws Exception {
        runs.start("registry.properties", "ermi.registry.RegistryServer");
        runs.start("", "ermi.samples.replica.SpriteClient1");
        runs.bound("/replica");
        assertEquals("VALUE:3\nVALUE:20\n", runs.run("", "ermi.samples.replica.SpriteClient2"));
        assertEquals("VALUE:20\nVALUE:80\n", runs.run("", "ermi.samples.replica.SpriteClient3"));
    }
}
