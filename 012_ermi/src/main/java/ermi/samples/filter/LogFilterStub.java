/*
 * Client-side proxy. Each call publishes a DISPATCH event to the target id, carrying this stub's
 * STUBID and the arguments, then polls until eventArrived stores the reply or the wait limit
 * passes. Replies arrive only on the uid:RESULT:stubId channel subscribed in the constructor. The
 * fields result, resultArrived and exception hold one reply at a time and are shared by every call
 * on the stub. A reply of type EXCEPTION is rethrown to the caller. When no reply arrives, stubId
 * is replaced and a TimeoutException is thrown.
 */
package ermi.samples.filter;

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

public class LogFilterStub extends EventServer implements RemoteEventListener, LogFilter {

	private Hashtable evt = new Hashtable();

	/**
	 * Holds the OBJ reply channel; close removes it and init subscribes it again.
	 */
	private Hashtable subs = new Hashtable();
	/**
	 * Reused for every call and cleared before each one, so stale arguments never reach the
	 * server.
	 */
	private Vector args = new Vector();
	private Vector listeners = new Vector();

	/**
	 * Volatile so the polling caller sees the write made by the bus listener.
	 */
	private volatile boolean resultArrived = false;

	/**
	 * Set when a reply's TYPE is EXCEPTION; result then holds the RemoteException.
	 */
	private volatile boolean exception = false;

	private Object result;

	private String method;
	private String stubId;
	/**
	 * Counts poll rounds, not milliseconds. The wait lasts about Context.TIMEOUT × Context.DELAY
	 * ms, so 50 rounds of 100 would give about 5 s.
	 */
	private int timeout;

	public LogFilterStub(Properties aProperties) throws RemoteException {
		super(aProperties);

		// UIDF names the object this stub calls.
		this.uid = aProperties.getProperty("UIDF");
		

		this.className = "ermi.samples.filter.LogFilter";

		// A fresh stubId per stub lets several stubs of the same object tell their replies apart.
		stubId = UID.getUID();
		subs.put("OBJ", uid + ":RESULT:" + stubId);

		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}


	}

	/**
	 * The five branches are identical. resultArrived is written last, so once the waiting caller
	 * sees it as true, result is already visible. A reply with an unknown METHOD leaves the caller
	 * waiting.
	 */
	public void eventArrived(Hashtable aMessage) {

		method = (String) aMessage.get("METHOD");

		// Procesando el retorno del servidor
		if (method.equals("concat")) {
			result = aMessage.get("object");
			if (((String) aMessage.get("TYPE")).equals("EXCEPTION")) {
				exception = true;
			}

			resultArrived = true;
		}

		else

		if (method.equals("setEdad")) {
			result = aMessage.get("object");
			if (((String) aMessage.get("TYPE")).equals("EXCEPTION")) {
				exception = true;
			}

			resultArrived = true;
		}

		else

		if (method.equals("getEdad")) {
			result = aMessage.get("object");
			if (((String) aMessage.get("TYPE")).equals("EXCEPTION")) {
				exception = true;
			}

			resultArrived = true;
		}

		else

		if (method.equals("addFilter")) {
			result = aMessage.get("object");
			if (((String) aMessage.get("TYPE")).equals("EXCEPTION")) {
				exception = true;
			}

			resultArrived = true;
		}

		else

		if (method.equals("removeFilter")) {
			result = aMessage.get("object");
			if (((String) aMessage.get("TYPE")).equals("EXCEPTION")) {
				exception = true;
			}

			resultArrived = true;
		}


	}

	/* (non-Javadoc)
	 * @see ermi.samples.simple.Simple#concat(java.lang.Integer, java.lang.String, java.lang.Integer)
	 */
	public String concat(Integer edad, String nombre, Integer altura)
		throws RemoteException {

		Hashtable evt = new Hashtable();
		evt.put("OBJECT", uid);
		evt.put("STUBID", stubId);
		evt.put("TYPE", "DISPATCH");
		evt.put("METHOD", "concat");

		// Clears the previous call's flags so they cannot end this wait at once.
		resultArrived = false;
		exception = false;
		args.clear();
		/* Agregando parametros en el mismo orden de la signatura */
		args.add(edad);
		args.add(nombre);
		args.add(altura);
		dispatchEvent(evt, args);

		// Esperando por el retorno de datos del servidor
		timeout = 0;
		// Polls instead of blocking; the loop ends on a reply, after TIMEOUT rounds, or on
		// interrupt.
		while (resultArrived == false && timeout < Context.TIMEOUT) {
			try {
				Thread.currentThread().sleep(Context.DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt status and stops waiting. Unless the reply had already
				// come, the call then times out.
				Thread.currentThread().interrupt();
				break;
			}
			timeout++;
		}

		// Exceptions are checked before the timeout, so a reported failure wins.
		if (exception) {
			exception = false;
			throw (RemoteException) result;
		}

		if (resultArrived == false) {
			// Later calls send the new STUBID, so the skeleton answers them on a new channel.
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		return (String) result;

		
	}

	/* (non-Javadoc)
	 * @see ermi.samples.simple.Simple#setEdad(java.lang.String)
	 */
	public void setEdad(String i) throws RemoteException {


		Hashtable evt = new Hashtable();
		evt.put("OBJECT", uid);
		evt.put("STUBID", stubId);
		evt.put("TYPE", "DISPATCH");
		evt.put("METHOD", "setEdad");

		resultArrived = false;
		exception = false;
		args.clear();
		/* Agregando parametros en el mismo orden de la signatura */
		args.add(i);

		// The reply only ends the wait; its payload is ignored unless it is an exception.
		dispatchEvent(evt, args);

		// Esperando por el retorno de datos del servidor
		timeout = 0;
		while (resultArrived == false && timeout < Context.TIMEOUT) {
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
			throw (RemoteException) result;
		}

		if (resultArrived == false) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

	}

	/* (non-Javadoc)
	 * @see ermi.samples.simple.Simple#getEdad()
	 */
	public String getEdad() throws RemoteException {

		Hashtable evt = new Hashtable();
		evt.put("OBJECT", uid);
		evt.put("STUBID", stubId);
		evt.put("TYPE", "DISPATCH");
		evt.put("METHOD", "getEdad");

		resultArrived = false;
		exception = false;

		// Sent with no payload, because the skeleton reads no arguments for getEdad.
		dispatchEvent(evt);

		// Esperando por el retorno de datos del servidor
		timeout = 0;
		while (resultArrived == false && timeout < Context.TIMEOUT) {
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
			throw (RemoteException) result;
		}

		if (resultArrived == false) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		return (String) result;




	}

	public String addFilter(String anotherEfilter) throws RemoteException {
		
		Hashtable evt = new Hashtable();
		evt.put("OBJECT", uid);
		evt.put("STUBID", stubId);
		evt.put("TYPE", "DISPATCH");
		evt.put("METHOD", "addFilter");

		resultArrived = false;
		exception = false;
		args.clear();
		/* Agregando parametros en el mismo orden de la signatura */
		args.add(anotherEfilter);
		dispatchEvent(evt, args);

		// Esperando por el retorno de datos del servidor
		timeout = 0;
		while (resultArrived == false && timeout < Context.TIMEOUT) {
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
			throw (RemoteException) result;
		}

		if (resultArrived == false) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}

		return (String) result;
		
	}
	
	/**
	 * Asks the target to move to the given id. A LogFilterSkel replies on its old id, which is
	 * this stub's channel.
	 */
	public void removeFilter(String anotherEfilter) throws RemoteException{
		Hashtable evt = new Hashtable();
		evt.put("OBJECT", uid);
		evt.put("STUBID", stubId);
		evt.put("TYPE", "DISPATCH");
		evt.put("METHOD", "removeFilter");

		resultArrived = false;
		exception = false;
		args.clear();
		/* Agregando parametros en el mismo orden de la signatura */
		args.add(anotherEfilter);
		dispatchEvent(evt, args);

		// Esperando por el retorno de datos del servidor
		timeout = 0;
		while (resultArrived == false && timeout < Context.TIMEOUT) {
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
			throw (RemoteException) result;
		}

		if (resultArrived == false) {
			stubId = renewStubId(this, subs);
			throw new TimeoutException("Server is not alive");
		}		

	}

	public void removeFilter() {

	}

	/**
	 * Drops the reply subscription and closes the bus; init can restore both.
	 */
	public void close() throws RemoteException {

		try {
			conn.removeRemoteEventListener(this, subs);
			Bus.close();
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
	}

	
	public void init() throws RemoteException {
		conn = Bus.getBus(eref);
		try {
			conn.addRemoteEventListener(this, subs);
		} catch (SessionException e) {
			throw new ConnectionException(e.getMessage());
		}
	}

	
	/**
	 * Returns a new stub for the same reference, with its own stubId and reply channel.
	 */
	public ERemote copy() throws RemoteException {
		return FileRegistry.loadStub(getERef());
	}

}
