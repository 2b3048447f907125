/*
 * Starts the "chat" place: reads env.properties, creates the place, writes its reference to
 * ior.properties for clients, then waits.
 */
package ermi.samples.reference;

import java.io.FileInputStream;
import java.util.Properties;

public class PlaceServer {

	public static void main( String args[] ) 
	{		
		try
		{		
			// Cargar las propiedades del entorno
			FileInputStream f = new FileInputStream( "env.properties");
		    Properties reg = new Properties();
		    try
		    {
		    	reg.load( f );
		    }
		    finally
		    {
		    	f.close();
		    }
	    					
			// Crea el objeto y escribe su referencia
			PlaceImpl p1 = new PlaceImpl( "chat" , reg );
			p1.writeERef( "ior.properties" );						
		    	    	
	    	System.out.println( "READY!" );
	    	// Main returns only after one byte of standard input.
	    	System.in.read();
		}
		catch (Exception e)
		{
			e.printStackTrace();	
		}
	}
}
