/*
 * Remote interface of a user whose name can be read and set.
 */
package ermi.samples.reference;

import ermi.ERemote;
import ermi.RemoteException;

public interface User extends ERemote {
	String getName() throws RemoteException;
	void setName( String s ) throws RemoteException;
}
