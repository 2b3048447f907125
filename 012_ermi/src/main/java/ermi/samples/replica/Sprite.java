/*
 * Remote interface declaring setX, the call that replicas broadcast to each other.
 */
package ermi.samples.replica;

import ermi.ERemote;
import ermi.RemoteException;

public interface Sprite extends ERemote {

  void setX(int x) throws RemoteException;

}
