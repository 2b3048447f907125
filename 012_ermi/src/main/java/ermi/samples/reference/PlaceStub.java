/*
 * Client proxy for a place: each call publishes a request event with OBJECT, STUBID and METHOD,
 * then polls until eventArrived stores the reply or the timeout runs out. Replies arrive through a
 * subscription on uid:RESULT:stubId, the key the skeleton answers on. resultArrived, exception and
 * result are single fields, so two calls in flight on one stub overwrite each other's state.
 * Serializing closes the bus connection; deserializing runs init to subscribe again.
 */
package ermi.samples.reference;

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

public class PlaceStub extends EventServer implements RemoteEventListener, Place, EFilter {	
	
	private Hashtable subs = new Hashtable();
	private Vector listeners = new Vector();
	/**
	 * volatile so the polling caller sees what eventArrived writes.
	 */
	private volatile boolean resultArrived = false;
	private volatile boolean exception = false;
	/**
	 * Reply payload: a return value, or the RemoteException to rethrow when exception is set.
	 */
	private Object result;
	private String method; 
	private String stubId;
	/**
	 * Sleeps so far in the current wait, compared with Context.TIMEOUT.
	 */
	private int timeout; 
	private int listener_cnt = 0;
		
	public PlaceStub( Properties prop ) throws RemoteException {
		super( prop );
		// The target uid comes from CLASS_ID; a fresh stubId keeps replies for other stubs of the
		// same object away.
		uid = prop.getProperty( "CLASS_ID" );
		className ="ermi.samples.reference.Place";
		stubId = UID.getUID();
		
		// Only events whose OBJ is uid:RESULT:stubId, the key PlaceSkel puts on its replies, are
		// delivered here.
		subs.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
	    
	    try {
			conn.addRemoteEventListener( this, subs );
		} catch ( SessionException e ) {
			throw new ConnectionException( e.getMessage() );
		}								
	}
	
	/**
	 * Sets up uid, stubId and the reply filter without connecting; close() does nothing while conn
	 * is null.
	 */
	public PlaceStub( Properties prop , String eref ) throws RemoteException  {
		super( prop );
		uid = prop.getProperty( "CLASS_ID" );
		className ="ermi.samples.reference.Place";
		stubId = UID.getUID();
		
		subs.put( "OBJ", this.uid + ":" + "RESULT" + ":" + stubId );
		
		// no listener is registered until init() is called
		conn = null;
	}	
	
	/**
	 * Every handled METHOD is treated alike; an unknown one is ignored and its caller times out.
	 */
	public void eventArrived( Hashtable result ) {
		
		method = (String)result.get( "METHOD" );
		
		if ( method.equals( "join" ) ) {		
				this.result =  result.get( "object" );										
				if (((String)result.get( "TYPE" )).equals( "EXCEPTION" ))
					exception = true;
				// resultArrived is written last, so a caller that sees it true also sees result
				// and exception.
				resultArrived = true;				
			} else if ( method.equals( "leave" ) ) {		
				this.result =  result.get( "object" );										
				if (((String)result.get( "TYPE" )).equals( "EXCEPTION" ))
					exception = true;
				resultArrived = true;				
			} else if ( method.equals( "getUsers" ) ) {		
				this.result =  result.get( "object" );										
				if (((String)result.get( "TYPE" )).equals( "EXCEPTION" ))
					exception = true;
				resultArrived = true;				
			} else if ( method.equals( "addFilter" ) ) {		
				this.result =  result.get( "object" );										
				if (((String)result.get( "TYPE" )).equals( "EXCEPTION" ))
					exception = true;
				resultArrived = true;				
			} else if ( method.equals( "removeFilter" ) ) {
				this.result =  result.get( "object" );										
				if (((String)result.get( "TYPE" )).equals( "EXCEPTION" ))
					exception = true;
				resultArrived = true;				
			}	
	}	
	
	public void join( User u ) throws RemoteException {		
		Hashtable msg = new Hashtable();
		
		msg.put( "OBJECT", this.uid );
		msg.put( "TYPE", "DISPATCH" );
		msg.put( "STUBID", stubId );
		msg.put( "METHOD", "join" );
				
		// Flags are reset before the request goes out, so a quick reply can't be wiped afterwards.
		resultArrived = false;
		exception = false;
		Vector vdata = new Vector();
		// For a stub, copy() loads a new one from the same reference through FileRegistry.
		vdata.add( u.copy() );
		this.dispatchEvent( msg, vdata );
											
		timeout = 0;
		// Sleeps Context.DELAY ms per round for at most Context.TIMEOUT rounds; with TIMEOUT 100
		// and DELAY 50, a silent server costs about 5 s.
		while ( !resultArrived && timeout < Context.TIMEOUT) {			
			try {
				 Thread.currentThread().sleep( Context.DELAY );
			} catch ( InterruptedException e1 ) {				
				e1.printStackTrace();
			}			
			timeout++;
		}
										
		// Checked first; the flag is cleared, then the RemoteException the skeleton sent is
		// thrown.
		if (exception){
			exception = false;
			throw (RemoteException)result;
		}
		if (!resultArrived) {
			// On timeout renewStubId supplies a new stubId, which later requests carry in STUBID,
			// and TimeoutException is thrown.
			stubId = renewStubId( this, subs );
			RemoteException e = new TimeoutException( "Server is not alive" );				
			throw e;
		}				
	}	
	
	public void leave( User u ) throws RemoteException {		
		Hashtable msg = new Hashtable();
		
		msg.put( "OBJECT", this.uid );
		msg.put( "TYPE", "DISPATCH" );
		msg.put( "STUBID", stubId );
		msg.put( "METHOD", "leave" );
				
		resultArrived = false;
		exception = false;
		Vector vdata = new Vector();
		vdata.add( u.copy() );
		this.dispatchEvent( msg, vdata );
											
		timeout = 0;
		while ( !resultArrived && timeout < Context.TIMEOUT) {			
			try {
				 Thread.currentThread().sleep( Context.DELAY );
			} catch ( InterruptedException e1 ) {				
				e1.printStackTrace();
			}			
			timeout++;
		}
										
		if (exception){
			exception = false;
			throw (RemoteException)result;
		}
		if (!resultArrived) {
			stubId = renewStubId( this, subs );
			RemoteException e = new TimeoutException( "Server is not alive" );				
			throw e;
		}		
	}	
	
	public Vector getUsers() throws RemoteException {
		Hashtable msg = new Hashtable();
		
		msg.put( "OBJECT", this.uid );
		msg.put( "TYPE", "DISPATCH" );
		msg.put( "STUBID", stubId );
		msg.put( "METHOD", "getUsers" );
				
		resultArrived = false;
		exception = false;
		// No arguments, so no data vector is dispatched.
		this.dispatchEvent( msg );
											
		timeout = 0;
		while ( !resultArrived && timeout < Context.TIMEOUT) {			
			try {
				 Thread.currentThread().sleep( Context.DELAY );
			} catch ( InterruptedException e1 ) {				
				e1.printStackTrace();
			}			
			timeout++;
		}
										
		if (exception){
			exception = false;
			throw (RemoteException)result;
		}
		if (!resultArrived) {
			stubId = renewStubId( this, subs );
			RemoteException e = new TimeoutException( "Server is not alive" );				
			throw e;
		}		
		
		return (Vector)result;
	}
	
	/**
	 * The skeleton takes expression as its new uid and replies with its previous uid, which is
	 * returned here.
	 */
	public String addFilter( String expression ) throws RemoteException {
		Hashtable msg = new Hashtable();
		
		msg.put( "OBJECT", this.uid );
		msg.put( "TYPE", "DISPATCH" );
		msg.put( "STUBID", stubId );
		msg.put( "METHOD", "addFilter" );
				
		resultArrived = false;
		exception = false;
		Vector vdata = new Vector();
		vdata.add( expression );
		this.dispatchEvent( msg, vdata );
											
		timeout = 0;
		while ( !resultArrived && timeout < Context.TIMEOUT) {			
			try {
				 Thread.currentThread().sleep( Context.DELAY );
			} catch ( InterruptedException e1 ) {				
				e1.printStackTrace();
			}			
			timeout++;
		}
										
		if (exception){
			exception = false;
			throw (RemoteException)result;
		}
		if (!resultArrived) {
			stubId = renewStubId( this, subs );
			RemoteException e = new TimeoutException( "Server is not alive" );				
			throw e;
		}		
		
		return (String)result;
	}
	
	/**
	 * filterId likewise becomes the skeleton's new uid; success returns nothing.
	 */
	public void removeFilter( String filterId ) throws RemoteException {
		Hashtable msg = new Hashtable();
			
		msg.put( "OBJECT", this.uid );
		msg.put( "TYPE", "DISPATCH" );
		msg.put( "STUBID", stubId );
		msg.put( "METHOD", "removeFilter" );
					
		resultArrived = false;
		exception = false;
		Vector vdata = new Vector();
		vdata.add( filterId );
		this.dispatchEvent( msg, vdata );
												
		timeout = 0;
		while ( !resultArrived && timeout < Context.TIMEOUT) {			
			try {
				 Thread.currentThread().sleep( Context.DELAY );
			} catch ( InterruptedException e1 ) {				
				e1.printStackTrace();
			}			
			timeout++;
		}
											
		if (exception){
			exception = false;
			throw (RemoteException)result;
		}
		if (!resultArrived) {
			stubId = renewStubId( this, subs );
			RemoteException e = new TimeoutException( "Server is not alive" );				
			throw e;
		}
			
	}
	
	public void removeFilter() throws RemoteException {
	}
	
	public void close() throws RemoteException {
		// conn is cleared afterwards, so a second close does nothing.
		if (conn!=null){
			try {
				conn.removeRemoteEventListener( this, subs );
				Bus.close();
				conn = null;
			} catch ( SessionException e ) {			
				throw new ConnectionException( e.getMessage() );
			}
		}
	}
	
	public void init() throws RemoteException {
		// Reconnects for eref and registers with the restored subs, keeping the same reply key.
		conn = Bus.getBus( eref );
	    try {
	    	conn.addRemoteEventListener( this, subs );
		} catch ( SessionException e ) {
			throw new ConnectionException( e.getMessage() );
		}    				
	}
	
	private void writeObject( ObjectOutputStream out ) throws IOException {		
		try {
			// Unsubscribes and closes the connection before the fields are written; a failure
			// becomes IOException.
			close();
		} catch ( RemoteException e ) {
			throw new IOException( "Problems with the Event Service" );
		}		

		out.defaultWriteObject();
	}
	
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {		
		try {
			in.defaultReadObject();
			// init runs after the fields are restored, so the received stub listens for replies
			// again.
			init();
		} catch ( RemoteException e ) {			
			throw new IOException( e.getMessage() );
		}
	}	
	
	public boolean equals( Object o ) {	
		// Stubs are equal when their getERef() values are equal; o must be an ERemote.
		return ( (ERemote)o ).getERef().equals( getERef() ); 
	}
	
	public ERemote copy() throws RemoteException {
		// Loads a fresh stub from this stub's reference through FileRegistry.
		return FileRegistry.loadStub( getERef() );
	}

}
