/*
 * Client for the object bound to "/simple": loads the registry, looks it up, calls its setter,
 * getter and concat, then shuts down.
 */
package ermi.samples.naming;

import ermi.Naming;
import ermi.samples.simple.Simple;

public class SimpleNamingClient {

	public static void main( String args[] ) throws Exception
	{
    	Naming.loadRegistry( "registry.properties");

    	Simple simple = (Simple)Naming.lookup( "/simple") ;
  
    	simple.setEdad( "30" );
    	
    	String edad = simple.getEdad();
    	System.out.println( edad );
    	
    	simple.setEdad( "99" ); 
    	
    	String t = simple.concat( new Integer( 3 ), "544" , new Integer( 33 ));
    	System.out.println( t );
    	
    	// The stub is closed before the registry is unloaded.
    	simple.close();	 
    	Naming.unloadRegistry();   	  
	}

}
