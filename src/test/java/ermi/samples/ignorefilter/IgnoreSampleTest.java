/*
 * While the ignore filter is in place, the naming client gets NO and NO!!! instead of the server's
 * answers; once removeFilter returns, the same client gets 30 and 99544333 again.
 */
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
        Process filter = runs.startFilter("ermi.samples.ignorefilter.IgnoreServer");
        assertEquals("NO\nNO!!!\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
        runs.removeFilter(filter);
        assertEquals("30\n99544333\n", runs.run("", "ermi.samples.naming.SimpleNamingClient"));
    }
}
