/*
 * Prints every name the loaded registry lists, one per line, then unloads the registry.
 */
package ermi.samples.naming;

import ermi.Naming;

import java.util.Iterator;
import java.util.Vector;

public class SimpleNamingList {
	
	public static void main( String args[] ) throws Exception
	{
		Naming.loadRegistry( "registry.properties");	
	    
		Vector v = Naming.list();
		Iterator i = v.iterator();
		while ( i.hasNext() )
		{
			String name = (String)i.next();
			System.out.println( name );
		}    		
		Naming.unloadRegistry();
	}
}
