/*
 * Server side of a place: subscribes to bus events whose OBJECT is its uid and maps each METHOD to
 * join, leave or getUsers on the subclass. Each outcome goes back as a reply event keyed
 * uid:RESULT:stubId, the key the calling stub subscribed with, so only that caller receives it.
 * getBytes sends the stub's class file, and addFilter and removeFilter move the subscription to a
 * new uid.
 */
package ermi.samples.reference;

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

public abstract class PlaceSkel extends EventServer implements RemoteEventListener, Place{

	Hashtable msg = new Hashtable();
	/**
	 * Subscription filter; the same map is passed to add and remove, and its OBJECT entry is
	 * rewritten when uid changes.
	 */
	Hashtable subs = new Hashtable();
	/**
	 * Set from each incoming event; stubId picks the reply key.
	 */
	String method;
	String stubId;
	
	public PlaceSkel( Properties prop ) throws RemoteException {
		super( prop );		
		// A fresh uid per skeleton; only requests whose OBJECT equals it arrive here.
		uid = UID.getUID();
		subs.put( "OBJECT", uid );
		className ="ermi.samples.reference.Place";
		
	    try {
			// A subscription failure makes construction throw ConnectionException.
			conn.addRemoteEventListener( this, subs );
		} catch ( SessionException e ) {
			throw new ConnectionException( e.getMessage() );
		}				
	}		
	
	public void eventArrived( Hashtable event ) { 
		
		// An event without METHOD makes the checks below throw NullPointerException; an unknown
		// METHOD gets no reply, so the stub waits until its timeout.
		method = (String)event.get( "METHOD" );
		stubId = (String)event.get( "STUBID" );
		
		if ( method.equals("join") ) {
			try {			
				// The argument vector the stub dispatched is read from "object"; its first element
				// is the User.
				this.join( (User)((Vector)event.get( "object" )).elementAt( 0 ));				
										
				Hashtable msg = new Hashtable();
				// RESULT VOID marks a method with no return value.
				msg.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
				msg.put( "TYPE", "DISPATCH" );
				msg.put( "METHOD", "join" );
				msg.put( "RESULT", "VOID" );
													
				try {
					dispatchEvent( msg );
				} catch ( RemoteException e3 ) {
					e3.printStackTrace();
				}
			} catch ( RemoteException e ) {
				Hashtable msg = new Hashtable();
				msg.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
				msg.put( "TYPE", "EXCEPTION" );
				msg.put( "METHOD", "join" );
				try {
					dispatchEvent( msg, e );
				} catch ( RemoteException e2 ) {						
					e2.printStackTrace();
				}						
			}
		} else if ( method.equals("leave") ){			
			try {
				this.leave( (User)((Vector)event.get( "object" )).elementAt( 0 ));				
										
				Hashtable msg = new Hashtable();
				msg.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
				msg.put( "TYPE", "DISPATCH" );
				msg.put( "METHOD", "leave" );
				msg.put( "RESULT", "VOID" );
													
				try {
					dispatchEvent( msg );
				} catch ( RemoteException e3 ) {
					e3.printStackTrace();
				}
			} catch ( RemoteException e ) {
				// A RemoteException from the call, such as "Not Found" from PlaceImpl.leave, is
				// sent with TYPE EXCEPTION so the stub rethrows it to its caller.
				Hashtable msg = new Hashtable();
				msg.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
				msg.put( "TYPE", "EXCEPTION" );
				msg.put( "METHOD", "leave" );
				try {
					dispatchEvent( msg, e );
				} catch ( RemoteException e2 ) {						
					e2.printStackTrace();
				}						
			}						
		} else if ( method.equals("getUsers") ){
			try {
				Vector aux = getUsers();
				
				Hashtable msg = new Hashtable();
				msg.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
				msg.put( "TYPE", "DISPATCH" );
				msg.put( "METHOD", "getUsers" );
												
				try {
					dispatchEvent( msg , aux );
				} catch ( RemoteException e3 ) {
					e3.printStackTrace();
				}
			} catch ( RemoteException e ) {
				Hashtable msg = new Hashtable();
				msg.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
				msg.put( "TYPE", "EXCEPTION" );
				msg.put( "METHOD", "getUsers" );
				try {
					dispatchEvent( msg, e );
				} catch ( RemoteException e2 ) {						
					e2.printStackTrace();
				}						
			}						
		} else if ( method.equals("getBytes") ) {
			try {
				String name = Rmic.getClassName( this.className );
				// Reads the stub class file from class_store, named by what Rmic.getClassName
				// gives for className plus "Stub.class".
				byte[] b = getBytes( class_store + name + "Stub.class");
				
				Hashtable msg = new Hashtable();
				// getBytes answers on uid:RESULTDYNAMIC:stubId rather than the RESULT key.
				msg.put( "OBJ", this.uid + ":" + "RESULTDYNAMIC" + ":" + stubId );
				msg.put( "TYPE", "DYSPATCH" );
				msg.put( "METHOD", "getBytes" );
				dispatchEvent( msg, b );
						
			} catch (IOException e) {						
					Hashtable msg = new Hashtable();		
					msg.put( "OBJ", this.uid + ":" + "RESULTDYNAMIC" + ":" + stubId );
					msg.put( "TYPE", "EXCEPTION" );
					msg.put( "METHOD", "getBytes" );
					try {					
						dispatchEvent( msg, e );
					} catch ( RemoteException e2 ) {					
						e2.printStackTrace();
					}									
			} catch ( RemoteException e1 ) {				
				e1.printStackTrace();
			}
		} else if ( method.equals("addFilter" ) ) {
			
				ConnectionException ce = null;
				String oldUID = null;
				// The first argument becomes the new uid: the listener is removed, uid and subs
				// switched, then the listener added again, even if removal failed.
				String newUID = (String)((Vector)event.get( "object" )).elementAt( 0 );
				
				try {
					conn.removeRemoteEventListener( this, subs );
				} catch ( SessionException e ) {
					// Failures go into ce instead of being thrown, so a reply is still sent; if
					// both steps fail, the second one is reported.
					ce = new ConnectionException( e.getMessage() );
				}
				
				oldUID = this.uid;
				this.uid = newUID;
				subs.put( "OBJECT", uid );			    		
		    		
				try {
					conn.addRemoteEventListener( this, subs );
				} catch ( SessionException e ) {
					ce = new ConnectionException( e.getMessage() );
				}	
				
				Hashtable msg = new Hashtable();
				// The reply uses the old uid, because the calling stub still listens on
				// oldUID:RESULT:stubId.
				msg.put( "OBJ", oldUID + ":" + "RESULT" + ":" + stubId );
				msg.put( "METHOD", "addFilter" );
											
				if (ce!=null){
					msg.put( "TYPE", "EXCEPTION" );
					try {
						this.dispatchEvent( msg, ce );
					} catch ( RemoteException e2 ) {						
						e2.printStackTrace();
					}						
				} else {
					msg.put( "TYPE", "DYSPATCH" );
					try {				
						// The old uid is the result the stub's addFilter returns.
						this.dispatchEvent( msg, oldUID );
					} catch ( RemoteException e1 ) {					
						e1.printStackTrace();
					}	
				}				
		} else if ( method.equals("removeFilter" ) ){ 
			// Same resubscription as addFilter; only the success reply differs, carrying RESULT
			// VOID.
			ConnectionException ce = null;
			String oldUID = null;
			String newUID = (String)((Vector)event.get( "object" )).elementAt( 0 );
			
			try {
				conn.removeRemoteEventListener( this, subs );
			} catch ( SessionException e ) {
				ce = new ConnectionException( e.getMessage() );
			}
			
			oldUID = this.uid;
			this.uid = newUID;
			subs.put( "OBJECT", uid );			    		
	    		
			try {
				conn.addRemoteEventListener( this, subs );
			} catch ( SessionException e ) {
				ce = new ConnectionException( e.getMessage() );
			}	
			
			Hashtable msg = new Hashtable();
			msg.put( "OBJ", oldUID + ":" + "RESULT" + ":" + stubId );
			msg.put( "METHOD", "removeFilter" );
										
			if (ce!=null){
				msg.put( "TYPE", "EXCEPTION" );
				try {
					this.dispatchEvent( msg, ce );
				} catch ( RemoteException e2 ) {						
					e2.printStackTrace();
				}						
			} else {
				msg.put( "TYPE", "DYSPATCH" );
				msg.put( "RESULT", "VOID" );
				try {				
					this.dispatchEvent( msg );
				} catch ( RemoteException e1 ) {					
					e1.printStackTrace();
				}	
			}		
		}							
	}
	
	/**
	 * A SessionException while unsubscribing or closing the bus is rethrown as
	 * ConnectionException.
	 */
	public void close() throws RemoteException {
		try {
			conn.removeRemoteEventListener( this, subs );
			Bus.close();	
		} catch ( SessionException e ) {			
			throw new ConnectionException( e.getMessage() );
		}
	}
	
	public void init() throws RemoteException {
		// Registers again with the current subs, so requests for the current uid are answered.
		conn = Bus.getBus( eref );
		try {
	    	conn.addRemoteEventListener( this, subs );
		} catch ( SessionException e ) {
			throw new ConnectionException( e.getMessage() );
		}    				
	}
	
	public ERemote copy() throws RemoteException {
		// Copies are loaded by FileRegistry.loadStub from this object's reference.
		return FileRegistry.loadStub( getERef() );
	}
		
}
