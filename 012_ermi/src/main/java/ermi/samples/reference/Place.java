/*
 * Remote interface of a place that users join and leave, listing its current users.
 */
package ermi.samples.reference;

import ermi.ERemote;
import ermi.RemoteException;

import java.util.Vector;

public interface Place extends ERemote {	
	
	void join( User u ) throws RemoteException;
	void leave( User u ) throws RemoteException;
	Vector getUsers() throws RemoteException;

}
