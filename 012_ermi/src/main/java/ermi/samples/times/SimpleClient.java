/*
 * Times a remote object's calls from the client side and prints each elapsed span in milliseconds:
 * loading the registry plus looking up "/simple", one sayMsg call, one getMsg call, and 100
 * successive sayMsg calls.
 */
package ermi.samples.times;

import ermi.Naming;
import ermi.NotBoundException;
import ermi.RemoteException;

/**
 * Class which contains a main method for executing client code
 */
public class SimpleClient{
	
	
public static void main(String args[]){		
		/*create the client instance*/	
		try {	
			long time=System.currentTimeMillis();
			// TIME 1 covers this load as well as the lookup.
			Naming.loadRegistry("registry.properties");
			Simple a=(Simple)Naming.lookup("/simple");
			long time2=System.currentTimeMillis();
			System.out.println("TIME 1:"+(time2-time)); 
			// From here time2 marks the start and time the end, so the subtraction order is the
			// reverse of TIME 1.
			time2=System.currentTimeMillis();
			a.sayMsg("salu2");
			time=System.currentTimeMillis();
			System.out.println("TIME 2:"+(time-time2));
			//time loading with getter
			 time2=System.currentTimeMillis();
			System.out.println(a.getMsg());
			time=System.currentTimeMillis();
			System.out.println("TIME 3:"+(time-time2));
			//time multiple calls
			time2=System.currentTimeMillis();
			for(int i=0;i<100;i++)
			a.sayMsg("salu2"+i);
			time=System.currentTimeMillis();
			System.out.println("TIME 4:"+(time-time2));
			
		} catch (NotBoundException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			// Remote failures print only their message, while an unbound name prints a full stack
			// trace.
			System.out.println(e.getMessage());
		}
				
	}
	
	
	
	


}
