/*
 * Server side of Teleport: the skeleton does the messaging, and send reattaches the received
 * object by calling its init.
 */
package ermi.samples.mobile;

import ermi.ERemote;
import ermi.RemoteException;

import java.util.Properties;

public class TeleportImpl extends TeleportSkel
{

  public TeleportImpl( Properties aEnv )
    throws RemoteException
  {
    super( aEnv );
  }
  
  public void send( Object dump )
    throws RemoteException
  {
    ( ( ERemote )dump ).init();
  }
}
