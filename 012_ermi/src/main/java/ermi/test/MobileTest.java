/*
 * Tests moving a live object with the teleport sample while a client keeps its stub. setUp starts
 * a registry, binds a SimpleImpl at "/simple" and a TeleportImpl at "/port". The tests close the
 * server, pass it to Teleport.send, and expect the stub looked up before the move to work
 * afterwards. testClose also checks that calls fail while the server is closed.
 */
package ermi.test;

import ermi.Naming;
import ermi.RemoteException;
import ermi.registry.ERegistryImpl;
import ermi.samples.mobile.Teleport;
import ermi.samples.mobile.TeleportImpl;
import ermi.samples.simple.Simple;
import ermi.samples.simple.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class MobileTest extends TestCase {
    
  SimpleImpl server;
  SimpleImpl server2;
  ERegistryImpl registry;
  TeleportImpl port;

  public MobileTest(String name) { super(name); }
    
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      prop.load(file);
      file.close();

      /* create and run a Registry service */ 
      registry = new ERegistryImpl(prop);

      /* create and run an object in a VM */
      server = new SimpleImpl(prop);

      /* Bind the service to the name 'simple' */
      Naming.loadRegistry("registry.properties");
      Naming.bind("/simple", server);

      /* create and run the teleport service */
      port = new TeleportImpl(prop);

      /* Bind the teleport service */
      Naming.bind("/port", port);
      
    }catch(Exception e){
      e.printStackTrace();
      // fail() marks setup problems as test failures.
      fail(e.toString());
    }
  }

  protected void tearDown(){
    try{
      server.close();
      // Closes the TeleportImpl field; the test methods close their own Teleport stubs, held in a
      // local that hides this field.
      port.close();
      Naming.unloadRegistry();
      registry.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static Test suite() {
    return new TestSuite(class$("ermi.test.MobileTest"));
  }

  public void testMobile() throws Exception{
    Simple ob = (Simple)Naming.lookup("/simple");
    ob.setEdad("30");
    assertEquals("30", ob.getEdad());

    // This local port is a stub and hides the TeleportImpl field of the same name.
    Teleport port = (Teleport)Naming.lookup("/port");
    // The server is closed before it is passed to send.
    server.close();
    port.send(server);    
    port.close();
    
    // The same stub ob, obtained before the move, must still reach the object.
    ob.setEdad("40");
    assertEquals("40", ob.getEdad());
       
  }

  public void testClose()throws Exception{
    Simple ob = (Simple)Naming.lookup("/simple");
    ob.setEdad("30");
    assertEquals("30", ob.getEdad());

    Teleport port = (Teleport)Naming.lookup("/port");

    // With the server closed, the calls below are expected to throw RemoteException.
    server.close();
    
    try{
      ob.setEdad("40");
      assertEquals("40", ob.getEdad());
      // Fails the test; it is reached only if both calls succeeded while the server was closed.
      assertEquals(1, 0);
      
    }catch(RemoteException e){
      assertEquals(1, 1);
    }
    
    // After the move the stub must work again, so 60 set is 60 read.
    port.send(server);    
    port.close();

    ob.setEdad("60");
    assertEquals("60", ob.getEdad());

  }

  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
