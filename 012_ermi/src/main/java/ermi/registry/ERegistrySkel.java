/*
 * Serves registry calls that arrive as bus events. It subscribes to events whose OBJECT is its uid
 * (REGISTRY at first), reads METHOD, STUBID and an argument Vector under "object", and runs the
 * matching registry operation that ERegistryImpl implements. Each answer goes to OBJ
 * "<uid>:RESULT:<STUBID>" as TYPE DISPATCH with the result, or as TYPE EXCEPTION carrying the
 * thrown exception; void calls send RESULT VOID instead. getBytes answers on the RESULTDYNAMIC
 * channel that BusClassLoader listens on, and addFilter and removeFilter move the subscription to
 * another uid.
 */
package ermi.registry;

import ants.comm.RemoteEventListener;
import ants.comm.SessionException;

import ermi.ConnectionException;
import ermi.ERemote;
import ermi.EventServer;
import ermi.RemoteException;
import ermi.Rmic;
import ermi.util.Bus;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public abstract class ERegistrySkel extends EventServer implements RemoteEventListener, ERegistry {
    
    /**
     * Method and STUBID of the event being handled; each incoming event overwrites them.
     */
    String method;
    String stubId;
    Hashtable msg = new Hashtable();
    Hashtable subs = new Hashtable();
    
    public ERegistrySkel(Properties eref) throws RemoteException {
        super(eref);
        // Set after the superclass constructor, which doesn't assign uid; it is both the request
        // filter and the prefix of every reply channel.
        uid = "REGISTRY";
        subs.put("OBJECT",uid);
        // Used by getERef to name the stub class and by getBytes to locate the stub file.
        className = "ermi.registry.ERegistry";
        
        try {
            // From here on the bus calls eventArrived for every event whose OBJECT equals uid.
            conn.addRemoteEventListener(this,subs);
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
    }
    
    public void eventArrived(Hashtable evt) {
        method = (String)evt.get("METHOD");
        stubId = (String)evt.get("STUBID");
        
        
        if (method.equals("list")) {
            try {
                Vector v = list();
                Hashtable event = new Hashtable();
                // Example: uid REGISTRY and STUBID s give the reply channel "REGISTRY:RESULT:s",
                // the form renewStubId subscribes stubs to.
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","DISPATCH");
                event.put("METHOD","list");
                try {
                    dispatchEvent(event,v);
                } catch (ermi.RemoteException ex) {
                    ex.printStackTrace();
                }
            } catch (RemoteException ex) {
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","EXCEPTION");
                event.put("METHOD","list");
                try {
                    dispatchEvent(event,ex);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }
        } else if (method.equals("lookup")) {
            try {
                // Arguments arrive as a Vector whose element 0 is the name.
                Vector v = (Vector)evt.get("object");
                Properties p = lookup((String)v.elementAt(0));
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","DISPATCH");
                event.put("METHOD","lookup");
                try {
                    dispatchEvent(event,p);
                } catch (ermi.RemoteException ex) {
                    ex.printStackTrace();
                }
            } catch (RemoteException ex) {
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","EXCEPTION");
                event.put("METHOD","lookup");
                try {
                    dispatchEvent(event,ex);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }
        } else if (method.equals("bind")) {
            try {
                // For bind and rebind, element 0 is the name and element 1 the reference
                // Properties.
                Vector v = (Vector)evt.get("object");
                bind((String)v.elementAt(0),(Properties)v.elementAt(1));
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","DISPATCH");
                event.put("METHOD","bind");
                event.put("RESULT","VOID");
                try {
                    dispatchEvent(event);
                } catch (ermi.RemoteException ex) {
                    ex.printStackTrace();
                }
            } catch (RemoteException ex) {
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","EXCEPTION");
                event.put("METHOD","bind");
                try {
                    dispatchEvent(event,ex);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }   
            
        } else if (method.equals("unbind")) {
            try {
                Vector v = (Vector)evt.get("object");
                unbind((String)v.elementAt(0));
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","DISPATCH");
                event.put("METHOD","unbind");
                event.put("RESULT","VOID");
                try {
                    dispatchEvent(event);
                } catch (ermi.RemoteException ex) {
                    ex.printStackTrace();
                }
            } catch (RemoteException ex) {
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","EXCEPTION");
                event.put("METHOD","unbind");
                try {
                    dispatchEvent(event,ex);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }
            
        } else if (method.equals("rebind")) {
            try {
                Vector v = (Vector)evt.get("object");
                rebind((String)v.elementAt(0),(Properties)v.elementAt(1));
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","DISPATCH");
                event.put("METHOD","rebind");
                event.put("RESULT","VOID");
                try {
                    dispatchEvent(event);
                } catch (ermi.RemoteException ex) {
                    ex.printStackTrace();
                }
            } catch (RemoteException ex) {
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULT:"+stubId);
                event.put("TYPE","EXCEPTION");
                event.put("METHOD","rebind");
                try {
                    dispatchEvent(event,ex);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }
        } else if (method.equals("getBytes")) {
            try {
                // The stub file path is class_store, then the class name Rmic derives from
                // className, then the Stub.class suffix.
                String eclassName = Rmic.getClassName(className);
                byte [] b = getBytes(class_store+eclassName+"Stub.class");
                        
                Hashtable event = new Hashtable();
                // Sent on the RESULTDYNAMIC channel, where STUBID is the id a BusClassLoader
                // subscribed under.
                event.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
                // BusClassLoader only tests TYPE for EXCEPTION, so this reply is read as class
                // bytes.
                event.put("TYPE","DYSPATCH");
                event.put("METHOD","getBytes");
                // The byte[] overload wraps the array in a ByteWrapper.
                dispatchEvent(event,b);
                
            } catch (IOException ex) {
                Hashtable event = new Hashtable();
                event.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
                event.put("TYPE","EXCEPTION");
                event.put("METHOD","getBytes");
                try {
                    dispatchEvent(event,ex);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        } else if (method.equals("addFilter")) {
            ConnectionException exep = null;
            String newUid = (String)((Vector)evt.get("object")).elementAt(0);
            
            try {
                // The old subscription is dropped first because removal matches the current subs
                // entry; a failure is recorded and the switch still goes ahead.
                conn.removeRemoteEventListener(this,subs);
            } catch (SessionException ex) {
                exep = new ConnectionException(ex.getMessage());
            }
            
            String old = uid;
            // Changing uid also changes CLASS_ID in getERef and the prefix of all later reply
            // channels. Example: with uid REGISTRY and new id F, requests are taken from OBJECT F
            // from now on.
            uid = newUid;
            subs.put("OBJECT",uid);
            try {
                conn.addRemoteEventListener(this,subs);
            } catch (SessionException ex) {
                // Only the last failure is kept, so a failed add replaces a failed remove.
                exep = new ConnectionException(ex.getMessage());
            }
            
            Hashtable event = new Hashtable();
            // The reply uses the old uid's channel, the one the request was addressed to.
            event.put("OBJ",old+":RESULT:"+stubId);
            event.put("METHOD","addFilter");
            if (exep != null) {
                event.put("TYPE","EXCEPTION");
                try {
                    dispatchEvent(event,exep);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            } else {
                event.put("TYPE","DYSPATCH");
                try {
                    // On success the previous uid is sent back as the result.
                    dispatchEvent(event,old);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }
        } else if (method.equals("removeFilter")) {
            ConnectionException exep = null;
            
            // Same resubscription as addFilter: uid moves to element 0 of the argument Vector, and
            // the reply goes to the old uid's channel with RESULT VOID on success.
            String newUid = (String)((Vector)evt.get("object")).elementAt(0);
            
            try {
                conn.removeRemoteEventListener(this,subs);
            } catch (SessionException ex) {
                exep = new ConnectionException(ex.getMessage());
            }
            
            String old = uid;
            uid = newUid;
            subs.put("OBJECT",uid);
            try {
                conn.addRemoteEventListener(this,subs);
            } catch (SessionException ex) {
                exep = new ConnectionException(ex.getMessage());
            }
            
            
            Hashtable event = new Hashtable();
            event.put("OBJ",old+":RESULT:"+stubId);
            event.put("METHOD","removeFilter");
            if (exep != null) {
                event.put("TYPE","EXCEPTION");
                try {
                    dispatchEvent(event,exep);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            } else {
                event.put("TYPE","DYSPATCH");
                event.put("RESULT","VOID");
                try {
                    dispatchEvent(event);
                } catch (ermi.RemoteException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        
    }
    
    public void close() throws RemoteException {
        try {
            // Unsubscribes before closing the shared bus; init reverses both steps.
            conn.removeRemoteEventListener(this,subs);
            Bus.close();
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
    }
    
    public void init() throws RemoteException {
        // Gets the session again, which is needed after close or deserialization since conn is
        // transient, and then resubscribes with the current subs.
        conn = Bus.getBus(eref);
        try {
            conn.addRemoteEventListener(this,subs);
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
    }
    
    public ERemote copy() throws RemoteException {
        // FileRegistry.loadStub builds the copy from this object's reference Properties, so the
        // copy reflects the current uid.
        return FileRegistry.loadStub(getERef());
    }
}
