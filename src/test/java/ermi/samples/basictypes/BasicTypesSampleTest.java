package ermi.samples.basictypes;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BasicTypesSampleTest {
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
    public void intGoesThereAndBack() throws Exception {
        runs.start("ior.properties", "ermi.samples.basictypes.SpriteServer");
        assertEquals("50\n", runs.run("", "ermi.samples.basictypes.SpriteClient"));
    }
}
