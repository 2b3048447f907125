/*
 * Place server that keeps joined users in a Vector; PlaceSkel turns incoming request events into
 * these calls.
 */
package ermi.samples.reference;

import ermi.RemoteException;

import java.util.Properties;
import java.util.Vector;

public class PlaceImpl extends PlaceSkel {
	
	String name;	 
	Vector users = new Vector();	 
	
	public PlaceImpl( String name , Properties prop ) throws RemoteException {
		super ( prop );
		this.name = name; 			
	}
	
	public void join( User u ) throws RemoteException {		
		users.add( u );			
	}	
		
	public void leave( User u ) throws RemoteException {		
		// An absent user raises "Not Found", which PlaceSkel sends back for the stub to rethrow.
		if (users.contains( u ))
			users.remove( u );
		else
			throw new RemoteException( "Not Found" );
	}	 
	
	public Vector getUsers() throws RemoteException  {		
		// A clone is returned, so later joins and leaves don't change the caller's list.
		return (Vector)users.clone(); 
	} 

}
