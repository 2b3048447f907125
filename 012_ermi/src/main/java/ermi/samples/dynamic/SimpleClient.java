package ermi.samples.dynamic;

import ermi.registry.FileRegistry;

/**
 * 
 * Example of how an Stub is LOADED and used
 *
 */
public class SimpleClient {
  public static void main(String args[]) throws Exception {
    //Load the stub from file
    Simple s = (Simple)FileRegistry.loadERef("ior.properties");
    s.setEdad("30");
    System.out.println(s.getEdad());
    s.setEdad("99");
    System.out.println(s.concat(new Integer(3),"543",new Integer(33)));
    s.close();
  }
}
