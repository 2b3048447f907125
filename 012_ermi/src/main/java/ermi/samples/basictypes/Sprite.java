/*
 * Remote interface exposing one integer, X, to read and set.
 */
package ermi.samples.basictypes;

import ermi.ERemote;
import ermi.RemoteException;

public interface Sprite extends ERemote{

    public int getX() throws RemoteException;
    public void setX(int i) throws RemoteException;

}
