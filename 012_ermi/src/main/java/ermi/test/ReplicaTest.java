/*
 * Tests that a SpriteImpl bound as "/replica", and looked up as a SpriteImpl, shares its x value
 * with the server object. The server is built with 3, which the test expects as the first value
 * read. Unlike the other tests here, setUp rethrows failures, so a broken setup fails the test at
 * once.
 */
package ermi.test;

import ermi.Naming;
import ermi.registry.ERegistryImpl;
import ermi.samples.replica.SpriteImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ReplicaTest extends TestCase{

    SpriteImpl server;
    ERegistryImpl registry;
    public ReplicaTest(String name){
        super(name);
    }
    protected void setUp(){

        try
        {
            FileInputStream f = new FileInputStream("env.properties");
            Properties env = new Properties();
            env.load(f);
            f.close();
            registry = new ERegistryImpl(env);
            server = new SpriteImpl(env,3);
            Naming.loadRegistry("registry.properties");
            Naming.bind("/replica",server);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Rethrowing makes JUnit report the setup error itself rather than a later
            // NullPointerException on server or registry.
            throw new RuntimeException(e);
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
        return new TestSuite(ReplicaTest.class);
    }
    public void testReplicaGet() throws Exception{
        // The lookup result is cast to the implementation class, not to an interface, so it must
        // be a SpriteImpl.
        SpriteImpl tmp = (SpriteImpl)Naming.lookup("/replica");
        assertEquals(tmp.getX(),3);
        tmp.setX(20);
        assertEquals(tmp.getX(),20);
        // the change made through the replica must reach the server
        assertEquals(server.getX(),20);
        tmp.close();
    }


}
