/*
 * Starts the registry and the naming server and waits until /simple is listed. It then checks that
 * a list run shows the name and that the naming client prints 30 and 99544333.
 */
package ermi.samples.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class NamingSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void clientFindsTheServerByName() throws Exception {
        runs.start("registry.properties", "ermi.registry.RegistryServer");
        runs.start("", "ermi.samples.naming.SimpleNamingServer");
        runs.bound("/simple");
        assertTrue(runs.run("", "ermi.samples.naming.SimpleNamingList").contains("/simple"));
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
    }
}
