package ermi.samples.times;

import ermi.Naming;
import ermi.RemoteException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Class which contains a main method for executing server code
 */
public class SimpleServer{

	
public static void main(String args[]){
		
		try {
			/*Load the configuration file with Event Service parameters*/
			Properties props= new Properties();
			try (FileInputStream fis= new FileInputStream("env.properties")) {
				props.load(fis);
			}
			/*Create the server instance*/
			SimpleImpl object=new SimpleImpl(props);
			Naming.loadRegistry("registry.properties");
			Naming.bind("/simple",object);
			/*wait for events*/
			System.in.read();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IOException e1) {
				e1.printStackTrace();
		}
		
	}	
	
	
}
