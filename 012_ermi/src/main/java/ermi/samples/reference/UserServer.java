/*
 * Creates user "pedro", joins it to the place loaded from ior.properties, then reads standard
 * input; "quit" makes the user leave the place.
 */
package ermi.samples.reference;

import ermi.registry.FileRegistry;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class UserServer {

	public static void main( String args[] ) 
	{		
		try
		{		
			Place place = (Place)FileRegistry.loadERef( "ior.properties" );
			FileInputStream f = new FileInputStream( "env.properties");
		    Properties reg = new Properties();
		    try { reg.load( f ); } finally { f.close(); }
			UserImpl user = new UserImpl("pedro",reg);
			place.join( user );
			
			String line = "";
			System.out.println( "READY!" );

			DataInputStream i = new DataInputStream( System.in );
			// End of input ends the loop without leaving the place.
			while ((line = i.readLine()) != null){
				if (line.equals( "quit" )){					
						System.out.println( " OUT!!!" );
						place.leave( user );
						break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();	
		}
	}
}
