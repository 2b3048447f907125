/*
 * Connects bus requests to the server's own User methods, which a subclass must supply. The
 * constructor subscribes with a filter keyed OBJECT to a fresh uid. eventArrived then picks a
 * branch by the METHOD string, calls the matching method and sends back an event tagged with the
 * caller's stubId. That event carries TYPE DISPATCH with the value, or TYPE EXCEPTION with the
 * thrown exception. addFilter and removeFilter move the object to a new uid by unsubscribing and
 * subscribing again. close and init detach the listener from the bus and attach it again.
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

/**
 * The Skeleton provides connection between 
 * the data in the server and the method invocation.
 * UserSkel is a class that must be implemented by the server
 * in order to make available data in the machine. Is also an event listener 
 * in order to catch method call request from a stub.
 */

public abstract class UserSkel extends EventServer implements RemoteEventListener, User {

	 /**
	  * Both are taken from the latest request and overwritten by each eventArrived call; every
	  * reply reads stubId from here.
	  */
	 String method;
	 String stubId;
     Hashtable msg = new Hashtable();
     
     /**
      * Bus subscription whose OBJECT entry is the current uid, so only requests addressed to this
      * object arrive; the same instance is passed when adding and removing the listener.
      */
     Hashtable subs = new Hashtable();

     /**
     * Constructor of the class 
     * @param prop Properties object 
     */
    public UserSkel(Properties prop) throws RemoteException {
        // The listener is registered on conn right after super(prop) returns, so the superclass
        // constructor has to leave conn ready.
        super(prop);
        uid = UID.getUID();
        subs.put("OBJECT", uid);
        className = "ermi.samples.reference.User";

        try {
            conn.addRemoteEventListener(this, subs);
        } catch (SessionException s) {
            throw new ConnectionException(s.getMessage());
        }
    }

    /**
     * A METHOD value matching none of the five branches gets no reply. Normal replies are keyed
     * OBJ uid:RESULT:stubId, the key the calling stub subscribed with.
     */
    public void eventArrived(Hashtable msg) {
        method = (String)msg.get("METHOD");
        stubId = (String)msg.get("STUBID");

		
 if (method.equals("getName")) {
            try {
                String result = getName();
                
                Hashtable sub = new Hashtable();           
                // Example: uid "u1" and stubId "s7" give OBJ "u1:RESULT:s7", with the returned
                // string as payload.
                sub.put("OBJ", uid+":RESULT:"+stubId);
                sub.put("TYPE", "DISPATCH");
                sub.put("METHOD", "getName");

                try {
                    dispatchEvent(sub, result);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            } catch (RemoteException ex) {
                // The RemoteException itself is the payload; the stub casts it back and throws it
                // to its caller.
                Hashtable sub = new Hashtable();
                sub.put("OBJ", uid+":RESULT:"+stubId);
                sub.put("TYPE", "EXCEPTION");
                sub.put("METHOD", "getName");
                try {
                    dispatchEvent(sub, ex);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            }
        } 
               else if (method.equals("setName")) {
            try {
                
                setName((String)((Vector)(msg.get("object"))).elementAt(0));
                
                Hashtable sub = new Hashtable();           
                sub.put("OBJ", uid+":RESULT:"+stubId);
                sub.put("TYPE", "DISPATCH");
                sub.put("METHOD", "setName");
                // There is no return value, so RESULT is VOID and the event is sent without a
                // payload.
                sub.put("RESULT", "VOID");
                try {
                    dispatchEvent(sub);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            } catch (RemoteException ex) {
                Hashtable sub = new Hashtable();
                sub.put("OBJ", uid+":RESULT:"+stubId);
                sub.put("TYPE", "EXCEPTION");
                sub.put("METHOD", "setName");
                try {
                    dispatchEvent(sub, ex);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            } 
        }
                                        else if (method.equals("getBytes")) {
            try {
                // The stub class file path is class_store, then the name from Rmic.getClassName,
                // then "Stub.class". The reply key uses RESULTDYNAMIC rather than RESULT.
                String compiledClassName = Rmic.getClassName(className);

                byte[] stubClass = getBytes(class_store + compiledClassName + "Stub.class");
                Hashtable sub = new Hashtable();
                sub.put("OBJ", uid+":RESULTDYNAMIC:"+stubId);
                sub.put("TYPE", "DYSPATCH");
                sub.put("METHOD", "getBytes");
                dispatchEvent(sub, stubClass);
            } catch (IOException e1) {
                Hashtable sub = new Hashtable();
                sub.put("OBJ", uid+":RESULTDYNAMIC:"+stubId);
                sub.put("TYPE", "EXCEPTION");
                sub.put("METHOD", "getBytes");
                try {
                    dispatchEvent(sub, e1);
                } catch (RemoteException re2) {
                        re2.printStackTrace();
                    }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
          else if (method.equals("addFilter")) {
            // An error in either bus call is kept in exception, and a later one replaces an
            // earlier one. The uid swap happens even if the removal failed.
            ConnectionException exception = null;
            String result = (String)((Vector)(msg.get("object"))).elementAt(0);
            try {
                conn.removeRemoteEventListener(this, subs);
            } catch (SessionException ex) {
                exception = new ConnectionException(ex.getMessage());
            }
            
            String prev_uid = uid;
            uid = result;
            subs.put("OBJECT", uid);
            try {
                conn.addRemoteEventListener(this, subs);
            } catch (SessionException ex) {
                exception = new ConnectionException(ex.getMessage());
            }
            Hashtable sub = new Hashtable();
            // The reply goes to the old uid because the stub still listens there. Example: uid "A"
            // and argument "B" answer on "A:RESULT:s7" with payload "A", and later requests need
            // OBJECT "B".
            sub.put("OBJ", prev_uid+":RESULT:"+stubId);
            sub.put("METHOD", "addFilter");
            if (exception != null) {
                sub.put("TYPE", "EXCEPTION");
                try {
                    dispatchEvent(sub, exception);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            } else {
                sub.put("TYPE", "DYSPATCH");
                try {
                    dispatchEvent(sub, prev_uid);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            }
        }
          else if (method.equals("removeFilter")) {
            // Same switch as addFilter, but a successful reply is void and has no payload.
            ConnectionException exception = null;
            String result = (String)((Vector)(msg.get("object"))).elementAt(0);
            try {
                conn.removeRemoteEventListener(this, subs);
            } catch (SessionException ex) {
                exception = new ConnectionException(ex.getMessage());
            }
            String prev_uid = uid;
            uid = result;
            subs.put("OBJECT", uid);
            try {
                conn.addRemoteEventListener(this, subs);
            } catch (SessionException ex) {
                exception = new ConnectionException(ex.getMessage());
            }
            Hashtable sub = new Hashtable();
            sub.put("OBJ", prev_uid+":RESULT:"+stubId);
            sub.put("METHOD", "removeFilter");
            if (exception != null) {
                sub.put("TYPE", "EXCEPTION");
                try {
                    dispatchEvent(sub, exception);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            } else {
                sub.put("TYPE", "DYSPATCH");
                sub.put("RESULT", "VOID");
                try {
                    dispatchEvent(sub);
                } catch (RemoteException rex) {
                        rex.printStackTrace();
                    }
            }
        } 
    }

    /**
     * The listener is removed before the bus is closed. init undoes this by getting a bus for eref
     * and registering again with the current subs.
     */
    public void close() throws RemoteException {
        try {
            conn.removeRemoteEventListener(this, subs);
            Bus.close();
        } catch (SessionException s) {
            throw new ConnectionException(s.getMessage());
        }
    }

    public void init() throws RemoteException {
        conn = Bus.getBus(eref);
        try {
            conn.addRemoteEventListener(this, subs);
        } catch (SessionException s) {
            throw new ConnectionException(s.getMessage());
        }
    }

    /**
     * Delegates to FileRegistry.loadStub with this object's reference.
     */
    public ERemote copy() throws RemoteException {
    
        return FileRegistry.loadStub(getERef());
   
    }


}
