/*
 * Declares a remote interface whose one operation hands an object to the server.
 */
package ermi.samples.mobile;

import ermi.ERemote;
import ermi.RemoteException;

public interface Teleport extends ERemote
{
  public void send( Object dump )
    throws RemoteException;

}
