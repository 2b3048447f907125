/*
 * Round-trip test of a basic-type remote call: setUp reads env.properties, starts a SpriteImpl
 * built with 5, and writes its reference to ior.properties. The test loads a stub from that file,
 * sets x to 50 and expects 50 back; tearDown closes the server.
 */
package ermi.test;

import ermi.registry.FileRegistry;
import ermi.samples.basictypes.Sprite;
import ermi.samples.basictypes.SpriteImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class BasicTypesTest extends TestCase {
    
  SpriteImpl server;

  public BasicTypesTest(String name) { super(name); }
    
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      try {
        prop.load(file);
      } finally {
        file.close();
      }
      server = new SpriteImpl(5, prop);
      server.writeERef("ior.properties");        

    }catch(Exception e){
      // Setup errors are only printed, so they surface as a failure in the test or in tearDown.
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
    return new TestSuite(class$("ermi.test.BasicTypesTest"));
  }

  public void testClient() throws Exception{
    // The stub is built from the reference setUp wrote, not through a naming service.
    Sprite o = (Sprite)FileRegistry.loadERef("ior.properties");
    o.setX(50);
    assertEquals(50, o.getX());
    o.close();
  }

  /**
   * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError.
   */
  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
