/*
 * Receives calls addressed to its uid on the event bus, runs them on an IgnoreImpl held as
 * intercept, and sends each result or RemoteException back on a key built from that uid and the
 * caller's STUBID. Because IgnoreImpl answers concat, getEdad and setEdad itself, those calls get
 * fixed answers instead of reaching another object. Requests for addFilter and
 * removeFilter(String) pass through the stub methods that intercept inherits. A removeFilter event
 * moves the listener to a new uid.
 */
package ermi.samples.ignorefilter;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.EFilter;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.registry.FileRegistry;
import ermi.util.Bus;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class IgnoreSkel extends EventServer 
						implements RemoteEventListener, EFilter {
  
	/**
	 * Method name and caller id of the event being handled; each event overwrites them and the
	 * reply is built from them.
	 */
	String method;
	String stubId; 
	
	Ignore intercept;
	
	Hashtable msg = new Hashtable();
	/**
	 * Subscription filter whose OBJECT entry selects which calls reach this listener; the same map
	 * is used to unsubscribe and resubscribe.
	 */
	Hashtable subs = new Hashtable();
	

	public IgnoreSkel(Properties prop)throws ermi.RemoteException{
		super(prop);
				
		// A missing CLASS_ID makes the subs.put below throw NullPointerException, since Hashtable
		// rejects null values.
		this.uid = prop.getProperty("CLASS_ID");	
		subs.put ("OBJECT",uid);
		System.out.println ("READY!");
		this.className = "ermi.samples.ignorefilter.Ignore";
		try{
			conn.addRemoteEventListener( this, subs );
		}catch(SessionException ex){
			throw new ConnectionException(ex.getMessage());
		}
		
		// The intercept is created after subscribing; its own constructor subscribes for replies
		// addressed to the UIDF property.
		intercept = new IgnoreImpl (prop);
	}
	
	
	/**
	 * Every branch answers with OBJ set to uid:RESULT:stubId, the key the calling stub listens on;
	 * uid "S1" and STUBID "42" give "S1:RESULT:42". A METHOD matching no branch gets no reply, so
	 * the caller runs into its timeout.
	 */
	public void eventArrived(Hashtable Event){

		method = (String) Event.get("METHOD");
		stubId =  (String) Event.get("STUBID"); 
		
		if (method.equals("concat")){
			try{
				// Arguments arrive as a Vector in the object entry in declaration order; the casts
				// expect Integer, String, Integer.
				Vector v= (Vector) Event.get("object");
				String y= intercept.concat( (Integer) v.elementAt(0),(String) v.elementAt(1),
			(Integer) v.elementAt(2));
				Hashtable e= new Hashtable();
				e.put("OBJ",uid+":RESULT:"+ stubId);
				e.put("TYPE","DISPATCH");       
				e.put("METHOD",method);

				try {
					this.dispatchEvent(e,y);
				}catch (RemoteException er){er.printStackTrace();}
		}catch (RemoteException err){
				Hashtable e= new Hashtable();
				e.put("OBJ",uid+":RESULT:"+ stubId);
				e.put("TYPE","EXCEPTION");       
				e.put("METHOD",method);
			
			try {
				this.dispatchEvent(e,(Object) err);
			}catch (RemoteException er){er.printStackTrace();}

	   }

	}else if (method.equals("setEdad")){
	try{
		Vector v= (Vector) Event.get("object");
		intercept.setEdad( (String) v.elementAt(0));
		Hashtable e= new Hashtable();
		e.put("OBJ",uid+":RESULT:" + stubId);
		e.put("TYPE","DISPATCH");       
		e.put("METHOD",method);
		try {
			// setEdad returns nothing, so the reply carries RESULT VOID and no payload.
			e.put("RESULT","VOID");
			this.dispatchEvent(e);
		}catch (RemoteException er){er.printStackTrace();}
		}
		catch (RemoteException err){
			Hashtable e= new Hashtable();
			e.put("OBJ",uid+":RESULT:"+ stubId);
			e.put("TYPE","EXCEPTION");       
			e.put("METHOD",method);
					
			try {
				this.dispatchEvent(e,(Object) err);
			}catch (RemoteException er){er.printStackTrace();}
		}
		}else if (method.equals("getEdad")){
		try{
			String y= intercept.getEdad( );
			Hashtable e= new Hashtable();
			e.put("OBJ",uid+":RESULT:"+ stubId);
			e.put("TYPE","DISPATCH");       
			e.put("METHOD",method);
					
			try {
				this.dispatchEvent(e,y);
			}catch (RemoteException er){er.printStackTrace();}
					
		}
		catch (RemoteException err){
			Hashtable e= new Hashtable();
			e.put("OBJ",uid+":RESULT:"+ stubId);
			e.put("TYPE","EXCEPTION");       
			e.put("METHOD",method);
					
			try {
				this.dispatchEvent(e,(Object) err);
			}catch (RemoteException er){er.printStackTrace();}
		}
		
			}else if (method.equals("addFilter")){
		try{
			Vector v= (Vector) Event.get("object");
			// intercept inherits addFilter from IgnoreStub, so this request is forwarded over the
			// bus and blocks for that object's reply.
			String y= intercept.addFilter( (String) v.elementAt(0));
			Hashtable e= new Hashtable();
			e.put("OBJ",uid+":RESULT:" + stubId);
			e.put("TYPE","DISPATCH");       
			e.put("METHOD",method);
				
					
			try {
				this.dispatchEvent(e,y);
			}catch (RemoteException er){er.printStackTrace();}
		}catch (RemoteException err){
			Hashtable e= new Hashtable();
			e.put("OBJ",uid+":RESULT:"+ stubId);
			e.put("TYPE","EXCEPTION");       
			e.put("METHOD",method);
				
			try {
				this.dispatchEvent(e,(Object) err);
			}catch (RemoteException er){er.printStackTrace();}
		}
				
	}else if (method.equals("removeFilter")){
		// Holds the last subscription failure; a failed resubscribe replaces an earlier
		// unsubscribe failure, and both steps run either way.
		ConnectionException ConEx = null;
		Vector v= (Vector) Event.get("object");
		String y= (String) v.elementAt(0);

		try
		{
			conn.removeRemoteEventListener(this, subs);

		} catch (SessionException ex)
		{
		  ConEx = new ConnectionException(ex.getMessage());
		}
	
		// The old uid is kept because the caller addressed the request to it and listens on
		// old_uid:RESULT:stubId.
		String old_uid = uid;
		uid=y;

		// From here on only events whose OBJECT equals the new uid reach this skeleton.
		subs.put("OBJECT",uid);
		
		try
		{
			conn.addRemoteEventListener(this, subs);
		 
		} catch (SessionException ex)
		{
		  ConEx = new ConnectionException(ex.getMessage());
		}
		
		Hashtable e= new Hashtable();
		e.put("OBJ",old_uid+":RESULT:" + stubId);
		e.put("METHOD",method);
				
		if (ConEx!=null){
			e.put("TYPE","EXCEPTION");              
			try {   
				this.dispatchEvent(e,(Object) ConEx);
			}catch (RemoteException er){er.printStackTrace();}
		}else{
			// The stub treats any TYPE other than EXCEPTION as a successful reply.
			e.put("TYPE","DYSPATCH");        
			e.put("RESULT","VOID");
			try {   
				this.dispatchEvent(e);
			}catch (RemoteException er){er.printStackTrace();}
		}
	}

	} 
  
	public String addFilter(String clsId)throws RemoteException{
			return intercept.addFilter(clsId);
	}
  
	public void removeFilter(String clsId)throws RemoteException{
		intercept.removeFilter(clsId);
	}
  
  
	/**
	 * Sends removeFilter with this skeleton's own uid through intercept, which forwards it and
	 * blocks for a reply, then closes; if that call throws, close is not reached.
	 */
	public void removeFilter()throws RemoteException{
		
		intercept.removeFilter(uid);
		this.close();
	}
		
	/**
	 * Unsubscribes with the current subs, closes the bus, then closes intercept; a
	 * SessionException skips intercept.close.
	 */
	public void close() throws RemoteException
	{
		try
		{
		  conn.removeRemoteEventListener(this, subs);
		  Bus.close();

		} catch (SessionException ex)
		{
		  throw new ConnectionException(ex.getMessage());
		}
		intercept.close();
	}
  
	/**
	 * Rebuilds conn from eref and subscribes with the current subs, so after a removeFilter event
	 * it listens on the changed uid.
	 */
	public void init() throws RemoteException
	{
		conn = Bus.getBus(this.eref);

		try
		{
		conn.addRemoteEventListener(this, subs);

		} catch (SessionException ex)
		{
		  throw new ConnectionException(ex.getMessage());
		}
	}
  
  /**
   * Returns a stub loaded from the registry for this reference, not another skeleton.
   */
  public ERemote copy() throws RemoteException
  {
    return FileRegistry.loadStub(this.getERef());
  }
  
	
}
