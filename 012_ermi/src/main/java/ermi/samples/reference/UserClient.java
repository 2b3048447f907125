/*
 * Loads the place from ior.properties, prints each joined user's name, then closes every user and
 * the place.
 */
package ermi.samples.reference;

import ermi.registry.FileRegistry;

import java.util.Iterator;
import java.util.Vector;

public class UserClient {

	public static void main( String args[] ) throws Exception
	{
		Place place = (Place)FileRegistry.loadERef( "ior.properties" );				
		Vector v = place.getUsers();
		
		Iterator i = v.iterator();
		
		while ( i.hasNext() )
		{
			User user = (User)i.next();
			System.out.println( user.getName() );
			user.close();
		}
		place.close();		
	}
}
