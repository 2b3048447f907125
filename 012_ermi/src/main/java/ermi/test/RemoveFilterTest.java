/*
 * Checks that a call on the Simple server still works after the Ignore filter attached to
 * "/simple" has been removed. setUp starts a registry and a SimpleImpl and binds it as "/simple".
 * It then loads the filter skeleton with FileRegistry.loadFilter and calls removeFilter on it.
 * tearDown closes the server, unloads naming and closes the registry.
 */
package ermi.test;

import ermi.Naming;
import ermi.RemoteException;
import ermi.registry.ERegistryImpl;
import ermi.registry.FileRegistry;
import ermi.samples.ignorefilter.IgnoreSkel;
import ermi.samples.simple.Simple;
import ermi.samples.simple.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class RemoveFilterTest extends TestCase{
    SimpleImpl server;
    IgnoreSkel filter;
    ERegistryImpl registry;
    public RemoveFilterTest(String name){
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
            registry = new ERegistryImpl(env);
            server = new SimpleImpl(env);
            Naming.loadRegistry("registry.properties");
            Naming.bind("/simple",server);
            // The cast holds only if loadFilter returns an IgnoreSkel for this class name; a
            // ClassCastException lands in the catch below and is only printed.
            filter = (IgnoreSkel)FileRegistry.loadFilter(
                    "/simple","ermi.samples.ignorefilter.Ignore");
            filter.removeFilter();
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
            Naming.unloadRegistry();
            registry.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


    }
    public static Test suite(){
        return new TestSuite(RemoveFilterTest.class);
    }
    public void testClient(){
        try
        {
            Simple tmp = (Simple)Naming.lookup("/simple");
            // Both calls go through the server with the filter removed, so they must succeed and
            // return the same "30".
            tmp.setEdad("30");
            assertEquals("30",tmp.getEdad());
            tmp.close();
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            // force a failure when the remote call is rejected
            assertEquals("30","20");
        }

    }
}
