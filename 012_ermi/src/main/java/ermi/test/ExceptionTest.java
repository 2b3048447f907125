/*
 * Checks that a server-side exception reaches the client as its own type and that looking up an
 * unbound name fails. setUp starts a registry service, starts the exception sample server and
 * binds it at "/simple" through Naming, configured from registry.properties. tearDown closes the
 * server, then Naming's registry client, then the registry service.
 */
package ermi.test;

import ermi.Naming;
import ermi.NotBoundException;
import ermi.registry.ERegistryImpl;
import ermi.samples.exception.ConcatException;
import ermi.samples.exception.Simple;
import ermi.samples.exception.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ExceptionTest extends TestCase {
    
  SimpleImpl server;
  ERegistryImpl registry;

  public ExceptionTest(String name) { super(name); }
    
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      try{
        prop.load(file);
      }finally{
        file.close();
      }

      /* create and run a Registry service */ 
      registry = new ERegistryImpl(prop);

      /* create and run an exception service */
      server = new SimpleImpl(prop);

      /* Bind the service to the name 'simple' */
      Naming.loadRegistry("registry.properties");
      Naming.bind("/simple", server);

    }catch(Exception e){
      e.printStackTrace();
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
    return new TestSuite(class$("ermi.test.ExceptionTest"));
  }

  public void testList() throws Exception{
    Simple ob = (Simple)Naming.lookup("/simple");
    
    try{
      // The mixed arguments 1, "WW" and 2 are expected to make the server throw ConcatException.
      ob.concat(new Integer(1), "WW", new Integer(2));
      
      // Fails the test; it is reached only if concat returned normally.
      assertEquals(1, 0);

    }catch(ConcatException e){
      assertEquals(1,1);
    }
    ob.close();
  }

  public void testNotBound() throws Exception{
    try{
      // No name "/no" is bound in setUp, so lookup must throw NotBoundException.
      Simple ob = (Simple)Naming.lookup("/no");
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
