/*
 * Server side of one replica. It listens for messages whose OBJECT is the shared uid and applies
 * broadcast setX calls to its stub through update_setX. It answers getData requests by sending the
 * stub's current snapshot on the uid:RESULT channel, which joining stubs listen on. It reuses the
 * CLASS_ID that the stub placed in the Properties, so stub and skel share one uid.
 */
package ermi.samples.replica;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.registry.FileRegistry;
import ermi.util.Bus;
import ermi.util.UID;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SpriteSkel extends EventServer implements RemoteEventListener{

  String method;
  SpriteStub stub;

	Hashtable msg = new Hashtable();
	Hashtable subs = new Hashtable();

  public SpriteSkel(Properties o,SpriteStub stub) throws RemoteException {
    super(o);
  	// When SpriteStub builds this skel, CLASS_ID is already set; only a skel built on its own
  	// creates a new uid.
  	String classid = o.getProperty("CLASS_ID");
    if (classid==null){
    	uid = UID.getUID();
    	o.setProperty("CLASS_ID",uid);
    } else {
    	uid = classid;
    }
  	subs.put("OBJECT",uid);
    this.stub = stub;
    className = "ermi.samples.replica.Sprite";
    try {
	    conn.addRemoteEventListener(this,subs);
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }
    
  public void eventArrived(Hashtable msg){
    
    method = (String) msg.get("METHOD");
    
    // Messages whose METHOD is neither setX nor getData are ignored.
    if (method.equals("setX")){
      
      Vector params = (Vector) msg.get("object");
      // The sender packs one Integer into a Vector; update_setX writes x without broadcasting it
      // again.
      stub.update_setX(((Integer) params.elementAt(0)).intValue());

    } else if (method.equals("getData")){
    	
    	SpriteData data = stub.getData();

    	Hashtable event = new Hashtable();

    	event.put("OBJ",uid+":RESULT");
    	event.put("METHOD","getData");
    	
      try {
    		this.dispatchEvent(event,data);
      } catch (RemoteException e){
        e.printStackTrace();
      }
    }

  }
  
  public void close() throws RemoteException {
    try {
			conn.removeRemoteEventListener(this,subs);
			Bus.close();
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }
  
  public void init() throws RemoteException {
    // Fetches a fresh bus for eref and registers the same OBJECT filter again.
    conn = Bus.getBus(eref);
    try {
	    conn.addRemoteEventListener(this,subs);
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }
      
  public ERemote copy() throws RemoteException {
    return (ERemote) FileRegistry.loadStub(this.getERef());
  }
  
}
