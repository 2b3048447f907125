/*
 * Loads the server's eref from ior.properties and calls each Simple method once.
 */
package ermi.samples.simple;

import ermi.registry.FileRegistry;

public class SimpleClient {

  public static void main(String[] args) throws Exception{
    Simple o1 = (Simple) FileRegistry.loadERef("ior.properties");
    o1.setEdad("30");
    String nombre = o1.getEdad();
    System.out.println(nombre);
    o1.setEdad("99");
    // With edad set to "99", the server returns 99543333.
    String cad = o1.concat(new Integer(3),"543",new Integer(33));
    System.out.println(cad);
    o1.close();
  }

}
