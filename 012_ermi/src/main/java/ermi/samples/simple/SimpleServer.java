/*
 * Loads env.properties, creates the server object, writes its eref to ior.properties for
 * SimpleClient, and serves until a key is pressed; any failure is printed.
 */
package ermi.samples.simple;

import java.io.FileInputStream;
import java.util.Properties;

public class SimpleServer {

  public static void main(String[] args) {
    try {
      Properties env = new Properties();
      try (FileInputStream fis = new FileInputStream("env.properties")) {
        env.load(fis);
      }
      SimpleImpl o1 = new SimpleImpl(env);
      o1.writeERef("ior.properties");
      // con el pulso de una tecla terminamos el servidor
      System.in.read();
    } catch (Exception e){
      e.printStackTrace();
    }
  }
  
}
