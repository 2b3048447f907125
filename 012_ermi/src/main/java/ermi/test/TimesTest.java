/*
 * Times remote calls on a SimpleImpl bound as "/simple" and prints each elapsed time in
 * milliseconds, asserting nothing. setUp and tearDown follow the same pattern as the other
 * registry tests: start a registry and the server, load naming, bind, and later close in reverse.
 * testList measures the lookup, one sayMsg, one getMsg and a loop of 100 sayMsg calls.
 * NotBoundException and RemoteException are caught and only printed, so the test passes even when
 * the lookup or a call fails.
 */
package ermi.test;

import ermi.Naming;
import ermi.NotBoundException;
import ermi.RemoteException;
import ermi.registry.ERegistryImpl;
import ermi.samples.times.Simple;
import ermi.samples.times.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TimesTest extends TestCase{
    SimpleImpl server;
    ERegistryImpl registry;

    public TimesTest(String name){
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
        return new TestSuite(TimesTest.class);
    }
    public void testList() throws Exception{
        try{
            long inicial = System.currentTimeMillis();
            Simple tmp = (Simple)Naming.lookup("/simple");

            long intermedio = System.currentTimeMillis();
            // TIME 1 covers Naming.lookup alone.
            System.out.println("TIME 1:" + (intermedio-inicial));

            // Taken after printing TIME 1, so the print itself is not counted in TIME 2.
            long intermedio2 = System.currentTimeMillis();
            tmp.sayMsg("salu2");
            long intermedio3 = System.currentTimeMillis();
            System.out.println("TIME 2:" + (intermedio3-intermedio2));

            long intermedio4 = System.currentTimeMillis();
            // TIME 3 includes printing the result as well as the getMsg round trip.
            System.out.println(tmp.getMsg());
            long intermedio5 = System.currentTimeMillis();
            System.out.println("TIME 3:" + (intermedio5 - intermedio4));

            long intermedio6 = System.currentTimeMillis();
            // Each of the 100 calls sends a different message, "salu20" to "salu299"; dividing
            // TIME 4 by 100 gives the mean cost per call, for example 500 ms gives 5 ms.
            for(int i=0;i<100;i++)
            {
                tmp.sayMsg("salu2" + i);
            }
            long intermedio7 =System.currentTimeMillis();
            System.out.println("TIME 4:" + (intermedio7 - intermedio6));
        }
        catch(NotBoundException e)
        {
            e.printStackTrace();
            return;
        }
        catch(RemoteException e)
        {
            // Only the message is printed and the method returns normally.
            System.out.println(e.getMessage());
        }
    }
}
