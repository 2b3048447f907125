/*
 * Starts the demo server: loads bus settings from env.properties, builds the implementation,
 * writes its reference to ior.properties for clients, then blocks on standard input to keep
 * serving.
 */
package ermi.samples.dynamic;

import java.io.FileInputStream;
import java.util.Properties;

public class SimpleServer {

  public static void main(String[] args) {

    try {

        Properties env = new Properties();
        try (FileInputStream f = new FileInputStream("env.properties")) {
          env.load(f);
        }

      SimpleImpl simple=new SimpleImpl(env);
      simple.writeERef("ior.properties");
      // keep the server running until a key is pressed
      System.in.read();

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
