/*
 * Acts as the client-side proxy for a remote User object reached over an event bus. Each call
 * sends a request event with OBJECT, STUBID, METHOD and, where needed, a Vector of arguments. The
 * calling thread then polls until eventArrived, running on the thread that delivers bus events,
 * stores the reply and raises a flag. An exception reply is rethrown to the caller. A timeout
 * renews stubId and throws TimeoutException. Serialization detaches the stub from the bus before
 * writing and attaches it again after reading.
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

/**
 * The Stub provides connection between 
 * the method invocation and the data in the server.
 * The client requires an object from this class
 * to invoke the method wanted in remote servers.
 */

public class UserStub extends EventServer implements RemoteEventListener, User, EFilter {
    /**
     * The OBJ key matches the one the skeleton writes on normal replies. Example: CLASS_ID "42"
     * and stubId "s1" give "42:RESULT:s1".
     */
    private Hashtable subs = new Hashtable();

    private Vector listeners=new Vector();
    /**
     * These are written by eventArrived on the bus thread and polled by the caller; volatile makes
     * those writes visible to the polling loop.
     */
    private volatile boolean resultArrived = false;
    private volatile boolean exception = false;

    /**
     * Holds the latest reply payload: either a return value or, when exception is set, the
     * skeleton's RemoteException.
     */
    private Object result;
    private String method;
    private String stubId;
    private int timeout;
    private int listener_cnt=0;
    
   /**
     * Constructor of the class 
     * @param prop Properties object 
     */    public UserStub(Properties prop) throws RemoteException {
        super(prop);
        // stubId is new for each stub, so replies meant for other stubs of the same object miss
        // this subscription.
        uid = prop.getProperty("CLASS_ID");
        className = "ermi.samples.reference.User";
        stubId = UID.getUID();
        
        
        subs.put("OBJ", uid+":RESULT:"+stubId);
        
        try {
            conn.addRemoteEventListener(this, subs);
        } catch (SessionException s) {
            throw new ConnectionException(s.getMessage());
        }
    }

   

    // Builds the stub without registering on the bus
    public UserStub(Properties prop, String s) throws RemoteException {
        // The String argument only selects this overload and is never read. Because conn is null,
        // close does nothing until init attaches the stub.
        super(prop);
        uid = prop.getProperty("CLASS_ID");
        className = "ermi.samples.reference.User";
        stubId = UID.getUID();
        subs.put("OBJ", uid+":RESULT:"+stubId);
        conn = null;
    }
    /**
     * Each branch stores the payload, flags an EXCEPTION reply and sets resultArrived last. Since
     * resultArrived is volatile and written after result, a caller that sees it true also sees the
     * stored result.
     */
    public void eventArrived(Hashtable msg) {
        
        method = (String)msg.get("METHOD");
        
       
        if (method.equals("getName")) {
            result = msg.get("object");
            if (((String)msg.get("TYPE")).equals("EXCEPTION")) {
                exception = true;
                
            }
            resultArrived = true;
        }  else if (method.equals("setName")) {
            result = msg.get("object");
            if (((String)msg.get("TYPE")).equals("EXCEPTION")) {
                exception = true;
                
            }
            resultArrived = true;
        }
        else if (method.equals("addFilter")) {
            result = msg.get("object");
            if (((String)msg.get("TYPE")).equals("EXCEPTION")) {
                exception = true;
            }
            resultArrived = true;
        } else  if (method.equals("removeFilter")) {
            result = msg.get("object");
            if (((String)msg.get("TYPE")).equals("EXCEPTION")) {
                exception = true;
            }
            resultArrived = true;
        } 
        
    }
    
   
    


  
   



public String getName() throws RemoteException  {
                Hashtable sub = new Hashtable();
        
                sub.put("OBJECT", uid);
                sub.put("TYPE", "DISPATCH");
                sub.put("STUBID", stubId);
                
                sub.put("METHOD", "getName");
                // The flags are cleared before the request goes out, so a quick reply is not wiped
                // afterwards.
                resultArrived = false;
                exception = false;
                
                dispatchEvent(sub);
                
                // The wait lasts at most Context.TIMEOUT sleeps of Context.DELAY milliseconds;
                // with TIMEOUT 50 and DELAY 100 that is about 5 seconds. An interrupt is printed
                // and the count goes on.
                timeout = 0;
                while (!resultArrived && timeout < Context.TIMEOUT) {
                    try {
                        Thread.currentThread();
                       Thread.sleep(Context.DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    timeout++;
                }
                // An exception reply also sets resultArrived, so it is checked first and its flag
                // cleared before rethrowing.
                if (exception) {
                    exception = false;
                    throw (RemoteException)result;
                }
                if (!resultArrived && timeout == Context.TIMEOUT) {
                    // After a timeout, renewStubId, given this stub and subs, supplies the stubId
                    // that later requests carry.
                    stubId = renewStubId(this, subs);
                    throw new TimeoutException("Server is not alive");
                }

                return  (String)result;    
}


public void setName(String name) throws RemoteException  {
                Hashtable sub = new Hashtable();
        
                sub.put("OBJECT", uid);
                sub.put("TYPE", "DISPATCH");
                sub.put("STUBID", stubId);
                sub.put("METHOD", "setName");
                resultArrived = false;
                exception = false;
                Vector v = new Vector();
                // The skeleton reads the name from element 0.
                v.add(name);
                dispatchEvent(sub, v);
                
                timeout = 0;
                while (!resultArrived && timeout < Context.TIMEOUT) {
                    try {
                        Thread.currentThread();
                        Thread.sleep(Context.DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    timeout++;
                }
                if (exception) {
                    exception = false;
                    throw (RemoteException)result;
                }
                // The reply payload is ignored; only an exception or a timeout changes the
                // outcome.
                if (!resultArrived && timeout == Context.TIMEOUT) {
                    stubId = renewStubId(this, subs);
                    throw new TimeoutException("Server is not alive");
                }
}


    


    
     public String addFilter(String f) throws RemoteException {
        
                Hashtable sub = new Hashtable();
        
                sub.put("OBJECT", uid);
                sub.put("TYPE", "DISPATCH");
                sub.put("STUBID", stubId);
                sub.put("METHOD", "addFilter");
                resultArrived = false;
                exception = false;
                Vector obj=new Vector();
                obj.add(f);
                dispatchEvent(sub, obj);
               
                timeout = 0;
                while (!resultArrived && timeout < Context.TIMEOUT) {
                    try {
                        Thread.currentThread();
                        Thread.sleep(Context.DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    timeout++;
                }
                if (exception) {
                    exception = false;
                    throw (RemoteException)result;
                }
                if (!resultArrived && timeout == Context.TIMEOUT) {
                    stubId = renewStubId(this, subs);
                    throw new TimeoutException("Server is not alive");
                }

                // The skeleton answers with its uid from before the switch, so this returns that
                // previous id. This stub's own uid and subscription stay unchanged.
                return  (String)result;
}
    
    
     public void removeFilter(String f) throws RemoteException {
            Hashtable sub = new Hashtable();
                sub.put("OBJECT", uid);
                sub.put("TYPE", "DISPATCH");
                sub.put("STUBID", stubId);
                sub.put("METHOD", "removeFilter");
                resultArrived = false;
                exception = false;
                Vector obj=new Vector();
                obj.add(f);
                dispatchEvent(sub, obj);
                timeout = 0;
                while (!resultArrived && timeout < Context.TIMEOUT) {
                    try {
                        Thread.currentThread();
                        Thread.sleep(Context.DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    timeout++;
                }
                if (exception) {
                    exception = false;
                    throw (RemoteException)result;
                }
                if (!resultArrived && timeout == Context.TIMEOUT) {
                    stubId = renewStubId(this, subs);
                    throw new TimeoutException("Server is not alive");
                }
    }
    
    
  
 /**
  * Sends nothing and returns at once.
  */
 public void removeFilter() throws RemoteException {
        
    }
 
 
    
/**
 * After a successful detach conn is cleared, so a second close, or a close on a stub never
 * attached, skips the bus.
 */
public void close() throws RemoteException {
        if (conn != null) {
            try {
                conn.removeRemoteEventListener(this, subs);
                Bus.close();
                conn = null;
            } catch (SessionException s) {
                throw new ConnectionException(s.getMessage());
            }
        }
    }

    public void init () throws RemoteException
    {
        // The stub re-registers with its existing subs, so it keeps the same stubId.
        conn =  Bus.getBus(eref);
        
        try {
        conn.addRemoteEventListener(this, subs);
        } catch (SessionException s) {
            throw new ConnectionException(s.getMessage());
        }

    }
    
    /**
     * The stub is detached before the default fields are written, so this instance gets no replies
     * until init runs again.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            close();
        } catch (RemoteException e) {
            throw new IOException("Problems with the Event Service");
        }
        out.defaultWriteObject();
    }

    /**
     * A RemoteException from init is rethrown as an IOException with the same message.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            in.defaultReadObject();
            // Reattaches using the deserialized eref.
            init();
        } catch (RemoteException e) {
            throw new IOException(e.getMessage());
        }
    }
    

    
    
    public ERemote copy() throws RemoteException {
   
        return FileRegistry.loadStub(getERef());
      
    }
   
    /**
     * Stubs are equal when their references are equal; a non-ERemote argument throws
     * ClassCastException and null throws NullPointerException.
     */
    public boolean equals(Object o) {
        return ((ERemote)o).getERef().equals(getERef());
    }

}
