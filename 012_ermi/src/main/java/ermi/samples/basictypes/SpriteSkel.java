/*
 * Server-side dispatcher for a Sprite. It subscribes on the event bus to messages whose OBJECT
 * equals its uid, and eventArrived switches on METHOD to call getX or setX, send the stub class
 * bytes, or move its subscription to a new uid. Each reply goes out with OBJ set to
 * uid:RESULT:stubId, or uid:RESULTDYNAMIC:stubId for the class bytes, which is the key a stub
 * listens on. init re-subscribes on a connection from Bus.getBus, and close unsubscribes and
 * closes the bus. getX and setX themselves are left abstract.
 */
package ermi.samples.basictypes;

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

public abstract class SpriteSkel extends EventServer implements RemoteEventListener, Sprite {
 	Hashtable msg = new Hashtable();
	/**
	 * Copied from each incoming message, so they hold only the request being handled now.
	 */
	String method, stubId;
	/**
	 * The one filter map passed to both add and remove listener calls; its OBJECT entry must match
	 * the current uid or removal will not match the registration.
	 */
	Hashtable subs = new Hashtable();

	/**
	 * The super constructor runs first; a fresh uid becomes the subscription key, and a
	 * SessionException on subscribe is rethrown as ConnectionException.
	 */
	public SpriteSkel(Properties p) throws RemoteException{
		super(p);
		uid = UID.getUID();
		subs.put("OBJECT", uid);
		// Used by the getBytes branch to locate the stub class file.
		className = "ermi.samples.basictypes.Sprite";
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException ex) {
			throw new ConnectionException(ex.getMessage());
		}

	}

	public void eventArrived(Hashtable msg) {
	   	method = (String) msg.get("METHOD");
	   	stubId = (String) msg.get("STUBID");
		// A message without METHOD makes this equals call throw NullPointerException; unknown
		// METHOD values are ignored with no reply.
		if (method.equals("getX")) {
			try{
				int result = getX();
	  			Integer obj=new Integer(result);
		  		Hashtable res = new Hashtable();
				// With uid "A" and stubId "S" this is "A:RESULT:S", the same key a stub built with
				// CLASS_ID "A" and stubId "S" subscribes to.
				res.put("OBJ", uid + ":RESULT:" + stubId);
				res.put("TYPE", "DISPATCH");
				res.put("METHOD","getX");
					try {
									dispatchEvent(res,obj);
					} catch (ermi.RemoteException er) { er.printStackTrace();  }			} 
			catch (ermi.RemoteException e){
				// A RemoteException from getX is sent back as the payload with TYPE EXCEPTION, and
				// the stub rethrows it to its caller.
				Hashtable res = new Hashtable();
		  		res.put("OBJ", uid + ":RESULT:" +stubId);
		 			res.put("TYPE", "EXCEPTION");
				res.put("METHOD","getX");
				try {
								dispatchEvent(res,e);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
			}
		}else if (method.equals("setX")) {
			try{
          		// Arguments arrive as a Vector under "object"; element 0 must be an Integer, as
          		// the stub packs it.
          		Vector varg = (Vector) msg.get("object");
					setX(((Integer)varg.elementAt(0)).intValue());
		  		Hashtable res = new Hashtable();
				res.put("OBJ", uid + ":RESULT:" + stubId);
				res.put("TYPE", "DISPATCH");
				res.put("METHOD","setX");
				// setX has no return value, so the reply carries no payload, only this marker.
				res.put("RESULT","VOID");
					try {
									dispatchEvent(res);
					} catch (ermi.RemoteException er) { er.printStackTrace();  }			} 
			catch (ermi.RemoteException e){
				Hashtable res = new Hashtable();
		  		res.put("OBJ", uid + ":RESULT:" +stubId);
		 			res.put("TYPE", "EXCEPTION");
				res.put("METHOD","setX");
				try {
								dispatchEvent(res,e);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
			}
		}else if (method.equals("getBytes")) {
			try{
				// Reads the file at class_store plus the name from Rmic.getClassName plus
				// "Stub.class" and sends its bytes; an IOException is sent back as an EXCEPTION
				// reply, while a failed send is only printed.
				String classn = Rmic.getClassName(this.className);
				byte[] b = getBytes(class_store+classn+"Stub.class");
	  			Hashtable res = new Hashtable();
				// RESULTDYNAMIC keeps this reply apart from the RESULT key that a stub uses for
				// ordinary calls.
				res.put("OBJ", uid + ":RESULTDYNAMIC:" + stubId);
				res.put("TYPE", "DYSPATCH");
				res.put("METHOD","getBytes");
				dispatchEvent(res,b);
			} 
			catch (IOException e){
				Hashtable res = new Hashtable();
		  		res.put("OBJ", uid + ":RESULTDYNAMIC:" +stubId);
		 			res.put("TYPE", "EXCEPTION");
				res.put("METHOD","getBytes");
				try {
								dispatchEvent(res,e);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
			}
			catch (ermi.RemoteException e){
				e.printStackTrace();
			}
		}else if (method.equals("addFilter")) {
			// The filter string becomes this object's new uid. Failures are stored in ex, not
			// thrown, so a reply is still sent; if both steps fail, the second exception wins.
			ConnectionException ex = null;
	          	Vector varg = (Vector) msg.get("object");
			String newUID = (String) varg.elementAt(0);
			try {
				conn.removeRemoteEventListener(this, subs);
			} catch (SessionException e) {
				ex = new ConnectionException(e.getMessage());
			}
			String oldUID = uid;
			uid = newUID;

	        	// Updating subs before re-adding keeps it in step with uid. Example: uid "A" and
	        	// filter "B" give a subscription on OBJECT "B".
	        	subs.put("OBJECT", uid);

			try {
				conn.addRemoteEventListener(this, subs);
			} catch (SessionException e) {
				ex = new ConnectionException(e.getMessage());
			}
		
		  Hashtable res = new Hashtable();
		 // Addressed with oldUID because the calling stub still listens on oldUID:RESULT:stubId.
		 res.put("OBJ", oldUID + ":RESULT:" + stubId);
		 res.put("METHOD","addFilter");
		 if(ex!=null){
			res.put("TYPE", "EXCEPTION");			
				try {
					dispatchEvent(res,ex);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
		}else {
			res.put("TYPE", "DYSPATCH");
				try {
					// On success the previous uid is the payload, and the stub returns it from
					// addFilter.
					dispatchEvent(res,oldUID);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
		}			
			
		}else if (method.equals("removeFilter")) {
			// Same re-subscription as addFilter, but a successful reply carries no payload.
			ConnectionException ex = null;
	          	Vector varg = (Vector) msg.get("object");
			String newUID = (String) varg.elementAt(0);
			try {
				conn.removeRemoteEventListener(this, subs);
			} catch (SessionException e) {
				ex = new ConnectionException(e.getMessage());
			}
			String oldUID = uid;
			uid = newUID;

	        	subs.put("OBJECT", uid);

			try {
				conn.addRemoteEventListener(this, subs);
			} catch (SessionException e) {
				ex = new ConnectionException(e.getMessage());
			}
		
		  Hashtable res = new Hashtable();
		 res.put("OBJ", oldUID + ":RESULT:" + stubId);
		 res.put("METHOD","removeFilter");
		 if(ex!=null){
			res.put("TYPE", "EXCEPTION");			
				try {
					dispatchEvent(res,ex);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
		}else {
			res.put("TYPE", "DYSPATCH");
			res.put("RESULT","VOID");
				try {
					dispatchEvent(res);
				} catch (ermi.RemoteException er) { er.printStackTrace();  }
		}			
			
		}

}

	/**
	 * Unsubscribes with the current subs, then calls Bus.close; a SessionException becomes
	 * ConnectionException.
	 */
	public void close() throws ermi.RemoteException{
		try {
			conn.removeRemoteEventListener(this, subs);
			Bus.close();
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}		
	}

  	/**
  	 * Gets a connection from Bus.getBus for eref and re-registers under the current uid.
  	 */
  	public void init() throws ermi.RemoteException {
  		conn =  Bus.getBus(eref);
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException ex) {
			throw new ConnectionException(ex.getMessage());
		}
	}
	
	
	/**
	 * Returns a stub loaded from this object's ERef.
	 */
	public ERemote copy () throws RemoteException{
		return FileRegistry.loadStub(getERef());
	}
}
