/*
 * Server-side skeleton that subscribes to the event bus under this object's uid and turns each
 * request into a local call plus a reply. eventArrived switches on METHOD, runs getX or setX on
 * the subclass, and sends back the result or the caught exception on the channel
 * uid:RESULT:stubId, which the calling stub listens on. It also sends the stub class bytes for
 * dynamic loading and re-subscribes under a new uid for addFilter and removeFilter.
 * triggerSpriteEvent publishes on uid:RESULT:SpriteEvent for stub-side listeners.
 */
package ermi.samples.listener;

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

public abstract class SpriteSkel extends EventServer implements RemoteEventListener, Sprite{
	
	Hashtable msg = new Hashtable();
	
	/**
	 * Overwritten by every incoming request; replies are addressed using the stubId of the request
	 * being handled.
	 */
	String method;
	String stubId;
	Hashtable subs = new Hashtable();
	
	/**
	 * Draws a fresh uid, puts it in the OBJECT filter and subscribes at once, so requests to that
	 * uid reach eventArrived from construction on.
	 */
	public SpriteSkel (Properties props) throws RemoteException{
		super(props);
		uid = UID.getUID();
		subs.put("OBJECT",uid);
		className = "ermi.samples.listener.Sprite";
			
		try {
			conn.addRemoteEventListener(this,subs);
		} catch (SessionException e) {
			 throw new ConnectionException(e.getMessage());
		}
	}
	
	/**
	 * A request carries METHOD and STUBID. Calls with an argument also carry a Vector under
	 * "object", whose first element is the argument. The reply goes out under OBJ, so the stub
	 * that subscribed with that stubId receives it.
	 */
	public void eventArrived(Hashtable evento){
	
		
		method = (String)evento.get("METHOD");
		stubId= (String)evento.get("STUBID");
		if (method.equals("getX")){
			try {
				String res= this.getX();
				Hashtable msg = new Hashtable();
				// With uid "a1" and stubId "b2" the reply channel is "a1:RESULT:b2", the same
				// string the stub subscribed with.
				msg.put("OBJ", uid+":"+"RESULT"+":"+stubId);
				msg.put("TYPE", "DISPATCH");
				msg.put("METHOD", "getX");
				try {
					this.dispatchEvent(msg,res);
				} catch (RemoteException re) {
					re.printStackTrace();
					
				}
			} catch (RemoteException e1) {
				// A failing getX sends the exception itself as payload with TYPE EXCEPTION, and
				// the stub rethrows it.
				Hashtable msg=  new Hashtable();
				msg.put("OBJ", uid+":"+"RESULT"+":"+stubId);
				msg.put("TYPE","EXCEPTION");
				msg.put("METHOD","getX");
				try{
					dispatchEvent(msg,e1);
				}catch (RemoteException e2) {
					e2.printStackTrace();
				}
				
			}
		}
		else if (method.equals("setX")){
			try {
				Vector param;
				 param = (Vector) evento.get("object");
				 String defParam1 = (String) param.elementAt(0);
				 
				 this.setX(defParam1);
				Hashtable msg = new Hashtable();
				msg.put("OBJ", uid+":"+"RESULT"+":"+stubId);
				msg.put("TYPE", "DISPATCH");
				msg.put("METHOD", "setX");
				// setX returns nothing, so the reply carries RESULT VOID and no payload.
				msg.put("RESULT","VOID");
				try {
					this.dispatchEvent(msg);
				} catch (RemoteException re) {
					re.printStackTrace();
					
				}
				 
			} catch (RemoteException e1) {
				Hashtable msg=  new Hashtable();
				msg.put("OBJ", uid+":"+"RESULT"+":"+stubId);
				msg.put("TYPE","EXCEPTION");
				msg.put("METHOD","setX");
				try{
					dispatchEvent(msg,e1);
				}catch (RemoteException e2) {
					e2.printStackTrace();
				}
			}
		}
		else if(method.equals("getBytes")){
			
			byte[] arrayClass;
			try {
				
				// Reads the generated stub class file from class_store and sends its bytes on the
				// RESULTDYNAMIC channel. An IOException is sent back to the caller, while a failed
				// dispatch is only printed.
				String fileName= Rmic.getClassName(className);
				arrayClass = getBytes(class_store+fileName+"Stub"+".class");
				Hashtable msg= new Hashtable();
				msg.put("OBJ",uid+":"+"RESULTDYNAMIC"+":"+stubId);
				msg.put("TYPE", "DYSPATCH");
				msg.put("METHOD", "getBytes");
				this.dispatchEvent(msg,arrayClass);
			} catch (IOException e) {
				Hashtable msg=  new Hashtable();
				msg.put("OBJ", uid+":"+"RESULTDYNAMIC"+":"+stubId);
				msg.put("TYPE","EXCEPTION");
				msg.put("METHOD","getBytes");
				try{
					dispatchEvent(msg,e);
				}catch (RemoteException e2) {
					e2.printStackTrace();
				}
			} catch (RemoteException e) {
				
				e.printStackTrace();
			}	
			
		}
		else if (method.equals("addFilter")){
			// Failures to unsubscribe or resubscribe are kept in ex_r, so a reply is still sent;
			// if both fail, the later one is reported.
			ConnectionException ex_r = null;
			Vector param;
			String defParam1;
			param = (Vector) evento.get("object");
			defParam1 = (String) param.elementAt(0);
			
			try {
				conn.removeRemoteEventListener(this,subs);
			} catch (SessionException e) {
				ex_r=new ConnectionException(e.getMessage());
			}
			// The old uid is kept because the waiting stub listens on a channel built from it. On
			// success that old uid is also returned as the result.
			String aux=uid;
			// From here on, requests must address the new uid to reach this skeleton.
			uid = defParam1;
			subs.put("OBJECT",uid);
			try {
				conn.addRemoteEventListener(this,subs);
			} catch (SessionException e) {
				ex_r=new ConnectionException(e.getMessage());
			}
			Hashtable msg=new Hashtable();
			msg.put("OBJ", aux+":"+"RESULT"+":"+stubId);
			msg.put("METHOD", "addFilter");
			
			if(ex_r!=null){
				msg.put("TYPE","EXCEPTION");
				try {
					dispatchEvent(msg, ex_r);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				msg.put("TYPE", "DYSPATCH");
				
				try {
					dispatchEvent(msg, aux);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
		} else if (method.equals("removeFilter")){
			
			// Switches the filter to the given uid in the same way as addFilter, but a successful
			// reply carries VOID.
			ConnectionException ex_r = null;
			Vector param;
			String defParam1;
		
			param = (Vector) evento.get("object");
			defParam1 = (String) param.elementAt(0);
			try {
				conn.removeRemoteEventListener(this,subs);
			} catch (SessionException e) {
				ex_r = new ConnectionException(e.getMessage());
			}
			String aux=uid;
			uid = defParam1;
			subs.put("OBJECT",uid);
			try {
				conn.addRemoteEventListener(this,subs);
			} catch (SessionException e) {
				ex_r = new ConnectionException (e.getMessage());
			}
			Hashtable msg=new Hashtable();
			msg.put("OBJ", aux+":"+"RESULT"+":"+stubId);
			msg.put("METHOD", "removeFilter");
			
			if(ex_r!=null){
				msg.put("TYPE","EXCEPTION");
				try {
					dispatchEvent(msg, ex_r);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				msg.put("TYPE","DYSPATCH");
				msg.put("RESULT","VOID");
			
				try {
					dispatchEvent(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	@Override
	public void addSpriteListener(SpriteListener listener) throws RemoteException {
	
	}
	
	/**
	 * Publishes on the fixed channel that SpriteStub.addSpriteListener subscribes to. Dispatch
	 * failures are printed, not thrown.
	 */
	public void triggerSpriteEvent(SpriteEvent spriteEvent) throws RemoteException {
		Hashtable msg = new Hashtable();
		msg.put("OBJ", uid+":"+"RESULT"+":"+"SpriteEvent");
		msg.put("TYPE", "DISPATCH");
		msg.put("METHOD", "SpriteEvent");
		try {
			dispatchEvent(msg,spriteEvent);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void removeSpriteListener(SpriteListener listener) throws RemoteException {
		
	}

	
	/**
	 * Unsubscribes and then closes the Bus, after which no more requests arrive.
	 */
	public void close() throws RemoteException {
	
		try {
			conn.removeRemoteEventListener(this,subs);
			Bus.close();
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
	
	}	
	
	/**
	 * Gets the connection from eref and subscribes with the current OBJECT filter.
	 */
	public void init () throws RemoteException{
		
		conn= Bus.getBus(eref);
		try {
			conn.addRemoteEventListener(this,subs);
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
		
	
	}
	
	
	public ERemote copy() throws RemoteException{
		return (FileRegistry.loadStub(getERef()));
		
	}
}
