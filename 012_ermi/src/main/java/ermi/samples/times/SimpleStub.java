/*
 * Client-side proxy that carries each call on the Simple interface across an event bus instead of
 * a direct connection. Each call method builds a DISPATCH event naming the target class id, this
 * stub's id and the method, sends it with dispatchEvent, then polls shared volatile flags until
 * eventArrived, subscribed to replies keyed "uid:RESULT:stubId", records the reply or the poll
 * budget runs out. The call methods are synchronized because the reply fields are shared, so a
 * stub has one call in flight at a time. Serialization closes the bus subscription before writing,
 * and reading reconnects through init().
 */
package ermi.samples.times;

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

public class SimpleStub 
  extends EventServer 
  implements RemoteEventListener, Simple, EFilter  
{

  /**
   * Subscription filter given to the connection; its single "OBJ" key selects only replies
   * addressed to this stub's id.
   */
  private Hashtable subs;
  private Vector listeners;
  /**
   * Written by the listener thread in eventArrived and read by the polling caller, hence volatile.
   */
  private volatile boolean resultArrived;
  /**
   * Set when a reply has TYPE "EXCEPTION"; the call methods clear it before dispatching and after
   * rethrowing.
   */
  private volatile boolean exception;
  /**
   * Reply payload: either the return value or the exception object to be thrown.
   */
  private volatile Object result;
  /**
   * Method name of the most recent reply event, overwritten by every eventArrived call.
   */
  private String method;
  /**
   * Unique per stub from UID.getUID(), so replies for different stubs of the same object do not
   * mix; replaced after a timeout.
   */
  private String stubId;
  /**
   * Counts poll ticks of the current call; a field rather than a local, but only touched inside
   * synchronized methods.
   */
  private int timeout;
  private int listener_cnt;

  public SimpleStub(Properties prop) throws RemoteException {
    super(prop);

    /* initialize all the attributes */
    subs = new Hashtable();
    listeners = new Vector();
    resultArrived = false;
    exception = false; 
    listener_cnt = 0;

    // The target object is identified by the CLASS_ID property; className is fixed to the Simple
    // interface.
    uid = prop.getProperty("CLASS_ID");
    className = "ermi.samples.times.Simple";

    stubId = UID.getUID();

    // For example, with CLASS_ID "A" and stub id "B" the stub listens for "A:RESULT:B".
    subs.put("OBJ", uid + ":RESULT:" + stubId);
   
    try{
      // Registering here means the stub is ready to receive replies as soon as the constructor
      // returns; a SessionException becomes a ConnectionException.
      conn.addRemoteEventListener(this, subs);
    }catch(SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }

  /* Constructor to create a StubServer independent of the Event Service */
  public SimpleStub(Properties prop, String uid) throws RemoteException {
    // Builds the same subscription as the other constructor but leaves conn null, so nothing is
    // registered until init() connects through Bus.getBus(eref).
    super(prop);

    /* initialize all the attributes */
    subs = new Hashtable();
    listeners = new Vector();
    resultArrived = false;
    exception = false;
    listener_cnt = 0;

    this.uid = prop.getProperty("CLASS_ID");
    className = "ermi.samples.times.Simple";

    stubId = UID.getUID();

    subs.put("OBJ", this.uid + ":RESULT:" + stubId);
    conn = null;
  }


  /**
   * Replies for the four known methods are handled the same way; events with any other METHOD are
   * ignored.
   */
  public void eventArrived(Hashtable event){
    method = (String)event.get("METHOD");  

    if(method.equals("sayMsg")){
      result = event.get("object");
      // The exception flag is set before resultArrived, so a caller that sees resultArrived true
      // already sees the right exception state.
      if(((String)event.get("TYPE")).equals("EXCEPTION"))
        exception = true;
      resultArrived = true;
    }else if(method.equals("getMsg")){
      result = event.get("object");
      if(((String)event.get("TYPE")).equals("EXCEPTION"))
        exception = true;
      resultArrived = true;
    }else if(method.equals("addFilter")){
      result = event.get("object");
      if(((String)event.get("TYPE")).equals("EXCEPTION"))
        exception = true;
      resultArrived = true;
    }else if(method.equals("removeFilter")){
      result = event.get("object");
      if(((String)event.get("TYPE")).equals("EXCEPTION"))
        exception = true;
      resultArrived = true;
    } 
  }
 
  /**
   * Sends msg as the single argument and waits for an acknowledgement; nothing is returned.
   */
  public synchronized void sayMsg(String msg) throws RemoteException {
    Hashtable send = new Hashtable();
    send.put("OBJECT", uid);
    send.put("TYPE", "DISPATCH");
    send.put("STUBID", stubId);
    send.put("METHOD", "sayMsg");

    // Flags are reset before dispatching so a reply to this call cannot be confused with a
    // previous call's state.
    resultArrived = false;
    exception = false;
    Vector v = new Vector();
    v.add(msg);

    dispatchEvent(send, v);    

    timeout = 0;    
    // Waits at most Context.TIMEOUT sleeps of Context.DELAY milliseconds each; an interrupt is
    // printed and still counts as one tick.
    while(!resultArrived && timeout < Context.TIMEOUT){
      try{
        Thread.currentThread().sleep(Context.DELAY);
      }catch(InterruptedException e){
        e.printStackTrace();
      }
      timeout++;
    } 
    
    // Checked before the timeout test because an exception reply also sets resultArrived; the
    // payload is thrown as a RemoteException.
    if(exception){
      exception = false;
      throw (RemoteException)result;
    }
    
    // The loop ran out without a reply only when no result has arrived.
    if(!resultArrived){
      // A fresh id from renewStubId tags later calls, and the caller gets a TimeoutException.
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
    }
    
  }

  public synchronized String getMsg() throws RemoteException {
    Hashtable send = new Hashtable();
    send.put("OBJECT", uid);
    send.put("TYPE", "DISPATCH");
    send.put("STUBID", stubId);
    send.put("METHOD", "getMsg");

    resultArrived = false;
    exception = false;
    // No arguments, so the overload without an argument Vector is used.
    dispatchEvent(send);    

    timeout = 0;    
    while(!resultArrived && timeout < Context.TIMEOUT){
      try{
        Thread.currentThread().sleep(Context.DELAY);
      }catch(InterruptedException e){
        e.printStackTrace();
      }
      timeout++;
    } 
    
    if(exception){
      exception = false;
      throw (RemoteException)result;
    }
    
    if(!resultArrived){
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
    }
    
    // The reply payload is returned as a String.
    return (String)result;
  }

  public synchronized String addFilter(String ref) throws RemoteException {
    Hashtable send = new Hashtable();
    send.put("OBJECT", uid);
    send.put("TYPE", "DISPATCH");
    send.put("STUBID", stubId);
    send.put("METHOD", "addFilter");

    resultArrived = false;
    exception = false;
    Vector v = new Vector();
    v.add(ref);

    dispatchEvent(send, v);    

    timeout = 0;    
    while(!resultArrived && timeout < Context.TIMEOUT){
      try{
        Thread.currentThread().sleep(Context.DELAY);
      }catch(InterruptedException e){
        e.printStackTrace();
      }
      timeout++;
    } 
    
    if(exception){
      exception = false;
      throw (RemoteException)result;
    }
    
    if(!resultArrived){
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
    }
    
    // Returns the String the server sent back for the added filter.
    return (String)result;
  }

  public synchronized void removeFilter(String filterId) throws RemoteException {
    Hashtable send = new Hashtable();
    send.put("OBJECT", uid);
    send.put("TYPE", "DISPATCH");
    send.put("STUBID", stubId);
    send.put("METHOD", "removeFilter");

    resultArrived = false;
    exception = false;
    Vector v = new Vector();
    v.add(filterId);

    // filterId is the single argument; the reply carries no value to return.
    dispatchEvent(send, v);    

    timeout = 0;    
    while(!resultArrived && timeout < Context.TIMEOUT){
      try{
        Thread.currentThread().sleep(Context.DELAY);
      }catch(InterruptedException e){
        e.printStackTrace();
      }
      timeout++;
    } 
    
    if(exception){
      exception = false;
      throw (RemoteException)result;
    }
    
    if(!resultArrived){
      stubId = renewStubId(this, subs);
      throw new TimeoutException("Server is not alive");
    }
    
  }

  /**
   * The no-argument form sends nothing and returns at once.
   */
  public void removeFilter() throws RemoteException{};

  public void close() throws RemoteException {
    // A null conn means the stub is already closed or never connected, so repeated close calls
    // return quietly.
    if (conn == null)
      return;    

    try{   
      // Unsubscribes before closing the bus; conn is nulled so a later close or writeObject does
      // nothing more.
      conn.removeRemoteEventListener(this, subs);
      Bus.close();
      conn = null;
    }catch(SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }

  public void init() throws RemoteException {
    // Reconnects with the same subs, so replies are again matched against the current stubId.
    conn = Bus.getBus(eref);
  
    try {
      conn.addRemoteEventListener(this, subs);
    } catch (SessionException e) {
      throw new ConnectionException(e.getMessage());
    } 
 
  }

  /* SERIALIZATION */

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Closing first disconnects this stub from the bus before its fields are written; a
      // RemoteException is reported as an IOException.
      close();
    } catch (RemoteException e) {
      throw new IOException("Problems with the Event Service");
    }
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {

    try{
      // Reconnects after the fields are restored.
      in.defaultReadObject();
      // A RemoteException from reconnecting is rethrown as an IOException carrying the same
      // message.
      init();
    }catch(RemoteException e){ throw new IOException(e.getMessage()); }
  }


  public boolean equals(Object o){
    // Two stubs are equal when their ERefs are equal, whatever other state they hold.
    return ((ERemote)o).getERef().equals(getERef());
  }

  public ERemote copy() throws RemoteException {
    // Builds a new, separately subscribed stub for the same ERef through FileRegistry.
    return FileRegistry.loadStub(getERef());
  }
  
}
