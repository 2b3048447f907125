/*
 * Runs the event log against the test router and lets the simple client's calls pass by it, then
 * has the log flush and quit. It checks that the log printed the setEdad and concat calls, and
 * that the flushed log.events equals that output with shorter dividers.
 */
package ermi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

public class EventLogTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void printsTheCallsAndFlushesThemToAFile() throws Exception {
        // The -D option comes before the class name, so the log's JVM gets the test router's port
        // as a system property.
        Process log = runs.start("", "-Dants.comm.port=" + runs.port, "ermi.util.EventLog");
        // it reads its input once it listens; this flush writes an empty file
        runs.type(log, "flush");
        for (int i = 0; i < 400 && !new File(runs.dir, "log.events").exists(); i++)
            Thread.sleep(50);
        runs.start("ior.properties", "ermi.samples.simple.SimpleServer");
        runs.run("", "ermi.samples.simple.SimpleClient");
        // the reply to the client's last call
        runs.await(log, "object=99543333");
        runs.type(log, "flush");
        runs.type(log, "quit");
        log.waitFor();
        String out = runs.output(log);
        assertTrue(out, out.contains("METHOD=setEdad") && out.contains("METHOD=concat"));
        String flushed = new String(Files.readAllBytes(new File(runs.dir, "log.events").toPath()));
        // The flushed file must hold exactly what was printed, calls and replies alike, differing
        // only in the length of each divider line.
        assertEquals(out.replace("------------------------------------", "-----------------------------"), flushed);
    }
}
