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
        // it reads its input once the filter is in place, and once the filter is removed
        runs.type(filter, "in");
        runs.await(filter, "in entrada");
        assertEquals("NO\nNO!!!\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
        runs.type(filter, "exit");
        runs.type(filter, "out");
        runs.await(filter, "out entrada");
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
    }
}
