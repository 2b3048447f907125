package ermi.samples.times;

import ermi.RemoteException;

import java.util.Properties;

/**
 * Class that implements the Simple remote object 
 */
public class SimpleImpl extends SimpleSkel{
	
	
	
	
	/**
	 * Constructor for the service
	 * @param props Event Service information
	 * @throws RemoteException
	 */

	public SimpleImpl(Properties props) throws RemoteException 
	{
		 super(props);
		
	}

	
	
	/**
	 * Implementation of the method
	 */
	public void sayMsg(String s){
		System.out.println(s);
	}
	
	/**
	 * Implementation of the method
	 */
	
	public String getMsg(){
		return "HOLA";
	}
	
	
	
	
	

	
	
	
	
	
	
}
