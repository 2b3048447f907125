package ermi.samples.ignorefilter;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import org.junit.Rule;
import org.junit.Test;

public class IgnoreSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void filterAnswersInsteadOfTheServerUntilItIsRemoved() throws Exception {
        runs.start("registry.properties", "ermi.registry.RegistryServer");
        runs.start("", "ermi.samples.naming.SimpleNamingServer");
        runs.bound("/simple");
        Process filter = runs.start("", "ermi.samples.ignorefilter.IgnoreServer");
        String out = "";
        for (int i = 0; i < 20 && !out.equals("NO\nNO!!!\n"); i++)
            out = runs.run("", "ermi.samples.naming.SimpleNamingClient");
        assertEquals("NO\nNO!!!\n", out);
        runs.type(filter, "exit");
        Thread.sleep(500);
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
    }
}
