package ermi.samples.naming;

import ermi.Naming;
import ermi.samples.simple.SimpleImpl;

import java.io.FileInputStream;
import java.util.Properties;

public class SimpleNamingServer {

	public static void main( String args[] ) 
	{		
		try
		{		
			// Cargar las propiedades del entorno
			FileInputStream f = new FileInputStream( "env.properties");
		    Properties reg = new Properties();
		    reg.load( f );
		    f.close();
	    	
			SimpleImpl simple = new SimpleImpl( reg );
    	
			// Cargar los registros
	    	Naming.loadRegistry( "registry.properties");
	    	
			// Asocia un nombre para el registro
			Naming.bind( "/simple", simple );
	    	
	    	System.in.read();
		}
		catch (Exception e)
		{
			e.printStackTrace();	
		}
	}
}
