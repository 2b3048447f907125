/*
 * Starts the first replica: loads env.properties, builds a SpriteImpl with x set to 3, binds it
 * under /replica, and keeps it alive until a key is pressed.
 */
package ermi.samples.replica;

import ermi.Naming;

import java.io.FileInputStream;
import java.util.Properties;

public class SpriteClient1 {

  public static void main(String[] args) throws Exception{

    FileInputStream fis = new FileInputStream("env.properties");
    Properties env = new Properties();
    try {
      env.load(fis);
    } finally {
      fis.close();
    }

    SpriteImpl o1 = new SpriteImpl(env,3);

    Naming.loadRegistry("registry.properties");
    Naming.bind("/replica",o1);

    // con el pulso de una tecla terminamos el servidor
    System.in.read();
    
  }

}
