/*
 * A sample object holding a name, read by getName and replaced by setName; the Properties go to
 * UserSkel's constructor.
 */
package ermi.samples.reference;

import ermi.RemoteException;

import java.util.Properties;

public class UserImpl extends UserSkel {
	
	String name;
	
	public UserImpl( String name , Properties prop ) throws RemoteException {
		super ( prop );
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName( String s ) {
		name = s;
	}

}
