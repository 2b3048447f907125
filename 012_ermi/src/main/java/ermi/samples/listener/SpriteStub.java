/*
 * Client-side proxy for a remote Sprite that turns each call into a request on the event bus and
 * waits for the matching reply. Each stub subscribes to its own reply channel
 * CLASS_ID:RESULT:stubId. eventArrived stores the payload in result and sets the exception and
 * resultArrived flags, and the calling method polls those flags. Sprite listeners are kept in a
 * local list and fed by one extra subscription on the SpriteEvent channel. Serialization closes
 * the connection when the stub is written and reopens it when the stub is read.
 */
package ermi.samples.listener;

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
	 * Stub for communication with the remote object.
	 * 
	 */

		private Hashtable subs = new Hashtable();
		/**
		 * The bus callback iterates over a clone of this list, so listeners can be added or
		 * removed while an event is being delivered.
		 */
		private Vector listeners = new Vector ();
		/**
		 * Written by eventArrived on the bus thread and polled by the caller, hence volatile; it
		 * is reset before each request is sent.
		 */
		private volatile boolean resultArrived=false;
		private volatile boolean exception = false;
		/**
		 * Holds the return value, or the RemoteException to rethrow when exception is set.
		 */
		private volatile Object result;
		private String method;
		private String stubId;
		/**
		 * Counts polling rounds of Context.DELAY each, up to Context.TIMEOUT.
		 */
		private int timeout;
		/**
		 * The SpriteEvent subscription exists while this count is above zero.
		 */
		private int listener_cnt=0;
		/**
		 * Kept so removeSpriteListener unsubscribes the same instance it subscribed.
		 */
		private RemoteEventListener eventListener;
		
		/**
		 * Takes the remote object's uid from CLASS_ID, draws a fresh stubId and subscribes to the
		 * reply channel before any call is made.
		 */
		public SpriteStub (Properties props ) throws RemoteException{
			super(props);
			uid = props.getProperty("CLASS_ID");
			
			
			className = "ermi.samples.listener.Sprite";
			stubId = UID.getUID();
			subs.put("OBJ",uid+":"+"RESULT"+":"+stubId);
			try {
				conn.addRemoteEventListener(this,subs);
			} catch (SessionException e) {
				throw new ConnectionException(e.getMessage());
			}
			
		}
	
		// Builds the stub without subscribing to the event bus
		public SpriteStub (Properties props, String unconnected)
		throws RemoteException{
			super(props);
			uid = props.getProperty("CLASS_ID");
			
			
			className = "ermi.samples.listener.Sprite";
			stubId = UID.getUID();
			subs.put("OBJ",uid+":"+"RESULT"+":"+stubId);	
			// With conn null, close does nothing until init connects the stub.
			conn = null;
		}
	
		/**
		 * Each known METHOD is handled the same way. The payload goes to result, and exception is
		 * set when TYPE is EXCEPTION. resultArrived is written last, so the polling caller sees
		 * result and exception before it stops waiting. Replies with any other METHOD are ignored.
		 */
		public void eventArrived(Hashtable evento){
		
			method = (String) evento.get("METHOD");
			if (method.equals("getX")){
				result = evento.get("object");
				if(((String)evento.get("TYPE")).equals("EXCEPTION")){
					exception=true;
					
				}
				resultArrived = true; 
				
			}else if (method.equals("setX")){
				result = evento.get("object");
				if(((String)evento.get("TYPE")).equals("EXCEPTION")){
					exception=true;
					
				}
				resultArrived = true; 
				
			}
			else if (method.equals("addFilter")){
			
				result = evento.get("object");
				if(((String)evento.get("TYPE")).equals("EXCEPTION")){
					exception=true;
					
				}
				resultArrived = true;
			}
			else if(method.equals("removeFilter")){
				result = evento.get("object");
				if(((String)evento.get("TYPE")).equals("EXCEPTION")){
					exception=true;
					
				}
				resultArrived = true;
			}
			
		}

		
		/**
		 * Sends the request, then polls until the reply arrives or Context.TIMEOUT rounds pass.
		 * For example, if TIMEOUT were 100 and DELAY 10, the wait would be about 1000 ms.
		 */
		public String getX () throws RemoteException{
			Hashtable req_msg = new Hashtable();
			req_msg.put("OBJECT", uid);
			req_msg.put("TYPE","DISPATCH");
			req_msg.put("STUBID",stubId);
			req_msg.put("METHOD", "getX");
			// The flags are cleared before dispatch, so a reply that arrives right after sending
			// is not wiped out.
			resultArrived = false;
			exception = false;
			this.dispatchEvent(req_msg);
			timeout=0;
			while((!resultArrived)&&(timeout<Context.TIMEOUT)){
				try {
					Thread.currentThread().sleep(Context.DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag and stops waiting. The call then ends as a
					// timeout unless the reply had already arrived.
					Thread.currentThread().interrupt();
					break;
				}
				timeout++;
			}
			if(exception){
				exception=false;
				// The skeleton sends the caught exception object as payload, so it is rethrown
				// here as it is.
				throw (RemoteException)result;
			}else{
				if(!resultArrived){
					// A new stubId is obtained before throwing, so later requests carry a
					// different STUBID from the unanswered one.
					stubId = renewStubId(this,subs);
					throw new TimeoutException("Server is not alive");
				}else{
					return (String)result; 
				
				}
			}
		}
		/**
		 * Makes the same round trip as getX, with the argument wrapped as the first element of a
		 * Vector; success returns nothing.
		 */
		public void setX (String x) throws RemoteException{
			Hashtable req_msg = new Hashtable();
			req_msg.put("OBJECT", uid);
			req_msg.put("TYPE","DISPATCH");
			req_msg.put("STUBID",stubId);
			req_msg.put("METHOD", "setX");
			resultArrived = false;
			exception = false;
			Vector parameters= new Vector ();
			parameters.add(x);
			this.dispatchEvent(req_msg, parameters);
			timeout=0;
			while((!resultArrived)&&(timeout<Context.TIMEOUT)){
				try {
					Thread.currentThread().sleep(Context.DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
				timeout++;
			}
			if(exception){
				exception=false;
				throw (RemoteException)result;
			}else{
				if(!resultArrived){
					stubId = renewStubId(this,subs);
					throw new TimeoutException("Server is not alive");
				}
			}	
		}
		
		@Override
		public void addSpriteListener(final SpriteListener listener) throws RemoteException {
			// Only the first listener subscribes to the SpriteEvent channel; later ones just join
			// the local list.
			if (listener_cnt == 0){
			Hashtable req_msg = new Hashtable ();
			req_msg.put("OBJ",uid+":"+"RESULT"+":"+"SpriteEvent");
			
			try {
				conn.addRemoteEventListener(eventListener = new RemoteEventListener() {
					
					public void eventArrived(Hashtable evento) {
		                	SpriteEvent s;
		                	// The event arrives under "object" and is passed to every listener in
		                	// the clone.
		                	s = (SpriteEvent)evento.get("object");
		                	Vector<SpriteListener> vlisteners = (Vector<SpriteListener>) listeners.clone();
		                	
		                	for (SpriteListener l : vlisteners) {
								l.onEvent(s);
		             		}
		              }
					},req_msg);
				
			} catch (SessionException e) {
				// When subscribing fails, the listener is not added and the count is unchanged.
				throw new ConnectionException("Problem subscribing Listener");
			}
			}
			listeners.add(listener);
			listener_cnt++;
		}
		
		@Override
		public void removeSpriteListener(SpriteListener listener) throws RemoteException {
			// The subscription is removed when the count reaches zero, for example after two adds
			// and two removes.
			listeners.remove(listener);
			listener_cnt--;
			if (listener_cnt == 0){
				Hashtable req_msg= new Hashtable();
				req_msg.put("OBJ",uid+":"+"RESULT"+":"+"SpriteEvent");
				try {
					conn.removeRemoteEventListener(eventListener,req_msg);
				} catch (SessionException e) {
					throw new ConnectionException("Problem subscribing Listener");
				}
				
			}
		}
			
		
		/**
		 * Asks the skeleton to listen under uid1 and returns the old uid it reports. This stub's
		 * own uid field is left unchanged.
		 */
		public String addFilter(String uid1) throws RemoteException{
			Hashtable req_msg = new Hashtable();
			req_msg.put("OBJECT", uid);
			req_msg.put("TYPE","DISPATCH");
			req_msg.put("STUBID",stubId);
			req_msg.put("METHOD", "addFilter");
			resultArrived = false;
			exception = false;
			Vector parameters= new Vector ();
			parameters.add(uid1);
			this.dispatchEvent(req_msg, parameters);
			timeout=0;
			while((!resultArrived)&&(timeout<Context.TIMEOUT)){
				try {
					Thread.currentThread().sleep(Context.DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
				timeout++;
			}
			if(exception){
				exception=false;
				throw (RemoteException)result;
			}else{
				if(!resultArrived){
					stubId = renewStubId(this,subs);
					throw new TimeoutException("Server is not alive");
				}else{
					return (String)result; 
				
				}
			}
		}

		
		public void removeFilter() throws RemoteException {
			
		}
		
		/**
		 * Asks the skeleton to switch its request filter to uid1; as with setX, success returns
		 * nothing.
		 */
		public void removeFilter(String uid1) throws RemoteException{
			Hashtable req_msg = new Hashtable();
			req_msg.put("OBJECT", uid);
			req_msg.put("TYPE","DISPATCH");
			req_msg.put("STUBID",stubId);
			req_msg.put("METHOD", "removeFilter");
			resultArrived = false;
			exception = false;
			Vector parameters= new Vector ();
			parameters.add(uid1);
			this.dispatchEvent(req_msg, parameters);
			timeout=0;
			while((!resultArrived)&&(timeout<Context.TIMEOUT)){
				try {
					Thread.currentThread().sleep(Context.DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
				timeout++;
			}
			if(exception){
				exception=false;
				throw (RemoteException)result;
			}else{
				if(!resultArrived){
					stubId = renewStubId(this,subs);
					throw new TimeoutException("Server is not alive");
				}
			}
		}
		
		
		/**
		 * Clearing conn makes a second close a no-op.
		 */
		public void close() throws RemoteException {
		
		
			if(conn != null){
				try {
					conn.removeRemoteEventListener(this,subs);
					Bus.close();
					conn = null;
				} catch (SessionException e) {
					throw new ConnectionException(e.getMessage());
				}
			}
		
		}	
			
		
		/**
		 * Rebuilds conn from eref and resubscribes to the reply channel held in subs; readObject
		 * calls it after deserialization.
		 */
		public void init () throws RemoteException{
			
				conn= Bus.getBus(eref);
				try {
					conn.addRemoteEventListener(this,subs);
				} catch (SessionException e) {
					throw new ConnectionException(e.getMessage());
				}
				
			
		}
		
		
		
		/**
		 * Disconnects this stub before writing its default fields.
		 */
		private void writeObject(ObjectOutputStream os) throws IOException{
			
			try {
				close();
			} catch (RemoteException e) {
				throw new IOException ("Problems with the Event Service");
			}
			os.defaultWriteObject();
		
		}
	
	
		/**
		 * Reconnects once the fields are restored; a bus failure surfaces as an IOException.
		 */
		private void readObject(java.io.ObjectInputStream os) throws IOException, ClassNotFoundException{
			try {
				os.defaultReadObject();
				init();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw new IOException ("Problems with the Event Service");
			}
			
		}
		
		public boolean equals(Object o){
			// Stubs are equal when they hold equal ERefs; anything else is not equal.
			if (!(o instanceof ERemote)) return false;
			return(((ERemote)o).getERef()).equals(getERef());
			
		}
		/**
		 * Builds a separate stub from the same ERef.
		 */
		public ERemote copy() throws RemoteException{
			return (FileRegistry.loadStub(getERef()));
			
		}
		
}
