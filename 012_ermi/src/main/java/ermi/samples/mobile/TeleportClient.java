/*
 * Publishes a new SimpleImpl to ior.properties and waits for a line on standard input. It then
 * looks up the Teleport named in port.properties, closes the SimpleImpl and sends it to that port;
 * any failure only prints a stack trace.
 */
package ermi.samples.mobile;

import ermi.registry.FileRegistry;
import ermi.samples.simple.SimpleImpl;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class TeleportClient
{
  public static void main( String[] args )
  {
    try
    {
      FileInputStream fis = new FileInputStream( "env.properties" );
      Properties env = new Properties();
      env.load( fis );
      fis.close();
      SimpleImpl simple = new SimpleImpl( env );
      simple.writeERef( "ior.properties" );

      DataInputStream key = new DataInputStream( System.in );
      System.out.println( "ready..." );
      key.readLine();

      Teleport port = ( Teleport )FileRegistry.loadERef( "port.properties" );

      // The object is closed before it is passed because TeleportImpl.send calls init on it, which
      // attaches it to a bus again.
      simple.close();

      port.send( simple );
      port.close();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }
}
