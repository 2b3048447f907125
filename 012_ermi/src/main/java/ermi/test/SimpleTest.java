/*
 * Tests a SimpleImpl reached without a registry: setUp writes the server's reference to
 * ior.properties, and each test rebuilds a stub from that file with FileRegistry.loadERef. suite()
 * also gathers the other test classes of the package into one run, making this class the entry
 * point for the whole set. testTimeOut closes the server, expects the next remote call to throw
 * RemoteException, then calls init on the server before tearDown closes it again.
 */
package ermi.test;

import ermi.RemoteException;
import ermi.registry.FileRegistry;
import ermi.samples.simple.Simple;
import ermi.samples.simple.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SimpleTest extends TestCase{

    SimpleImpl server;

    public SimpleTest(String name){
        super(name);
    }
    protected void setUp(){
        try
        {
            FileInputStream f = new FileInputStream("env.properties");
            Properties env = new Properties();
            try
            {
                env.load(f);
            }
            finally
            {
                f.close();
            }
            server = new SimpleImpl(env);
            // Both tests read this file, so it must be written after the server exists and before
            // either test runs.
            server.writeERef("ior.properties");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void tearDown(){
        try
        {
            server.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Test suite(){
        TestSuite suite = new TestSuite(SimpleTest.class);
        // TimesTest is not among the added classes, so it runs only on its own.
        suite.addTestSuite(NamingTest.class);
        suite.addTestSuite(BasicTypesTest.class);
        suite.addTestSuite(FilterTest.class);
        suite.addTestSuite(MobileTest.class);
        suite.addTestSuite(ReferenceTest.class);
        suite.addTestSuite(ExceptionTest.class);
        suite.addTestSuite(ListenerTest.class);
        suite.addTestSuite(DynamicTest.class);
        suite.addTestSuite(RemoveFilterTest.class);
        suite.addTestSuite(ReplicaTest.class);
        return suite;
    }

    public void testClient() throws Exception{
        Simple tmp = (Simple)FileRegistry.loadERef("ior.properties");
        tmp.setEdad("30");
        assertEquals("30",tmp.getEdad());
        tmp.close();
    }

    public void testTimeOut(){
        try
        {
            // Closing first means the stub built below points at a server that no longer answers.
            server.close();
            Simple tmp = (Simple)FileRegistry.loadERef("ior.properties");
            tmp.setEdad("30");
            tmp.getEdad();
            // the server is closed, so reaching this point is a failure
            assertEquals("30","20");
            tmp.close();
        }
        catch(RemoteException e)
        {
            // Reaching the catch is the expected outcome; this comparison only records the pass.
            assertEquals("30","30");
            try
            {
                // init is called on the closed server before tearDown closes it; if init fails,
                // the error is only printed.
                server.init();
            }
            catch(RemoteException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
