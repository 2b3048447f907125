/*
 * Client-side proxy for a Sprite over the event bus. Each call publishes a message with OBJECT set
 * to the server uid, plus STUBID and METHOD. It then polls while eventArrived, subscribed on
 * uid:RESULT:stubId, stores the reply in result and sets resultArrived. A reply typed EXCEPTION is
 * rethrown. If no reply comes within Context.TIMEOUT sleeps of Context.DELAY milliseconds, a new
 * stubId is taken and a TimeoutException is thrown. Serializing closes the bus subscription, and
 * deserializing reopens it through init.
 */
package ermi.samples.basictypes;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.Context;
import ermi.EFilter;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.TimeoutException;
import ermi.registry.FileRegistry;
import ermi.util.Bus;
import ermi.util.UID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SpriteStub extends EventServer implements RemoteEventListener, Sprite, EFilter {
	/**
	 * Holds only the OBJ key this stub's replies are addressed to.
	 */
	private Hashtable subs = new Hashtable();
	private Vector listeners = new Vector();
	/**
	 * Volatile so the polling loop sees the flags that eventArrived sets, possibly from another
	 * thread.
	 */
	private volatile boolean resultArrived = false, exception = false;
	/**
	 * Payload of the last reply: Integer for getX, String for addFilter, RemoteException when
	 * exception is set.
	 */
	private Object result;
	/**
	 * stubId separates this stub's replies from those of other stubs talking to the same server.
	 */
	private String method, stubId;
	/**
	 * Counts poll iterations, not milliseconds.
	 */
	private int timeout;
	private int listener_cnt=0;

	/**
	 * CLASS_ID must hold the uid the skeleton subscribed with, or requests reach no one; a fresh
	 * stubId makes this stub's reply key unique.
	 */
	public SpriteStub(Properties p) throws ermi.RemoteException {
		super(p);
		uid = p.getProperty("CLASS_ID");
		className = "ermi.samples.basictypes.Sprite";
		stubId = UID.getUID();
		subs.put("OBJ", uid + ":RESULT:" + stubId);
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException ex) {
			throw new ConnectionException(ex.getMessage());
		}
	} 
 	/**
 	 * key is not used; conn stays null and nothing is subscribed until init runs, and close does
 	 * nothing while conn is null.
 	 */
 	public SpriteStub(Properties p, String key) throws ermi.RemoteException {
		super(p);
		uid = p.getProperty("CLASS_ID");
		className = "ermi.samples.basictypes.Sprite";
		stubId = UID.getUID();		
		subs.put("OBJ", uid + ":RESULT:" + stubId);
		conn = null;
	} 

	/**
	 * Each of the four branches does the same thing. It stores the payload, flags EXCEPTION
	 * replies, then sets resultArrived last so a waiter that sees the volatile flag also sees
	 * result. Replies for other methods are ignored.
	 */
	public void eventArrived(Hashtable msg) {
		method = (String) msg.get("METHOD");
		if (method.equals("getX")) {
			result = msg.get("object");
			if (((String) msg.get("TYPE")).equals("EXCEPTION"))
				exception = true;
			resultArrived = true;
		}else 
		if (method.equals("setX")) {
			result = msg.get("object");
			if (((String) msg.get("TYPE")).equals("EXCEPTION"))
				exception = true;
			resultArrived = true;
		}else 
		if (method.equals("addFilter")) {
				result = msg.get("object");
				if (((String) msg.get("TYPE")).equals("EXCEPTION"))
					exception = true;
				resultArrived = true;
		}else 
		if (method.equals("removeFilter")) {
				result = msg.get("object");
				if (((String) msg.get("TYPE")).equals("EXCEPTION"))
					exception = true;
				resultArrived = true;
		}
	

	}

	public int getX() throws ermi.RemoteException {
		Hashtable res = new Hashtable();
 		res.put("OBJECT", uid );
 		res.put("TYPE", "DISPATCH");
 		res.put("STUBID",stubId);
		res.put("METHOD","getX");
		// Reset before sending, so a fast reply cannot arrive first and then be erased.
		resultArrived = false;
		exception = false;
		  
		dispatchEvent(res);
		
		timeout = 0;
		// Ends on a reply, after TIMEOUT polls, or on interrupt, which restores the interrupt
		// flag; an interrupt without a reply ends in TimeoutException.
		while (!resultArrived && timeout < Context.TIMEOUT) {
			try {
				Thread.currentThread().sleep(Context.DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}
		// Checked first because an EXCEPTION reply also sets resultArrived; result then holds the
		// RemoteException the skeleton caught.
		if (exception) {
			exception = false;
			throw (ermi.RemoteException) result;
		}
		if (!resultArrived) {
			// A new stubId means later requests carry a different STUBID from the one that went
			// unanswered.
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		// The skeleton sends getX results boxed as Integer.
		return ((Integer)result).intValue();
	}

	public void setX(int x) throws ermi.RemoteException{
		Hashtable res = new Hashtable();
 		res.put("OBJECT", uid );
 		res.put("TYPE", "DISPATCH");
 		res.put("STUBID",stubId);
		res.put("METHOD","setX");
		resultArrived = false;
		exception = false;
		Vector v = new Vector();
		// The skeleton reads element 0 of this Vector as an Integer.
		v.add(new Integer(x));
	        
		dispatchEvent(res,v);
		
		timeout = 0;
		while (!resultArrived && timeout < Context.TIMEOUT) {
			try {
				Thread.currentThread().sleep(Context.DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}
		if (exception) {
			exception = false;
			throw (ermi.RemoteException) result;
		}
		if (!resultArrived) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		return;
	}

//PERMITTE DEFINIR UM FILTRO A SER APLICADO NA ORIGEM 

	public String addFilter(String filter) throws ermi.RemoteException {
		// The skeleton moves its subscription to the filter string as its new uid and replies with
		// its previous uid, which is returned here.
		Hashtable res = new Hashtable();
        
 		res.put("OBJECT", uid );
 		res.put("TYPE","DISPATCH");
 		res.put("STUBID",stubId);
		res.put("METHOD","addFilter");
		resultArrived = false;
		exception = false;
		Vector v = new Vector();
		v.add(filter);
		  
		dispatchEvent(res,v);
		
		timeout = 0;
		while (!resultArrived && timeout < Context.TIMEOUT) {
			try {
				Thread.currentThread().sleep(Context.DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}
		if (exception) {
			exception = false;
			throw (ermi.RemoteException) result;
		}
		if (!resultArrived) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		return (String)result;
	}

	/**
	 * The no-argument form sends nothing and returns at once.
	 */
	public void removeFilter() throws ermi.RemoteException {	}

	/**
	 * Same request and wait as addFilter; the skeleton re-subscribes under the filter string, and
	 * no value comes back.
	 */
	public void removeFilter(String filter) throws ermi.RemoteException  {
		Hashtable res = new Hashtable();
        
 		res.put("OBJECT", uid );
 		res.put("TYPE","DISPATCH");
 		res.put("STUBID",stubId);
		res.put("METHOD","removeFilter");
		resultArrived = false;
		exception = false;
		Vector v = new Vector();
		v.add(filter);
		  
		dispatchEvent(res,v);
		
		timeout = 0;
		while (!resultArrived && timeout < Context.TIMEOUT) {
			try {
				Thread.currentThread().sleep(Context.DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}
		if (exception) {
			exception = false;
			throw (ermi.RemoteException) result;
		}
		if (!resultArrived) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		return;
	}
	
	public void close() throws ermi.RemoteException{
		try {
			if (conn != null) {
				conn.removeRemoteEventListener(this, subs);
				Bus.close();
				// Clearing conn makes a second close a no-op.
				conn = null;
			}
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
	}

	/**
	 * Reconnects through Bus.getBus for eref and re-subscribes on the same reply key; needed after
	 * the key-taking constructor or deserialization.
	 */
	public void init() throws ermi.RemoteException{
		conn = Bus.getBus(eref);
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException ex1) {
			throw new ConnectionException(ex1.getMessage());
		}
		return;
		
	}

	/**
	 * Detaches from the bus before writing fields; a RemoteException surfaces as IOException.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException{
		try{
			close();
		}catch(ermi.RemoteException re){ throw new IOException("Problems with the Event Service"); }
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
			try{
				in.defaultReadObject();
				// Fields must be restored before init, which uses eref and subs.
				init();
			} catch(ermi.RemoteException re){ throw new IOException("Problems with the Event Service"); }
	}

	/**
	 * Any ERemote with an equal ERef counts as equal, whatever its class.
	 */
	public boolean equals(Object obj){
		if (!(obj instanceof ERemote)) return false;
		return ((ERemote)obj).getERef().equals((Object)this.getERef());
	}
	
	/**
	 * Builds a separate stub from the same ERef, with its own stubId and reply subscription.
	 */
	public ERemote copy () throws RemoteException{
		return FileRegistry.loadStub(getERef());
	}
	
}
