package ermi.samples.exception;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * <p>Server of simple service.</p>
 */

public class SimpleServer
{
  /**
   * Entry point.
   *
   *
   * @param args
   */
  public static void main (String args[])
  {
        Properties p=null;
        FileInputStream f=null;

        try{
            f = new FileInputStream("env.properties");
            p = new Properties();
            try{
                p.load(f);
            }finally{
                f.close();
            }
            SimpleImpl server = new SimpleImpl(p);
            // Clients load this file with FileRegistry.loadERef, so it must exist before
            // SimpleClient starts.
            server.writeERef("ior.properties");
	    //This will block the server for receive clients.
	    System.in.read();

        }catch(Exception e){
            // Any failure is only printed, and main then returns.
            e.printStackTrace();
        }
  }
}
