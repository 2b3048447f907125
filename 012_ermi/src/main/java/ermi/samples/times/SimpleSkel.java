package ermi.samples.times;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.Rmic;
import ermi.registry.FileRegistry;
import ermi.util.Bus;
import ermi.util.UID;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Needed by Skeleton Classes for
 * to be used when an event is comming from
 * Remote Ermi Stubs
 */
public abstract class SimpleSkel extends EventServer implements RemoteEventListener,Simple{
	/**
	 * Method to be executed
	 */	
	String method; 
	/**
	 * Identifier of the stub that is calling the method
	 */	
	String stubId;
	/**
	 * Parameters for the method
	 */	
	Hashtable msg=new Hashtable();
	/**
	 * Event Filter
	 */		
	Hashtable subs=new Hashtable();
	
	
	/**
	 * Constructor of the Skeleton
	 * @param props Specify the configuration parameter
	 * @throws RemoteException
	 */
	public SimpleSkel(Properties props) throws RemoteException{
				
		super(props);
		uid=UID.getUID();
		
		subs.put("OBJECT",uid);
		className="ermi.samples.times.Simple";
				
		try {
			
			conn.addRemoteEventListener(this,subs);
			
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
			
		}
	
	}
	
	
	/**
	* Method that is invoked when an event arrives
	* @param event containing parameters for the call
	*/
	 public void eventArrived(Hashtable event){
		  
		method=(String)event.get("METHOD");
		stubId=(String)event.get("STUBID");
				
		if(method.equals("sayMsg")){		

		try {
					sayMsg((String)((Vector)event.get("object")).elementAt(0));
					// construct RESULT message
					Hashtable event2=new Hashtable();
					event2.put("OBJ",uid+":RESULT:"+stubId);
					event2.put("TYPE","DISPATCH");
					event2.put("METHOD","sayMsg");
					event2.put("RESULT","VOID");
					//Dispatching event
					try {
							dispatchEvent(event2);
						} catch (RemoteException e5) {
							e5.printStackTrace();
					}
		} catch (RemoteException e) {
				//error
				Hashtable event2=new Hashtable();
				event2.put("OBJ",uid+":RESULT:"+stubId);
				event2.put("TYPE","EXCEPTION");
				event2.put("METHOD","sayMsg");
				try {
					dispatchEvent(event2,e);
				} catch (RemoteException e5) {
					e5.printStackTrace();
				}
		} 
		
		}
		else if(method.equals("getMsg")){		
	
			try {
						String result=getMsg();
						
						// construct RESULT message
						Hashtable event2=new Hashtable();
						event2.put("OBJ",uid+":RESULT:"+stubId);
						event2.put("TYPE","DISPATCH");
						event2.put("METHOD","getMsg");
						//Dispatching event
						try {
								dispatchEvent(event2, result);
							} catch (RemoteException e5) {
								e5.printStackTrace();
						}
			} catch (RemoteException e) {
					//error
					Hashtable event2=new Hashtable();
					event2.put("OBJ",uid+":RESULT:"+stubId);
					event2.put("TYPE","EXCEPTION");
					event2.put("METHOD","getMsg");
					try {
						dispatchEvent(event2,e);
					} catch (RemoteException e5) {
						e5.printStackTrace();
					}
					
			} 
			
			}
		
		else if (method.equals("getBytes")){
			
			
		try {
			String stubName = Rmic.getClassName(className);
			byte[] stubBytes= getBytes(class_store + stubName + "Stub.class");
		
		
			Hashtable event2=new Hashtable();
			event2.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
			event2.put("TYPE","DYSPATCH");
			event2.put("METHOD","getBytes");
			try {
				dispatchEvent(event2,stubBytes);
			} catch (RemoteException e4) {
						e4.printStackTrace();
			}
					
		} catch (IOException e) {
			 Hashtable event2=new Hashtable();
			 event2.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
			 event2.put("TYPE","EXCEPTION");
			 event2.put("METHOD","getBytes");
			 try {
				dispatchEvent(event2,e);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
					
		}
		
		
		}else if (method.equals("addFilter")){
				ConnectionException conn_exception=null;
				String subs2=(String)((Vector)event.get("object")).elementAt(0); 
				try {
							conn.removeRemoteEventListener(this,subs);
						} catch (SessionException e1) {
							conn_exception=new ConnectionException(e1.getMessage());
				}
				String old_uid=uid;
				uid=subs2;
				//construct the new filter
				subs.put("OBJECT",uid);
				try {
							conn.addRemoteEventListener(this,subs);
						} catch (SessionException e2) {
							conn_exception=new ConnectionException(e2.getMessage());
				}
				//return the old UID to the caller
				Hashtable event2=new Hashtable();
				event2.put("OBJ",old_uid+":RESULT:"+stubId);
				event2.put("METHOD","addFilter");
				if(conn_exception!=null){
					event2.put("TYPE","EXCEPTION");
					try {
						dispatchEvent(event2,conn_exception);
					} catch (RemoteException e3) {
						e3.printStackTrace();
					}
				}else{
					event2.put("TYPE","DYSPATCH");
					try {
						dispatchEvent(event2,old_uid);
					} catch (RemoteException e3) {
						e3.printStackTrace();
					}
				}
		
		}
			else if (method.equals("removeFilter")){
				
				ConnectionException conn_exception=null;
				//take the UID of the filter
				String subs2=(String)((Vector)event.get("object")).elementAt(0); 
				//close the filter
				try {
							conn.removeRemoteEventListener(this,subs);
						} catch (SessionException e1) {
							conn_exception=new ConnectionException(e1.getMessage());
				}
				//switch to the given uid
				String old_uid=uid;
				uid=subs2;
				//construct the new filter
				subs.put("OBJECT",uid);
				try {
							conn.addRemoteEventListener(this,subs);
						} catch (SessionException e2) {
							conn_exception=new ConnectionException(e2.getMessage());
				}
				//answer to the caller on the old UID
				Hashtable event2=new Hashtable();
				event2.put("OBJ",old_uid+":RESULT:"+stubId);
				event2.put("METHOD","removeFilter");
				if(conn_exception!=null){
					event2.put("TYPE","EXCEPTION");
					try {
						dispatchEvent(event2,conn_exception);
					} catch (RemoteException e3) {
						e3.printStackTrace();
					}
				}else{
					event2.put("TYPE","DYSPATCH");
					event2.put("RESULT","VOID");
					try {
						dispatchEvent(event2);
					} catch (RemoteException e3) {
						e3.printStackTrace();
					}
				}
		}
	
	}
	
	
	
	
	/**
	 * Method for closing all the connections
	 * in order to free resources. 
	 */
	 public void close() throws RemoteException{
			try {
					conn.removeRemoteEventListener(this,subs);
					/*remove the bus instance*/
					Bus.close();
					
							
				} catch (SessionException e1) {
					throw new ConnectionException(e1.getMessage());
				}
	 }
	 /**
	 * Method for initializing the connections 
	 * when required.
	 * @throws RemoteException
	 */
	 public void init() throws RemoteException{
					
				conn=Bus.getBus(eref);
								
				try {
					conn.addRemoteEventListener(this,subs);					
				} catch (SessionException e) {
					throw new ConnectionException(e.getMessage());
				}
	}	
	
	
	
	public ERemote copy() throws RemoteException {
		return FileRegistry.loadStub(getERef());
	}


	
	
}
