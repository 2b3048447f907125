/*
 * Client side of the Ignore calls over the event bus. Each method puts its arguments in a Vector,
 * sends an event addressed to uid with its own stubId, and polls until eventArrived records the
 * reply or the wait runs out. Replies arrive on the key uid:RESULT:stubId that this stub
 * subscribed to. The result, the exception flag and resultArrived are the state shared between the
 * calling method and eventArrived. A RemoteException payload is rethrown, and a missing reply
 * becomes a TimeoutException.
 */
package ermi.samples.ignorefilter;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.Context;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.TimeoutException;
import ermi.registry.FileRegistry;
import ermi.util.Bus;
import ermi.util.UID;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class IgnoreStub extends EventServer 
						implements RemoteEventListener, Ignore {
  
	private Hashtable evt = new Hashtable();
	private Hashtable subs = new Hashtable();
	/**
	 * Reused for every call's arguments and cleared at the start of each call, so a stub carries
	 * one call at a time.
	 */
	private Vector args = new Vector();
	private Vector listeners = new Vector();
	/**
	 * Written by eventArrived and polled by the calling method; volatile so the polling loop sees
	 * the update.
	 */
	private volatile boolean resultArrived = false;
	private volatile boolean exception = false;
	/**
	 * Reply payload: the return value, or the RemoteException when exception is set.
	 */
	private volatile Object result;
	private String method;
	private String stubId;
	/**
	 * Count of DELAY sleeps done in the current wait.
	 */
	private int timeout;
	
	
	
	public IgnoreStub(Properties prop)throws RemoteException{
		
		super(prop);
		// The target uid comes from the UIDF property, and the stubId from UID.getUID becomes part
		// of the reply key.
		this.uid = prop.getProperty("UIDF")	;
		this.className = "ermi.samples.ignorefilter.Ignore";
		stubId = UID.getUID();
		// uid "S1" and stubId "7" give the subscription "S1:RESULT:7", matching what the skeleton
		// puts in OBJ.
		subs.put ("OBJ",uid+":RESULT:" + stubId);
   
	try {
		conn.addRemoteEventListener(this, subs);
	}catch (SessionException ex) {
       throw new ConnectionException(ex.getMessage());	
    }
		
	}
	
	/**
	 * Every known METHOD is handled alike: the object entry becomes result, TYPE EXCEPTION sets
	 * the flag, and resultArrived is set last so the waiting call finds result and flag already in
	 * place. Unknown methods are ignored.
	 */
	public void eventArrived(Hashtable Event){
		
		method = (String) Event.get("METHOD");
		
		if (method.equals("concat")){
			
			result = Event.get("object");
	
			if (((String) Event.get("TYPE")).equals("EXCEPTION")) exception=true;
			resultArrived = true;
			
		}else if (method.equals("setEdad")){
			
			result = Event.get("object");
	
			if (((String) Event.get("TYPE")).equals("EXCEPTION")) exception=true;
			resultArrived = true;
			
		}else if (method.equals("getEdad")){
			
			result = Event.get("object");
	
			if (((String) Event.get("TYPE")).equals("EXCEPTION")) exception=true;
			resultArrived = true;
			
		}else if (method.equals("addFilter")){
			
			result = Event.get("object");
	
			if (((String) Event.get("TYPE")).equals("EXCEPTION")) exception=true;
			resultArrived = true;
			
		}else if (method.equals("removeFilter")){
			
			result = Event.get("object");
	
			if (((String) Event.get("TYPE")).equals("EXCEPTION")) exception=true;
			resultArrived = true;
			
		}


	
	}	

  
	public String concat(Integer n1, String n2, Integer n3)throws RemoteException{
		
			Hashtable evt = new Hashtable();

			evt.put("OBJECT",uid);
			evt.put("STUBID", stubId);
			evt.put("TYPE","DISPATCH");       
			evt.put("METHOD","concat");
			
			
			// Flags are cleared before sending, so a fast reply cannot be wiped between the send
			// and the wait.
			resultArrived = false;
			exception = false;

			args.clear();
			args.add(n1);
			args.add(n2);
			args.add(n3);

			this.dispatchEvent(evt,args);

			// Polls up to Context.TIMEOUT times, sleeping Context.DELAY milliseconds each, so the
			// longest wait is about TIMEOUT times DELAY; with 20 and 100 that is about 2 seconds.
			timeout = 0;
			while ( !resultArrived  && timeout < Context.TIMEOUT){
			try{

			Thread.currentThread().sleep(Context.DELAY);

			} catch (InterruptedException ie) 
			{
				ie.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}

       // Checked before the timeout test, and result holds the exception to throw; the flag is
       // reset so it does not linger into the next call.
       if (exception){ 
		exception=false;
		throw ((RemoteException) result);
       }
       
       // No reply, as the wait gave up or was interrupted, is reported as a server that did not answer.
       if (!resultArrived) {
      // stubId is renewed through renewStubId with subs before throwing, and later calls send the
      // new id as STUBID.
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
      }
      
      // A reply with no payload makes this return null.
      return ( (String)result);
     
	}

  
	public void setEdad(String n1)throws RemoteException{
		
			Hashtable evt = new Hashtable();

			evt.put("OBJECT",uid);
			evt.put("STUBID", stubId);
			evt.put("TYPE","DISPATCH");       
			evt.put("METHOD","setEdad");
			
			
			resultArrived = false;
			exception = false;

			args.clear();
			args.add(n1);

			this.dispatchEvent(evt,args);

			timeout = 0;
			while ( !resultArrived  && timeout < Context.TIMEOUT){
			try{

			Thread.currentThread().sleep(Context.DELAY);

			} catch (InterruptedException ie) 
			{
				ie.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}

       if (exception){ 
		exception=false;
		throw ((RemoteException) result);
       }
       
       if (!resultArrived) {
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
      }
      
      return;
     
	}

  
	public String getEdad()throws RemoteException{
		
			Hashtable evt = new Hashtable();

			evt.put("OBJECT",uid);
			evt.put("STUBID", stubId);
			evt.put("TYPE","DISPATCH");       
			evt.put("METHOD","getEdad");
			
			
			resultArrived = false;
			exception = false;


			// getEdad takes no arguments, so no Vector is sent and the skeleton does not read one.
			this.dispatchEvent(evt);

			timeout = 0;
			while ( !resultArrived  && timeout < Context.TIMEOUT){
			try{

			Thread.currentThread().sleep(Context.DELAY);

			} catch (InterruptedException ie) 
			{
				ie.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}

       if (exception){ 
		exception=false;
		throw ((RemoteException) result);
       }
       
       if (!resultArrived) {
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
      }
      
      return ( (String)result);
     
	}

  
  /**
   * Same exchange as concat with one argument; the reply payload is the String returned on the far
   * side.
   */
  public String addFilter(String clsId)throws RemoteException{
	   
	   
	    Hashtable evt = new Hashtable();

			evt.put("OBJECT",uid);
			evt.put("STUBID", stubId);
			evt.put("TYPE","DISPATCH");       
			evt.put("METHOD","addFilter");
			
			
			resultArrived = false;
			exception = false;

			args.clear();
			args.add(clsId);

			this.dispatchEvent(evt,args);

			timeout = 0;
			while ( !resultArrived  && timeout < Context.TIMEOUT){
			try{

			Thread.currentThread().sleep(Context.DELAY);

			} catch (InterruptedException ie) 
			{
				ie.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}

       if (exception){ 
		exception=false;
		throw ((RemoteException) result);
       }
       
       if (!resultArrived) {
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
      }
      
      return ( (String)result);
     	   
  }
  
	/**
	 * Same exchange with one argument; this stub's uid is left unchanged even though the skeleton
	 * moves to clsId.
	 */
	public void removeFilter(String clsId)throws RemoteException{
			
		Hashtable evt = new Hashtable();

		evt.put("OBJECT",uid);
		evt.put("STUBID", stubId);
		evt.put("TYPE","DISPATCH");       
		evt.put("METHOD","removeFilter");
			
			
		resultArrived = false;
		exception = false;

		args.clear();
		args.add(clsId);

		this.dispatchEvent(evt,args);

		timeout = 0;
		while ( !resultArrived  && timeout < Context.TIMEOUT){
		try{

		Thread.currentThread().sleep(Context.DELAY);

		} catch (InterruptedException ie) 
		{
			ie.printStackTrace();
			Thread.currentThread().interrupt();
			break;
		}
		timeout++;
		}

       if (exception){ 
		exception=false;
		throw ((RemoteException) result);
       }
       
       if (!resultArrived) {
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
      }
      
      return;		
	}
  
	public void removeFilter(){
		
	}

	/**
	 * Unsubscribes from the reply key and closes the bus, after which no replies reach this stub.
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
	}
  
	/**
	 * Rebuilds conn from eref and resubscribes on the current reply key.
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
   * Returns a new stub loaded from the registry for the same reference.
   */
  public ERemote copy() throws RemoteException
  {
    return FileRegistry.loadStub(this.getERef());
  }
  
	
}
