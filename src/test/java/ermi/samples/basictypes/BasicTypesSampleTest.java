/*
 * Starts the sprite server, waits for its ior.properties, then runs the client, whose whole
 * output, with errors merged in by Runs, must be exactly 50.
 */
package ermi.samples.basictypes;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class BasicTypesSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void intGoesThereAndBack() throws Exception {
        runs.start("ior.properties", "ermi.samples.basictypes.SpriteServer");
        assertEquals("50\n", runs.run("", "ermi.samples.basictypes.SpriteClient"));
    }
}
