/*
 * Checks that a filter loaded for a bound object changes what clients see. setUp starts a
 * registry, binds a SimpleImpl at "/simple" and loads the Ignore filter for that name through
 * FileRegistry. The client then sets "30" but expects "NO" from getEdad, which passes only when
 * the filter's effect reaches the reply.
 */
package ermi.test;

import ermi.Naming;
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

public class FilterTest extends TestCase {
    
  SimpleImpl server;
  IgnoreSkel filter;
  ERegistryImpl registry;


  public FilterTest(String name) { super(name); }

  
  protected void setUp(){
    try{

      FileInputStream file = new FileInputStream("env.properties");
      Properties prop = new Properties();
      try {
        prop.load(file);
      } finally {
        file.close();
      }

      /* create and run a Registry service */ 
      registry = new ERegistryImpl(prop);

      /* create and run an object in a VM */
      server = new SimpleImpl(prop);

      /* Bind the service to the name 'simple' */
      Naming.loadRegistry("registry.properties");
      Naming.bind("/simple", server);

      /* try to use the filter */
      filter = (IgnoreSkel)FileRegistry.loadFilter("/simple","ermi.samples.ignorefilter.Ignore");

    }catch(Exception e){
      e.printStackTrace();
      // Rethrowing makes any setup failure fail the test instead of only being printed.
      throw new RuntimeException(e);
    }
  }

  protected void tearDown(){
    try{
      server.close();
      Naming.unloadRegistry();
      registry.close();
      // The filter is closed after the server and registry.
      filter.close();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public static Test suite() {
    return new TestSuite(class$("ermi.test.FilterTest"));
  }

  public void testClient() throws Exception{
    Simple ob = (Simple)Naming.lookup("/simple");
    ob.setEdad("30");
    // Expects "NO" rather than the "30" just set, because of the filter loaded in setUp.
    assertEquals("NO", ob.getEdad());
    
    /* Close the stub */
    ob.close();    
  }

  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
