/*
 * Tests remote listener notification on the listener sample: setUp starts a registry and a
 * SpriteImpl built with "hola" and binds it at "/listener". Listeners are added through one or
 * more stubs, and setX is called through a different stub. Each listener must then hold the value
 * set, and after repeated calls it must have counted every notification. Assertions follow setX
 * with no wait, so each test expects the notifications to be delivered before setX returns.
 */
package ermi.test;

import ermi.Naming;
import ermi.registry.ERegistryImpl;
import ermi.samples.listener.Sprite;
import ermi.samples.listener.SpriteImpl;
import ermi.samples.listener.TestListener;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ListenerTest extends TestCase {
    
  SpriteImpl server;
  ERegistryImpl registry;

  public ListenerTest(String name) { super(name); }
    
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      prop.load(file);
      file.close();

      /* create and run a Registry service */ 
      registry = new ERegistryImpl(prop);

      /* create and run an object in a VM */
      server = new SpriteImpl("hola", prop);

      /* Bind the service to the name 'listener' */
      Naming.loadRegistry("registry.properties");
      Naming.bind("/listener", server);

    }catch(Exception e){
      e.printStackTrace();
      // Rethrowing makes setup failures fail the test.
      throw new RuntimeException(e);
    }
  }

  protected void tearDown(){
    try{
      server.close();
      Naming.unloadRegistry();
      registry.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static Test suite() {
    return new TestSuite(class$("ermi.test.ListenerTest"));
  }

  public void testListener() throws Exception{
    Sprite o = (Sprite)Naming.lookup("/listener");
    
    TestListener l = new TestListener();
    TestListener l2 = new TestListener();
    TestListener l3 = new TestListener(); 
    
    // All three listeners are registered through the same stub o.
    o.addSpriteListener(l);
    o.addSpriteListener(l2);
    o.addSpriteListener(l3);

    // Proxy
    Sprite o2 = (Sprite)Naming.lookup("/listener");
    o2.setX("SI");
                
    assertEquals(l.getValue(), "SI");
    assertEquals(l2.getValue(), "SI");
    assertEquals(l3.getValue(), "SI"); 

    o.close();
    o2.close();
  }

  public void testRemoteListener() throws Exception{
    Sprite o = (Sprite)Naming.lookup("/listener");
   
    TestListener l = new TestListener();
    TestListener l2 = new TestListener();

    o.addSpriteListener(l);

    Sprite o2 = (Sprite)Naming.lookup("/listener");
    // The second listener is registered through a different stub than the first, so listeners on
    // separate stubs are both notified.
    o2.addSpriteListener(l2);

    Sprite o3 = (Sprite)Naming.lookup("/listener");
    // A third stub makes the change, with no listener of its own.
    o3.setX("SI");

    assertEquals(l.getValue(), "SI");
    assertEquals(l2.getValue(), "SI");
    
    o.close();
    o2.close();
    o3.close();

  }

  public void testCountListener() throws Exception{
    Sprite o = (Sprite)Naming.lookup("/listener");
   
    TestListener l = new TestListener();
    TestListener l2 = new TestListener();

    o.addSpriteListener(l);

    Sprite o2 = (Sprite)Naming.lookup("/listener");
    o2.addSpriteListener(l2);

    Sprite o3 = (Sprite)Naming.lookup("/listener");
    
    // Sends "0" through "99"; the last value is "99" and 100 calls are made.
    for(int i = 0; i < 100; i++)
      o3.setX(""+i);
    
    assertEquals(l.getValue(), "99");
    assertEquals(l2.getValue(), "99");
    // Each listener must have been notified once per call, 100 times in all.
    assertEquals(l.getCnt(), 100);
    assertEquals(l2.getCnt(), 100);
    
    o.close();
    o2.close();
    o3.close();
  }
  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
