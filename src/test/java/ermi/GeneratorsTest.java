/*
 * Runs each stub generator (ermi.Rmic, ermi.Filterc, ermi.Replicac) on remote interfaces and
 * checks that the Java sources it writes compile. Each test writes its interfaces into the Runs
 * rule's directory, compiles them into its out folder, and then runs a generator with a class path
 * of out plus Runs.CLASSES. Finally it feeds the generated Skel and Stub files back to compile,
 * where 0 means success. Some tests also check the generated text for the order of calls or for
 * the topic strings that stubs and skeletons share.
 */
package ermi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ermi.test.Runs;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;

public class GeneratorsTest {
    @Rule
    public Runs runs = new Runs();

    /**
     * Compiles the named files from runs.dir into runs.dir/out and returns the compiler's exit
     * code.
     */
    int compile(String classPath, String... names) {
        // Four fixed options come before the file names, so two names give six slots, with the
        // files at indexes 4 and 5.
        String[] args = new String[names.length + 4];
        args[0] = "-d";
        args[1] = new File(runs.dir, "out").getPath();
        args[2] = "-cp";
        args[3] = classPath + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*";
        for (int i = 0; i < names.length; i++)
            args[i + 4] = new File(runs.dir, names[i]).getPath();
        // Null streams send the compiler's diagnostics to the standard streams, so a failing
        // compile shows its errors in the test output.
        return ToolProvider.getSystemJavaCompiler().run(null, null, null, args);
    }

    @Test(timeout = 60000)
    public void outputOnTheSamplesCompiles() throws Exception {
        // The sample classes are already on the class path, so these runs need no compile step
        // first; their output files must land in runs.dir, where compile looks for them.
        runs.run("", "ermi.Rmic", "ermi.samples.simple.Simple");
        runs.run("", "ermi.Filterc", "ermi.samples.filter.LogFilter");
        runs.run("", "ermi.Replicac", "ermi.samples.replica.Sprite");
        assertEquals(0, compile(Runs.CLASSES, "SimpleSkel.java", "SimpleStub.java",
                "LogFilterSkel.java", "LogFilterStub.java", "SpriteSkel.java", "SpriteStub.java"));
    }

    @Test(timeout = 60000)
    public void classWithNoPackageKeepsItsName() throws Exception {
        // An interface in the default package checks that no package prefix is added to the
        // generated names.
        Files.write(new File(runs.dir, "Foo.java").toPath(), ("public interface Foo extends ermi.ERemote {\n"
                + "    public String hello(String s) throws ermi.RemoteException;\n}\n").getBytes());
        // Foo is compiled before Rmic runs, so that Foo.class in out is on the class path given to
        // runOn at 582.
        assertEquals(0, compile(Runs.CLASSES, "Foo.java"));
        String classes = new File(runs.dir, "out").getPath() + File.pathSeparator + Runs.CLASSES;
        runs.runOn(classes, "", "ermi.Rmic", "Foo");
        String skel = new String(Files.readAllBytes(new File(runs.dir, "FooSkel.java").toPath()));
        // The whole generated source is the failure message, so a wrong class name shows in full.
        assertTrue(skel, skel.contains("class FooSkel"));
        assertEquals(0, compile(classes, "FooSkel.java", "FooStub.java"));
    }

    @Test(timeout = 60000)
    public void replicaOfReturningMethodsCompiles() throws Exception {
        // Pos mixes return types (int, void), a parameter and a listener pair; PosData carries a
        // getX, like Pos.
        Files.write(new File(runs.dir, "Pos.java").toPath(), ("public interface Pos extends ermi.ERemote {\n"
                + "    int getX() throws ermi.RemoteException;\n"
                + "    int plus(int y) throws ermi.RemoteException;\n"
                + "    void reset() throws ermi.RemoteException;\n"
                + "    void addPosListener(PosListener l) throws ermi.RemoteException;\n"
                + "    void removePosListener(PosListener l) throws ermi.RemoteException;\n}\n").getBytes());
        Files.write(new File(runs.dir, "PosListener.java").toPath(),
                "public interface PosListener { void onEvent(PosEvent e); }\n".getBytes());
        Files.write(new File(runs.dir, "PosEvent.java").toPath(),
                "public class PosEvent implements java.io.Serializable {}\n".getBytes());
        Files.write(new File(runs.dir, "PosData.java").toPath(),
                "public interface PosData extends java.io.Serializable { int getX(); }\n".getBytes());
        // The JVM lists names it already knows (reset, plus) first, so only Board lists a listener method first.
        Files.write(new File(runs.dir, "Board.java").toPath(), ("public interface Board extends ermi.ERemote {\n"
                + "    void addPosListener(PosListener l) throws ermi.RemoteException;\n"
                + "    void removePosListener(PosListener l) throws ermi.RemoteException;\n"
                + "    void shiftBoard(int x) throws ermi.RemoteException;\n}\n").getBytes());
        Files.write(new File(runs.dir, "BoardData.java").toPath(),
                "public interface BoardData extends java.io.Serializable {}\n".getBytes());
        // Pos refers to PosListener and PosEvent, so all of them go into one compile run.
        assertEquals(0, compile(Runs.CLASSES, "Pos.java", "PosData.java", "PosListener.java", "PosEvent.java",
                "Board.java", "BoardData.java"));
        String classes = new File(runs.dir, "out").getPath() + File.pathSeparator + Runs.CLASSES;
        runs.runOn(classes, "", "ermi.Replicac", "Pos");
        runs.runOn(classes, "", "ermi.Replicac", "Board");
        String stub = new String(Files.readAllBytes(new File(runs.dir, "PosStub.java").toPath()));
        // The skeleton is created after initData, or it answers its own stub's getData.
        assertTrue(stub, stub.indexOf("initData();") < stub.indexOf("new PosSkel("));
        // Both generated pairs compile in one run, so code that depends on the order of methods
        // fails here for either interface.
        assertEquals(0, compile(classes, "PosSkel.java", "PosStub.java", "BoardSkel.java", "BoardStub.java"));
        String skel = new String(Files.readAllBytes(new File(runs.dir, "PosSkel.java").toPath()));
        // The skeleton and the stub must both use the same topic text built from the event class,
        // PosEvent.
        assertTrue(skel, skel.contains("uid+\":RESULT:PosEvent\""));
        assertTrue(stub, stub.contains("lsubs.put(\"OBJ\",uid+\":RESULT:PosEvent\")"));
    }

    @Test(timeout = 60000)
    public void listenerStubSubscribesWhereItsSkeletonPublishes() throws Exception {
        Files.write(new File(runs.dir, "Dial.java").toPath(), ("public interface Dial extends ermi.ERemote {\n"
                + "    void turn(int x) throws ermi.RemoteException;\n"
                + "    void addDialListener(DialListener l) throws ermi.RemoteException;\n"
                + "    void removeDialListener(DialListener l) throws ermi.RemoteException;\n}\n").getBytes());
        Files.write(new File(runs.dir, "DialListener.java").toPath(),
                "public interface DialListener { void onEvent(DialEvent e); }\n".getBytes());
        Files.write(new File(runs.dir, "DialEvent.java").toPath(),
                "public class DialEvent implements java.io.Serializable {}\n".getBytes());
        Files.write(new File(runs.dir, "DialLog.java").toPath(),
                "public interface DialLog extends Dial, ermi.EFilter {}\n".getBytes());
        // DialLogImpl extends DialLogStub, which exists only after Filterc runs, so it is left out
        // of the compile at 637 and only compiled at 647.
        Files.write(new File(runs.dir, "DialLogImpl.java").toPath(), ("public class DialLogImpl extends DialLogStub {\n"
                + "    public DialLogImpl(java.util.Properties p) throws ermi.RemoteException { super(p); }\n}\n").getBytes());
        assertEquals(0, compile(Runs.CLASSES, "Dial.java", "DialListener.java", "DialEvent.java", "DialLog.java"));
        String classes = new File(runs.dir, "out").getPath() + File.pathSeparator + Runs.CLASSES;
        runs.runOn(classes, "", "ermi.Rmic", "Dial");
        runs.runOn(classes, "", "ermi.Filterc", "DialLog");
        // Rmic's output for Dial and Filterc's output for DialLog, which inherits Dial's listener
        // pair, must both carry the same DialEvent topic text.
        for (String name : new String[] {"Dial", "DialLog"}) {
            String skel = new String(Files.readAllBytes(new File(runs.dir, name + "Skel.java").toPath()));
            String stub = new String(Files.readAllBytes(new File(runs.dir, name + "Stub.java").toPath()));
            assertTrue(skel, skel.contains("uid+\":RESULT:DialEvent\""));
            assertTrue(stub, stub.contains("lsubs.put(\"OBJ\",uid+\":RESULT:DialEvent\")"));
        }
        assertEquals(0, compile(classes, "DialSkel.java", "DialStub.java", "DialLogSkel.java", "DialLogStub.java",
                "DialLogImpl.java"));
    }

    @Test(timeout = 60000)
    public void arrayTypesCompile() throws Exception {
        // Arrays appear as a parameter and as return types, of both a primitive and an object
        // element type.
        Files.write(new File(runs.dir, "Poly.java").toPath(), ("public interface Poly extends ermi.ERemote {\n"
                + "    int[] scale(int[] xs, int k) throws ermi.RemoteException;\n"
                + "    String[] names() throws ermi.RemoteException;\n}\n").getBytes());
        assertEquals(0, compile(Runs.CLASSES, "Poly.java"));
        String classes = new File(runs.dir, "out").getPath() + File.pathSeparator + Runs.CLASSES;
        runs.runOn(classes, "", "ermi.Rmic", "Poly");
        assertEquals(0, compile(classes, "PolySkel.java", "PolyStub.java"));
    }
}
