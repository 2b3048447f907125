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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Runs the part's programs as the README starts them, each in its own JVM, in a fresh directory
 * whose env.properties (the shipped one) points at a router on a free port of this machine.
 */
public class Runs {
    public final File dir;
    public final String port;
    private final Router router;
    private final List<Process> started = new ArrayList<>();
    private int count = 0;

    public Runs() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        router = new Router(socket);
        router.start();
        port = String.valueOf(socket.getLocalPort());
        dir = Files.createTempDirectory(Paths.get("target"), "ermi").toFile();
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

    /** Starts a program that runs until close(); returns once the file it writes is there. */
    public Process start(String writes, String... command) throws Exception {
        File file = new File(dir, writes);
        file.delete();
        Process p = launch(new File(dir, "out" + count++), "target/classes", command);
        started.add(p);
        for (int i = 0; i < 200 && !file.exists(); i++)
            Thread.sleep(50);
        Thread.sleep(200);
        return p;
    }

    /** Runs a program, on the given classes, to its end with the given input; returns what it printed. */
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
        return runOn("target/classes", input, command);
    }

    private Process launch(File out, String classes, String... command) throws IOException {
        List<String> line = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                new File(classes).getAbsolutePath() + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*"));
        line.addAll(Arrays.asList(command));
        return new ProcessBuilder(line).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
    }

    public void close() throws Exception {
        for (Process p : started) {
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        router.close();
    }
}
