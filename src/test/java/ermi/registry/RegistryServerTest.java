/*
 * Starts the registry server in its own JVM, reads the registry.properties it writes into the run
 * directory, and checks that the file names the registry and the router port that Runs put in
 * env.properties. A naming list run against the still-empty registry must then print no exception.
 */
package ermi.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ermi.test.Runs;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;

public class RegistryServerTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void publishesItsReferenceAndAnswers() throws Exception {
        runs.start("registry.properties", "ermi.registry.RegistryServer");
        Properties ref = new Properties();
        try (FileInputStream in = new FileInputStream(new File(runs.dir, "registry.properties"))) {
            ref.load(in);
        }
        assertEquals("REGISTRY", ref.getProperty("CLASS_ID"));
        assertEquals(runs.port, ref.getProperty("ants.comm.port"));
        // an empty registry lists nothing, and answers in time
        String out = runs.run("", "ermi.samples.naming.SimpleNamingList");
        assertFalse(out, out.contains("Exception"));
    }
}
