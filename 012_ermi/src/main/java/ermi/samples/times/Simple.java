package ermi.samples.times;

import ermi.ERemote;
import ermi.RemoteException;

/**
 * Simple interface with extend from ERemote interface
*/
public interface Simple extends ERemote{
		

	/**
	* Say a message
	* @param s msg to say
	* @throws RemoteException
	*/
		
		
	public void sayMsg(String s)
	throws RemoteException;
	
	
	
	/**
	 * dummy method
	 * @return dummy string
	 * @throws RemoteException
	 */
	public String getMsg()
	throws RemoteException; 
	
	
	
		
		
}
