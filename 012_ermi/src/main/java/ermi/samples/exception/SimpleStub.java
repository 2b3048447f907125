/*
 * Acts as the client proxy for Simple over the event bus. Each call puts OBJECT=uid, STUBID,
 * METHOD and a Vector of arguments into a request, dispatches it, then polls the volatile flags
 * that eventArrived sets when the reply tagged uid:RESULT:stubId comes in on the listener thread.
 * The call methods are synchronized because result and the flags are shared, so one stub carries
 * one call at a time. An EXCEPTION reply rethrows the sent exception; no reply renews the stub id
 * and throws TimeoutException. Serialization closes the bus link before writing and reconnects
 * after reading.
 */
package ermi.samples.exception;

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
  implements RemoteEventListener,Simple,EFilter
{
  /**
   * Subscription filter.
   */
  private Hashtable subs = new Hashtable();
  /**
   * Vector.
   */
  private Vector listeners = new Vector();
  /**
   * Boolean value.
   */
  private volatile boolean resultArrived=false;
  /**
   * Boolean value.
   */
  private volatile boolean exception = false;
  /**
   * Result.
   */
  private volatile Object result;
  /**
   * METHOD name.
   */
  private String method;
  /**
   * STUB ID.
   */
  private String stubId;
  /**
   * Integer value.
   */
  private int timeout;
  private int listener_cnt=0;

    /**
     * uid is taken from CLASS_ID and must equal the skeleton's uid for requests to reach it. A
     * fresh stubId gives this stub its own reply tag, so replies meant for other stubs of the same
     * server are not subscribed here.
     */
    public SimpleStub(Properties prop) throws RemoteException {
        super(prop);
        uid = prop.getProperty("CLASS_ID");
        className="ermi.samples.exception.Simple";
        stubId = UID.getUID();
        subs.put("OBJ",uid+":RESULT:"+stubId);
        try {
            conn.addRemoteEventListener(this,subs);
        }
        catch (SessionException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Sets up the same ids as the other constructor but subscribes to nothing and leaves conn
     * null. close does nothing until init connects.
     */
    public SimpleStub(Properties prop,String dum) throws RemoteException {
        super(prop);
        uid=prop.getProperty("CLASS_ID");
        className="ermi.samples.exception.Simple";
        stubId = UID.getUID();
        subs.put("OBJ",uid+":RESULT:"+stubId);
        conn =null;
    }

  /**
   * Method eventArrived
   *
   *
   * @param msg
   */
  public void eventArrived(Hashtable msg){
    // exception is set before resultArrived in every branch. The waiting call stops polling as
    // soon as resultArrived is true, so the flag it checks next must already be visible.
    method = (String)msg.get("METHOD");
    if (method.equals("concat")) {
      result = msg.get("object");
      // Any TYPE other than EXCEPTION counts as success, and its payload is taken as the return
      // value.
      if(((String)msg.get("TYPE")).equals("EXCEPTION")) {
        exception = true;
      }
        resultArrived = true;
    }
    else if (method.equals("setEdad")) {
      result = msg.get("object");
      if(((String)msg.get("TYPE")).equals("EXCEPTION")) {
        exception = true;
      }
      resultArrived = true;
    }
    else if (method.equals("getEdad")) {
      result = msg.get("object");
      if(((String)msg.get("TYPE")).equals("EXCEPTION")) {
        exception = true;
      }
      resultArrived = true;
    }
    else if (method.equals("addFilter")) {
        result = msg.get("object");
        if(((String)msg.get("TYPE")).equals("EXCEPTION")) {
            exception = true;
        }
        resultArrived = true;
    }
    else if (method.equals("removeFilter")) {
        result = msg.get("object");
        if(((String)msg.get("TYPE")).equals("EXCEPTION")) {
            exception = true;
        }
        resultArrived = true;
    }
  }
  /**
   * Method concat
   *
   *
   * @param param1
   * @param param2
   * @param param3
   *
   * @return s
   *
   * @exception RemoteException
   */
   public synchronized String concat(Integer param1, String param2,Integer param3)
      throws RemoteException {
    Hashtable info = new Hashtable();
    info.put("OBJECT",uid);
    info.put("TYPE","DISPATCH");
    info.put("STUBID",stubId);
    info.put("METHOD","concat");
    // The flags are reset before dispatching so that a fast reply arriving during dispatchEvent is
    // not wiped out afterwards.
    resultArrived = false;
    exception = false;
    Vector param = new Vector();
    param.add(param1);
    param.add(param2);
    param.add(param3);
    dispatchEvent(info,param);
    timeout = 0;
    // The wait is bounded at Context.TIMEOUT sleeps of Context.DELAY milliseconds. For example,
    // 100 and 10 would allow about one second before giving up.
    while (!resultArrived && timeout < Context.TIMEOUT) {
      try {
        Thread.currentThread().sleep(Context.DELAY);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // Restores the interrupt flag and stops waiting. The code below then reports a timeout
        // unless a reply already arrived.
        Thread.currentThread().interrupt();
        break;
      }
      timeout++;
    }
    // Exceptions are checked before the timeout. The payload is the exception the skeleton caught,
    // for example ConcatException("FAIL"), and it is thrown as is.
    if(exception) {
      exception = false;
      throw (RemoteException)result;
    }
    // No reply means the loop gave up waiting or was interrupted.
    if(!resultArrived) {
      // Requests after a timeout carry the id returned here rather than the old one.
      stubId = renewStubId(this,subs);
      throw new TimeoutException("Server is not alive");
    }
    // This is the concat result string sent in the DISPATCH reply.
    return (String)result;
  }
  /**
   * Method setEdad
   *
   *
   * @param param1
   *
   * @exception RemoteException
   */
   public synchronized void setEdad(String param1)
      throws RemoteException {
    Hashtable info = new Hashtable();
    info.put("OBJECT",uid);
    info.put("TYPE","DISPATCH");
    info.put("STUBID",stubId);
    info.put("METHOD","setEdad");
    resultArrived = false;
    exception = false;
    Vector param = new Vector();
    param.add(param1);
    // The reply carries no value. Waiting only confirms the server applied the call, or surfaces
    // its exception.
    dispatchEvent(info,param);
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
    if(exception) {
      exception = false;
      throw (RemoteException)result;
    }
    if(!resultArrived) {
      stubId = renewStubId(this,subs);
      throw new TimeoutException("Server is not alive");
    }
  }
  /**
   * Method getEdad
   *
   *
   *
   * @return s
   *
   * @exception RemoteException
   */
   public synchronized String getEdad()
      throws RemoteException {
    Hashtable info = new Hashtable();
    info.put("OBJECT",uid);
    info.put("TYPE","DISPATCH");
    info.put("STUBID",stubId);
    info.put("METHOD","getEdad");
    resultArrived = false;
    exception = false;
    // There are no arguments, so nothing is sent as payload.
    dispatchEvent(info);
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
    if(exception) {
      exception = false;
      throw (RemoteException)result;
    }
    if(!resultArrived) {
      stubId = renewStubId(this,subs);
      throw new TimeoutException("Server is not alive");
    }
    return (String)result;
  }

    /**
     * Asks the skeleton to move to clientUid and returns the skeleton's previous uid from the
     * reply.
     */
    public synchronized String addFilter(String clientUid) throws RemoteException {
        Hashtable info = new Hashtable();
        info.put("OBJECT",uid);
        info.put("TYPE","DISPATCH");
        info.put("STUBID",stubId);
        info.put("METHOD","addFilter");
        resultArrived = false;
        exception = false;
        Vector param = new Vector();
        param.add(clientUid);
        dispatchEvent(info,param);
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
        if(exception) {
            exception = false;
            throw (RemoteException)result;
        }
        if(!resultArrived) {
            stubId = renewStubId(this,subs);
            throw new TimeoutException("Server is not alive");
        }
        return (String)result;
    }

    /**
     * Runs the same exchange with the skeleton as addFilter, but returns nothing.
     */
    public synchronized void removeFilter(String clientUid) throws RemoteException {
        Hashtable info = new Hashtable();
        info.put("OBJECT",uid);
        info.put("TYPE","DISPATCH");
        info.put("STUBID",stubId);
        info.put("METHOD","removeFilter");
        resultArrived = false;
        exception = false;
        Vector param = new Vector();
        param.add(clientUid);
        dispatchEvent(info,param);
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
        if(exception) {
            exception = false;
            throw (RemoteException)result;
        }
        if(!resultArrived) {
            stubId = renewStubId(this,subs);
            throw new TimeoutException("Server is not alive");
        }
    }

    /**
     * Has an empty body, so it sends nothing and changes nothing.
     */
    public void removeFilter() throws RemoteException {
        
    }
    
    /**
     * Method close
     *
     *
     * @exception RemoteException
     *
     */
    public void close() throws RemoteException
    {
        // The null check makes repeated calls, and calls on a never-connected stub, do nothing.
        // conn is cleared only after the listener removal succeeds.
        if(conn!=null) {
            try {
                conn.removeRemoteEventListener(this, subs);
                Bus.close();
                conn = null;
            }
            catch (SessionException e) {
                throw new ConnectionException(e.getMessage());
            }
        }

    }


    public void init() throws RemoteException {
        // Reconnects through eref and subscribes with subs, which still holds the
        // uid:RESULT:stubId tag.
        conn = Bus.getBus(eref);
        try {
            conn.addRemoteEventListener(this, subs);
        }
        catch (SessionException e) {
            throw new ConnectionException(e.getMessage());
        }
    }


    //Serialization
    private void  writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Disconnecting first means this instance has no bus link after it has been written.
            close();
        }
        catch (RemoteException e) {
            throw new IOException("Problems with the Event Service");
        }
        out.defaultWriteObject();
    }

    private void  readObject(ObjectInputStream in) throws IOException,ClassNotFoundException {
        try {
            // Fields are restored before init, so init resubscribes with the restored reply tag.
            in.defaultReadObject();
            // Connection failures are printed and fail the deserialization.
            init();
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw new IOException("Problems with the Event Service");
        }
    }


    public boolean equals (Object another) {
        // Compares references. A null or non-ERemote argument is not equal.
        if (!(another instanceof ERemote)) {
            return false;
        }
        ERemote temp = (ERemote) another;
        // Two objects are equal when their references are equal, so distinct stubs for the same
        // remote object compare equal.
        return (temp.getERef().equals(getERef()));
    }

    public int hashCode() {
        // Uses the same reference as equals, so equal stubs hash alike.
        return getERef().hashCode();
    }

    public ERemote copy() throws RemoteException {
        // Returns a new object built from this stub's reference, with its own stubId if the
        // registry builds it through a constructor.
        return FileRegistry.loadStub(getERef());
    }
}
