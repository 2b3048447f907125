/*
 * Tests the Naming service: setUp starts a registry and binds two SimpleImpl servers at "/simple"
 * and "/simple2". testList checks the bound-name count before and after unbinding one name.
 * testNotBound checks that looking up an unknown name throws NotBoundException. tearDown closes
 * both servers, Naming's registry client and the registry.
 */
package ermi.test;

import ermi.Naming;
import ermi.NotBoundException;
import ermi.registry.ERegistryImpl;
import ermi.samples.simple.Simple;
import ermi.samples.simple.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class NamingTest extends TestCase {
    
  SimpleImpl server;
  SimpleImpl server2;
  ERegistryImpl registry;

  public NamingTest(String name) { super(name); }
    
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      prop.load(file);

      /* create and run a Registry service */ 
      registry = new ERegistryImpl(prop);

      /* create and run an object in a VM */
      server = new SimpleImpl(prop);

      /* Bind the service to the name 'simple' */
      Naming.loadRegistry("registry.properties");
      Naming.bind("/simple", server);

      /* create and run an object in a VM */
      server2 = new SimpleImpl(prop);

      /* Bind the service to the name 'simple2' */
      Naming.bind("/simple2", server2);

    }catch(Exception e){
      e.printStackTrace();
    }
  }

  protected void tearDown(){
    try{
      server.close();
      server2.close();
      Naming.unloadRegistry();
      registry.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static Test suite() {
    return new TestSuite(class$("ermi.test.NamingTest"));
  }

  public void testList() throws Exception{
    
    // Two names are bound in setUp, so the list starts at 2.
    assertEquals(Naming.list().size(), 2);
    Naming.unbind("/simple2");
    // Unbinding "/simple2" leaves only "/simple", so the count drops from 2 to 1.
    assertEquals(Naming.list().size(), 1);

  }

  public void testNotBound() throws Exception{
    try{
      // "/no" was never bound, so lookup must throw NotBoundException.
      Simple ob = (Simple)Naming.lookup("/no");
      // Fails the test; it is reached only if the lookup returned.
      assertEquals(1, 0);
    }catch(NotBoundException e){
      assertEquals(1, 1);
    }
  }

  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
