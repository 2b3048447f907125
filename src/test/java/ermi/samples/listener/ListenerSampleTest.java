/*
 * Runs two listener tests against the sprite server. One checks that a listening client prints
 * another client's change; the other subscribes a local listener, removes it, adds a second one,
 * and counts how often that one hears a single change.
 */
package ermi.samples.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ermi.registry.FileRegistry;
import ermi.test.Runs;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

public class ListenerSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void secondClientHearsTheFirstClientsChange() throws Exception {
        runs.start("ior.properties", "ermi.samples.listener.SpriteServer");
        Process listening = runs.start("", "ermi.samples.listener.SpriteClient2");
        // Client 2's output may not show the change yet, so client 1 reruns, up to 20 times, until
        // it does; each run must itself print 30.
        for (int i = 0; i < 20 && !runs.output(listening).contains("30"); i++)
            assertEquals("30\n", runs.run("", "ermi.samples.listener.SpriteClient1"));
        // client 2 may print a change after client 1 has ended, so client 1 can run once more
        assertTrue(runs.output(listening), runs.output(listening).matches("(30\n)+"));
    }

    @Test(timeout = 60000)
    public void listenerAddedAfterARemovalHearsEachChangeOnce() throws Exception {
        runs.start("ior.properties", "ermi.samples.listener.SpriteServer");
        Sprite stub = (Sprite)FileRegistry.loadERef(new File(runs.dir, "ior.properties").getPath());
        TestListener one = new TestListener(), other = new TestListener();
        stub.addSpriteListener(one);
        stub.removeSpriteListener(one);
        stub.addSpriteListener(other);
        stub.setX("7");
        // Polls up to 100 times at 50 ms, about 5 s, for the first delivery; the sleep below then
        // leaves room for a duplicate to arrive before the count is checked.
        for (int i = 0; i < 100 && other.getCnt() == 0; i++)
            Thread.sleep(50);
        // a second subscription would deliver its copy right after the first
        Thread.sleep(500);
        assertEquals(1, other.getCnt());
        stub.close();
    }
}
