package ermi.test;

import ants.comm.Router;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

/**
 * Runs the part's programs as the README starts them, each in its own JVM, in a fresh directory
 * whose env.properties (the shipped one) points at a router on a free port of this machine. A
 * test holds it as a JUnit rule.
 */
public class Runs extends ExternalResource {
    public File dir;
    public String port;
    public static final String CLASSES = new File("target/classes").getAbsolutePath();
    private Router router;
    private final List<Process> started = new CopyOnWriteArrayList<>();
    private final Map<Process, File> outputs = new HashMap<>();
    private int count = 0;

    protected void before() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        router = new Router(socket);
        router.start();
        port = String.valueOf(socket.getLocalPort());
        dir = Files.createTempDirectory(Paths.get("target"), "ermi").toFile().getAbsoluteFile();
        Properties env = new Properties();
        try (FileInputStream in = new FileInputStream("012_ermi/env.properties")) {
            env.load(in);
        }
        env.setProperty("ants.comm.port", port);
        env.setProperty("CLASS_STORE", new File("target/classes/ermi/samples/dynamic").getAbsolutePath() + "/");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "env.properties"))) {
            env.store(out, null);
        }
    }

    /** Starts a program that runs until close() or until its input ends; returns as await does. */
    public Process start(String ready, String... command) throws Exception {
        new File(dir, ready).delete();
        File out = new File(dir, "out" + count++);
        Process p = launch(out, CLASSES, command);
        outputs.put(p, out);
        await(p, ready);
        return p;
    }

    /** Waits, 20 s at most, until the file named by ready has been written or the program has printed ready. */
    public void await(Process p, String ready) throws Exception {
        for (int i = 0; i < 400 && new File(dir, ready).length() == 0 && !output(p).contains(ready); i++)
            Thread.sleep(50);
    }

    /** What a started program has printed so far. */
    public String output(Process p) throws IOException {
        return new String(Files.readAllBytes(outputs.get(p).toPath()));
    }

    /** Types a line into a started program. */
    public void type(Process p, String line) throws IOException {
        p.getOutputStream().write((line + "\n").getBytes());
        p.getOutputStream().flush();
    }

    /** Waits until the registry lists the name. */
    public void bound(String name) throws Exception {
        for (int i = 0; i < 40 && !run("", "ermi.samples.naming.SimpleNamingList").contains(name); i++)
            Thread.sleep(100);
    }

    /**
     * Starts the registry, the naming sample's server and a filter program on it; returns once
     * the filter is in place (the program reads its input from then on).
     */
    public Process startFilter(String main) throws Exception {
        start("registry.properties", "ermi.registry.RegistryServer");
        start("", "ermi.samples.naming.SimpleNamingServer");
        bound("/simple");
        Process filter = start("", main);
        type(filter, "in");
        await(filter, "in entrada");
        return filter;
    }

    /** Has a filter program remove its filter; returns once it has. */
    public void removeFilter(Process filter) throws Exception {
        type(filter, "exit");
        type(filter, "out");
        await(filter, "out entrada");
    }

    /** Runs a program, on the given class path (the libraries added), to its end with the given input; returns what it printed. */
    public String runOn(String classes, String input, String... command) throws Exception {
        File out = new File(dir, "out" + count++);
        Process p = launch(out, classes, command);
        try (OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes());
        }
        if (!p.waitFor(60, TimeUnit.SECONDS))
            p.destroyForcibly();
        return new String(Files.readAllBytes(out.toPath()));
    }

    public String run(String input, String... command) throws Exception {
        return runOn(CLASSES, input, command);
    }

    private Process launch(File out, String classes, String... command) throws IOException {
        List<String> line = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                classes + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*"));
        line.addAll(Arrays.asList(command));
        Process p = new ProcessBuilder(line).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        started.add(p);
        return p;
    }

    /** Ends every program started, the ones a failed or timed-out test left running too. */
    protected void after() {
        for (Process p : started)
            p.destroyForcibly();
        try {
            router.close();
            for (Process p : started)
                p.waitFor(10, TimeUnit.SECONDS);
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                for (Path f : (Iterable<Path>)files.sorted(Comparator.reverseOrder())::iterator)
                    Files.delete(f);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
