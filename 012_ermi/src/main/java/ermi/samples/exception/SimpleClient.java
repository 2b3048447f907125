/*
 * Runs a client against the Simple service. It loads the remote reference the server wrote, sets
 * and reads edad, then calls concat, whose server side always fails with ConcatException.
 */
package ermi.samples.exception;

import ermi.registry.FileRegistry;

/**
 * <p>Client to simple service.</p>
 */

public class SimpleClient
{
  /**
   * Entry point.
   *
   *
   * @param args
   */
  public static void main (String args[]) throws Exception
  {
        Simple obj=null;
        String result=null;
        obj = (Simple)FileRegistry.loadERef("ior.properties");
        obj.setEdad("30");
        result = obj.getEdad();
        System.out.println(result);
        obj.setEdad("99");
        result = obj.concat(new Integer(3), "543", new Integer(33));
         System.out.println(result);
        obj.close();
  }
}
