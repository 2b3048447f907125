/*
 * Runs the dynamic client from a folder holding every compiled class except SimpleStub.class, so
 * its class path lacks the stub, and checks that it still prints REMOTE, 30 and 99543333.
 */
package ermi.samples.dynamic;

import static org.junit.Assert.assertEquals;

import ermi.test.Runs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;

public class DynamicSampleTest {
    @Rule
    public Runs runs = new Runs();

    @Test(timeout = 60000)
    public void clientWithoutTheStubGetsItOverTheBus() throws Exception {
        runs.start("ior.properties", "ermi.samples.dynamic.SimpleServer");
        File client = new File(runs.dir, "client");
        Path from = Paths.get(Runs.CLASSES);
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each folder before what it holds, so folders are copied, as empty
            // folders, ahead of their files; the start folder itself maps to client.
            for (Path f : (Iterable<Path>)files::iterator)
                if (!f.endsWith("ermi/samples/dynamic/SimpleStub.class"))
                    Files.copy(f, client.toPath().resolve(from.relativize(f).toString()));
        }
        assertEquals("REMOTE\n30\n99543333\n", runs.runOn(client.getPath(), "", "ermi.samples.dynamic.SimpleClient"));
    }
}
