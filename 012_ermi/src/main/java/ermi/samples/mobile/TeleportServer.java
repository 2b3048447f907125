/*
 * Starts a TeleportImpl from env.properties and writes its reference to port.properties for
 * clients.
 */
package ermi.samples.mobile;

import java.io.FileInputStream;
import java.util.Properties;

public class TeleportServer
{
  public static void main( String[] args )
  {
    try
    {
      FileInputStream fis = new FileInputStream( "env.properties" );
      Properties env = new Properties();
      env.load( fis );
      fis.close();
      TeleportImpl port = new TeleportImpl( env );
      port.writeERef( "port.properties" );
      // Keeps the server alive until one byte is read from standard input.
      System.in.read();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }
}
