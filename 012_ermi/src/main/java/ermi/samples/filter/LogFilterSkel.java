/*
 * Server half of the filter. It listens on the bus for calls addressed to its id and runs each one
 * on a LogFilterImpl, which logs the call and forwards it onward. It then publishes the result, or
 * the RemoteException, on the channel uid:RESULT:stubId that the calling stub listens to. A
 * request carries METHOD, STUBID and an "object" Vector of arguments. The removeFilter request is
 * handled here rather than forwarded.
 */
package ermi.samples.filter;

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

public class LogFilterSkel extends EventServer implements RemoteEventListener, EFilter{

	
	
	/**
	 * Each eventArrived call overwrites these two fields with the request being served.
	 */
	String method;
	String stubId;
	/**
	 * Outgoing stub built from the same properties; every served call except removeFilter goes
	 * through it.
	 */
	LogFilter intercept;
	Hashtable msg = new Hashtable ();
	/**
	 * Bus filter whose OBJECT entry is the current uid, so only requests for this id arrive. The
	 * same map is reused to unsubscribe.
	 */
	Hashtable subs = new Hashtable ();
	
	public LogFilterSkel(Properties aProperties) throws RemoteException {
		super(aProperties);
		// CLASS_ID names the id this skeleton answers to, while intercept reads UIDF, the id it
		// forwards to.
		this.uid = aProperties.getProperty("CLASS_ID");
		subs.put("OBJECT", this.uid);

		System.out.println("READY!");
		
		this.className = "ermi.samples.filter.LogFilter";
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}		
		
		intercept = new LogFilterImpl(aProperties);
	}
	
	/**
	 * Branches on METHOD. A name matching no branch sends no reply, so the caller's stub waits
	 * until it times out.
	 */
	public void eventArrived(Hashtable aMessage) {

		method = (String) aMessage.get("METHOD");
		stubId = (String) aMessage.get("STUBID");

		if (method.equals("concat")) {	

			try {
				// Arguments arrive in signature order; for example, [30, "x", 180] becomes
				// concat(30, "x", 180).
				Vector args = (Vector) aMessage.get("object");
				String result = intercept.concat((Integer) args.elementAt(0), (String) args.elementAt(1), (Integer) args.elementAt(2));
				Hashtable m = new Hashtable();
				// The channel name matches the OBJ subscription made by the calling stub, so only
				// that stub receives this reply.
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "DISPATCH");
				m.put("METHOD", "concat");
				try {
					// A failed send is only printed, and the caller then times out.
					dispatchEvent(m, result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} catch (RemoteException re) {
				// The RemoteException itself becomes the payload. TYPE EXCEPTION makes the stub
				// rethrow it.
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "EXCEPTION");
				m.put("METHOD", "concat");

				try {
					dispatchEvent(m, re);
				} catch (RemoteException e) {
					e.printStackTrace();
				}					
			}
		}

		else if (method.equals("setEdad")) {	

			try {
				Vector args = (Vector) aMessage.get("object");
				intercept.setEdad((String)args.elementAt(0));
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "DISPATCH");
				m.put("METHOD", "setEdad");
				// Void methods send RESULT VOID and no payload.
				m.put("RESULT", "VOID");
				try {
					dispatchEvent(m);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} catch (RemoteException re) {
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "EXCEPTION");
				m.put("METHOD", "setEdad");

				try {
					dispatchEvent(m, re);
				} catch (RemoteException e) {
					e.printStackTrace();
				}					
			}
		}

		else if (method.equals("getEdad")) {	

			try {
				String result = intercept.getEdad();
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "DISPATCH");
				m.put("METHOD", "getEdad");
				try {
					dispatchEvent(m, result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} catch (RemoteException re) {
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "EXCEPTION");
				m.put("METHOD", "getEdad");

				try {
					dispatchEvent(m, re);
				} catch (RemoteException e) {
					e.printStackTrace();
				}					
			}
		}

		else if (method.equals("addFilter")) {	

			try {
				Vector args = (Vector) aMessage.get("object");
				String result = intercept.addFilter((String)args.elementAt(0));
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "DISPATCH");
				m.put("METHOD", "addFilter");
				try {
					dispatchEvent(m, result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} catch (RemoteException re) {
				Hashtable m = new Hashtable();
				m.put("OBJ", uid + ":RESULT:" + stubId);
				m.put("TYPE", "EXCEPTION");
				m.put("METHOD", "addFilter");

				try {
					dispatchEvent(m, re);
				} catch (RemoteException e) {
					e.printStackTrace();
				}					
			}
		}

		else if (method.equals("removeFilter")) {	

			// Moves this skeleton to the id given as the first argument. If both bus steps fail,
			// the second failure is the one reported.
			ConnectionException error = null;
			Vector args = (Vector) aMessage.get("object");
			String newId = (String)args.elementAt(0);
			
			try {
				conn.removeRemoteEventListener(this, subs);
			} catch (SessionException e) {
				error = new ConnectionException(e.getMessage());
			}
			
			// Re-subscribe under the id received, answering on the old one
			String olduid = uid;
			// Later requests sent to newId now reach this skeleton.
			this.uid = newId;

			subs.put("OBJECT", this.uid);
			try {
				conn.addRemoteEventListener(this, subs);
			} catch (SessionException e) {
				error = new ConnectionException(e.getMessage());
			}
			
			Hashtable m = new Hashtable();
			// The caller's stub subscribed under olduid, so the reply must use the old id to reach
			// it.
			m.put("OBJ", olduid + ":RESULT:" + stubId);
			m.put("METHOD", "removeFilter");
			if (error != null) {
				m.put("TYPE", "EXCEPTION");
				try {
					dispatchEvent(m, error);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				// The stub checks only for EXCEPTION, so any other TYPE counts as success.
				m.put("TYPE", "DYSPATCH");
				m.put("RESULT", "VOID");
				try {
					dispatchEvent(m);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}


	public String addFilter(String anotherEfilter) throws RemoteException {
		return intercept.addFilter(anotherEfilter);
	}

	public void removeFilter(String anotherEfilter) throws RemoteException {
		intercept.removeFilter(anotherEfilter);
	}

	/* (non-Javadoc)
	 * @see ermi.EFilter#removeFilter()
	 */
	public void removeFilter() throws RemoteException {
		// Sends removeFilter with this skeleton's id to the object intercept targets. A
		// LogFilterSkel receiving it takes over this id, so callers addressing it now reach that
		// object. This skeleton then closes.
		intercept.removeFilter(uid);
		close();
	}

	/**
	 * Unsubscribes and closes the bus first, then closes intercept, which drops its own reply
	 * subscription and calls Bus.close again.
	 */
	public void close() throws RemoteException {
		try {
			conn.removeRemoteEventListener(this, subs);
			Bus.close();
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
		intercept.close();
	}

	/**
	 * Reconnects to the bus named by eref and resubscribes with the current subs, including any id
	 * change made by removeFilter.
	 */
	public void init() throws RemoteException {
		conn = Bus.getBus(eref);
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
	}

	/**
	 * Callers get a fresh stub loaded from this object's reference, not the skeleton itself.
	 */
	public ERemote copy() throws RemoteException {
		return FileRegistry.loadStub(getERef());
	}

	

}
