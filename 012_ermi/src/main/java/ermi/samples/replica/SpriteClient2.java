/*
 * Looks up the /replica object, prints its local x, broadcasts setX(20), then prints x again once
 * the stub's fixed wait is over.
 */
package ermi.samples.replica;

import ermi.Naming;

public class SpriteClient2 {

  public static void main(String[] args) throws Exception{

    Naming.loadRegistry("registry.properties");
    SpriteImpl o1 = (SpriteImpl) Naming.lookup("/replica");

    int value = o1.getX();
    System.out.println("VALUE:"+value);

    o1.setX(20);

    value = o1.getX();
    System.out.println("VALUE:"+value);

  }

}
