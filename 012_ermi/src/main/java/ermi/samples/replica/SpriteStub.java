/*
 * Client half of a replica and the base of SpriteImpl. On construction it subscribes to
 * uid:RESULT, broadcasts getData and waits for another replica's snapshot, then creates the
 * SpriteSkel that serves later calls. setX sends an event addressed by OBJECT, which every skel
 * with the same uid applies, and then blocks for a fixed time. Serialization closes the bus
 * connection and readObject opens it again.
 */
package ermi.samples.replica;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.Context;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.registry.FileRegistry;
import ermi.util.Bus;
import ermi.util.UID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public abstract class SpriteStub extends EventServer implements RemoteEventListener, Sprite {
  
 	/**
 	 * Filter OBJ=uid:RESULT, the channel on which getData replies arrive.
 	 */
 	private Hashtable subs = new Hashtable();

	/**
	 * eventArrived writes this flag and initData polls it, so it is volatile; once it is true,
	 * further snapshots are ignored.
	 */
	private volatile boolean replicaLoaded = false;
	private boolean resultArrived = false;
	private boolean exception     = false;
  
  private String method;

  private Object result;

  private SpriteSkel  replica;

  private int timeout;
  private int listener_cnt = 0;
  
  public SpriteStub(Properties o) throws RemoteException {
		super(o);
  	// The uid is written back into the shared Properties so that the SpriteSkel built below from
  	// the same object receives it too.
  	String classid = o.getProperty("CLASS_ID");
    if (classid==null){
    	uid = UID.getUID();
    	o.setProperty("CLASS_ID",uid);
    } else {
    	uid = classid;
    }
  	className = "ermi.samples.replica.Sprite";
  	subs.put("OBJ",uid+":RESULT");
  	try {
	    conn.addRemoteEventListener(this,subs);
    } catch (SessionException e) {
    	throw new ConnectionException(e.getMessage());
    }
    // The skel is created after initData, so the state comes from another replica, not from this
    // one's own empty copy.
    initData();
    replica = new SpriteSkel(o,this);
  }
    
  public void eventArrived(Hashtable msg){
    
    method = (String) msg.get("METHOD");
    
    // Only the first getData reply is loaded; later replies, such as those sent when other
    // replicas join, are dropped.
    if (method.equals("getData") && !replicaLoaded){

      SpriteData data = (SpriteData) msg.get("object");
	    loadData(data);
  		replicaLoaded = true;

    }
  }
  
  /**
   * Remote Interface
   */
  
  public void setX(int x) throws RemoteException {

		Hashtable msg = new Hashtable();

		msg.put("OBJECT",uid);
		msg.put("TYPE","DISPATCH");
		msg.put("METHOD","setX");
			
		resultArrived = false;
   
		Vector params = new Vector();
		params.add(new Integer(x));

		// The skel reads this Vector back from the message's object entry.
		dispatchEvent(msg,params);
			
			
		// There is no early exit: the call always sleeps TIMEOUT times for DELAY ms each, so for
		// example 10 and 50 give about half a second.
		timeout=0;
		while (timeout<Context.TIMEOUT){
			try {
				Thread.currentThread().sleep(Context.DELAY);
			} catch (InterruptedException e){
				e.printStackTrace();
			}
			timeout++;
		}
  }

  /**
   * Abstract methods from Sprite
   */

  public abstract void update_setX(int x);

  /**
   * General methods
   */
  
  public void close() throws RemoteException {
    // The null check makes a second close do nothing; conn stays set if removing the listener
    // fails.
    if (conn!=null){
      try {
				conn.removeRemoteEventListener(this,subs);
				Bus.close();
				conn = null;
      } catch (SessionException e){
        throw new ConnectionException(e.getMessage());
      }
    }
  }
  
  public void init() throws RemoteException {
    conn = Bus.getBus(eref);
    try {
	    conn.addRemoteEventListener(this,subs);
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }
  
  /**
   * Serializing a stub disconnects it from the bus before its fields are written.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      close();
    } catch (RemoteException e){
      throw new IOException("Problems with the Event Service");
    }
    out.defaultWriteObject();
  }
  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      in.defaultReadObject();
      // Reconnects after the fields are restored.
      init();
    } catch (RemoteException e){
      throw new IOException(e.getMessage());
    }
  }
  
  /**
   * Identity is the eref; an argument that is not an ERemote throws ClassCastException.
   */
  public boolean equals(Object obj){
    return ((ERemote) obj).getERef().equals(this.getERef());
  }

  public ERemote copy() throws RemoteException {
    return (ERemote) FileRegistry.loadStub(this.getERef());
  }
  
  /**
   * Mutates and returns the shared eref; className ermi.samples.replica.Sprite yields CLASS_NAME
   * ermi.samples.replica.SpriteImpl.
   */
  public Properties getERef(){
    eref.setProperty("CLASS_ID",uid);
    eref.setProperty("CLASS_NAME",className+"Impl");
    return eref;
  }

  /**
   * Abstract Class Data
   */

  public abstract void loadData(SpriteData data);

  public abstract SpriteData getData();

  /**
   * Special method to initialize the Object's Data from a Server
   */

  public void initData() throws RemoteException {
  
  	Hashtable msg = new Hashtable();
  	  	
  	msg.put("OBJECT",uid);
    msg.put("TYPE","DISPATCH");
    msg.put("METHOD","getData");
    
    dispatchEvent(msg);

    int i=0;
    // Polls until a reply sets replicaLoaded or TIMEOUT polls have passed; the first replica finds
    // no reply, so it waits the full time and keeps its default field values.
    while (!replicaLoaded && i<Context.TIMEOUT){
			try {
	      Thread.currentThread().sleep(Context.DELAY);
      } catch (InterruptedException e){
        e.printStackTrace();
      }
			i++;
    }

    // Forced to true so that a late reply cannot overwrite state after the constructor has moved
    // on.
    replicaLoaded = true;

  }

}
