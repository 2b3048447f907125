/*
 * Tests the dynamic Simple sample through a reference file: setUp starts a SimpleImpl and writes
 * its reference to ior.properties. testClient checks that a set value comes back, and testTimeOut
 * checks that calls fail with a RemoteException once the server has been closed.
 */
package ermi.test;

import ermi.RemoteException;
import ermi.registry.FileRegistry;
import ermi.samples.dynamic.Simple;
import ermi.samples.dynamic.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DynamicTest extends TestCase {
    
  SimpleImpl server;

  public DynamicTest(String name) { super(name); }
    
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      prop.load(file);
      file.close();
      server = new SimpleImpl(prop);
      server.writeERef("ior.properties");        

    }catch(Exception e){
      e.printStackTrace();
    }
  }

  protected void tearDown(){
    try{
      server.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static Test suite() {
    return new TestSuite(class$("ermi.test.DynamicTest"));
  }

  public void testClient() throws Exception{
    Simple o = (Simple)FileRegistry.loadERef("ior.properties");
    o.setEdad("30");
    assertEquals("30", o.getEdad());
    o.close();
  }

  public void testTimeOut(){
    Simple o = null;
    try{
      // Closing the server first means the stub's calls get no reply.
      server.close();
      
      o = (Simple)FileRegistry.loadERef("ior.properties");
      o.setEdad("30");
      o.getEdad();

      // Fails the test on purpose; it is reached only if the calls above did not throw.
      assertEquals("30", "20");
      
      o.close();
      


    }catch(RemoteException e){
      assertEquals("30", "30");
      try{
       
        // Reconnects the server so tearDown's close acts on a live server, then closes the stub if
        // it was loaded.
        server.init();
        if (o != null) o.close();
        
        
      }catch(RemoteException r){
        r.printStackTrace();
      }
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
