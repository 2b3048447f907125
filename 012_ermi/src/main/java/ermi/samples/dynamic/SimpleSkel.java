/*
 * Server-side skeleton that turns bus events into calls on the Simple methods a subclass
 * implements. The constructor picks a fresh uid and subscribes to events whose OBJECT equals it.
 * eventArrived reads METHOD and STUBID, unpacks arguments from the event's "object" Vector, runs
 * the call and publishes a reply whose OBJ is uid:RESULT:stubId, the address the matching stub
 * listens on. The reply has TYPE DISPATCH with the result, or EXCEPTION with the thrown
 * RemoteException. The filter requests move the subscription to a new uid, and init, close and
 * copy manage the bus link and hand out stubs.
 */
package ermi.samples.dynamic;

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
 * Skeleton for demo clases
 *
 */

public abstract class SimpleSkel extends EventServer implements RemoteEventListener, Simple {
   /**
    * Overwritten by every incoming event; the reply built after the call reads stubId from here,
    * so it belongs to the event being handled.
    */
   String method, stubId;
   java.util.Hashtable msg = new java.util.Hashtable();
   /**
    * Subscription filter keyed by "OBJECT"; the same table is passed when adding and removing the
    * listener, so it must describe the current subscription when removing.
    */
   Hashtable subs = new Hashtable();

   public SimpleSkel(Properties props) throws RemoteException {
        super(props);
        // uid is inherited, not declared here; it is the address stubs put in their requests'
        // OBJECT entry.
        uid = UID.getUID();
        subs.put("OBJECT", uid);
        // Used by the getBytes branch to find the compiled stub class to send.
        className = "ermi.samples.dynamic.Simple";
        try {
          // SessionException is rewrapped as ConnectionException, a RemoteException subtype, so
          // callers only deal with the remote exception family.
          conn.addRemoteEventListener(this,subs);
        } catch (ants.comm.SessionException e ) {
          throw new ConnectionException(e.getMessage());
        }
   }

   /**
    * Branches on METHOD; an event naming any other method falls through every branch and gets no
    * reply.
    */
   public void eventArrived(Hashtable event) {
      method=(String)event.get("METHOD");
      stubId=(String)event.get("STUBID");
      if (method.equals("concat")) {
          try {
              Vector params=(Vector)event.get("object");
              // Argument order must match the order the stub adds them to its Vector: Integer,
              // String, Integer.
              java.lang.String _result = concat( (java.lang.Integer) params.elementAt(0), (java.lang.String) params.elementAt(1), (java.lang.Integer) params.elementAt(2));
              Hashtable msg = new Hashtable();
              // Replies go to uid:RESULT:stubId, the exact key the stub subscribed with, so only
              // the calling stub receives them.
              msg.put("OBJ",uid+":RESULT:"+stubId);
              msg.put("TYPE","DISPATCH");
              msg.put("METHOD","concat");
              try {
                dispatchEvent(msg, _result);
              } catch(RemoteException ex) {
                ex.printStackTrace();
              }
          } catch (RemoteException e) {
             // A RemoteException from the implementation is sent back as the payload with TYPE
             // EXCEPTION; the stub rethrows that same object.
             Hashtable msg = new Hashtable();
             msg.put("OBJ",uid+":RESULT:"+stubId);
             msg.put("TYPE","EXCEPTION");
             msg.put("METHOD","concat");
             try {
                dispatchEvent(msg,e);
             } catch(RemoteException ex) {
                ex.printStackTrace();
             }
          }
      } else if (method.equals("setEdad")) {
          try {
              Vector params=(Vector)event.get("object");
              setEdad( (java.lang.String) params.elementAt(0));
              Hashtable msg = new Hashtable();
              msg.put("OBJ",uid+":RESULT:"+stubId);
              msg.put("TYPE","DISPATCH");
              msg.put("METHOD","setEdad");
              // No return value, so the reply carries RESULT VOID and no payload.
              msg.put("RESULT","VOID");
              try {
                dispatchEvent(msg);
              } catch(RemoteException ex) {
                ex.printStackTrace();
              }
          } catch (RemoteException e) {
             Hashtable msg = new Hashtable();
             msg.put("OBJ",uid+":RESULT:"+stubId);
             msg.put("TYPE","EXCEPTION");
             msg.put("METHOD","setEdad");
             try {
                dispatchEvent(msg,e);
             } catch(RemoteException ex) {
                ex.printStackTrace();
             }
          }
      } else if (method.equals("getEdad")) {
          try {
              java.lang.String _result = getEdad();
              Hashtable msg = new Hashtable();
              msg.put("OBJ",uid+":RESULT:"+stubId);
              msg.put("TYPE","DISPATCH");
              msg.put("METHOD","getEdad");
              try {
                dispatchEvent(msg, _result);
              } catch(RemoteException ex) {
                ex.printStackTrace();
              }
          } catch (RemoteException e) {
             Hashtable msg = new Hashtable();
             msg.put("OBJ",uid+":RESULT:"+stubId);
             msg.put("TYPE","EXCEPTION");
             msg.put("METHOD","getEdad");
             try {
                dispatchEvent(msg,e);
             } catch(RemoteException ex) {
                ex.printStackTrace();
             }
          }
      } else if (method.equals("getBytes")) {
          try {
              String classname=Rmic.getClassName(className);
              byte[] bytes=getBytes(class_store+classname+"Stub.class");
              Hashtable msg = new Hashtable();
              // Uses the RESULTDYNAMIC address, not RESULT, so this reply is kept apart from
              // ordinary call results.
              msg.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
              msg.put("TYPE","DYSPATCH");
              msg.put("METHOD","getBytes");
              dispatchEvent(msg, bytes);
          } catch (IOException e) {
             Hashtable msg = new Hashtable();
             msg.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
             msg.put("TYPE","EXCEPTION");
             msg.put("METHOD","getBytes");
             try {
                dispatchEvent(msg,e);
             } catch(RemoteException ex) {
                ex.printStackTrace();
             }
          } catch (RemoteException ex) {
             ex.printStackTrace();
          }
      } else if (method.equals("addFilter")) {
             // The old uid is kept because the caller's stub listens on an address built from it,
             // so the reply must use it.
             String uid_old=uid;
             RemoteException erem=null;
             Vector params=(Vector)event.get("object");
             // The first parameter becomes this object's new identifier; later requests must name
             // it in OBJECT.
             uid=(java.lang.String)params.elementAt(0);
             try {
                // Removal happens before subs is changed, because subs must still name the old uid
                // to match the existing subscription.
                conn.removeRemoteEventListener(this,subs);
             } catch (SessionException e ) {
                erem = new ConnectionException(e.getMessage());
             }
             // Resubscribes under the new uid; if both steps fail, the second ConnectionException
             // overwrites the first in erem.
             subs.put("OBJECT",uid);
             try {
                conn.addRemoteEventListener(this,subs);
             } catch (SessionException e ) {
               erem = new ConnectionException(e.getMessage());
             }
             Hashtable msg = new Hashtable();
             msg.put("OBJ",uid_old+":RESULT:"+stubId);
             msg.put("METHOD","addFilter");
             if (erem!=null) {
               msg.put("TYPE","EXCEPTION");
               try {
                  dispatchEvent(msg, erem);
               } catch(RemoteException ex) {
                  ex.printStackTrace();
               }
             } else {
                msg.put("TYPE","DYSPATCH");
                try {
                  // On success the payload is the previous uid, which the stub's addFilter
                  // returns.
                  dispatchEvent(msg, uid_old);
                } catch(RemoteException ex) {
                  ex.printStackTrace();
                }
             }
      } else if (method.equals("removeFilter")) {
             // Rebinds exactly as addFilter does, but a successful reply has no payload and is
             // marked RESULT VOID.
             String uid_old=uid;
             RemoteException erem=null;
             Vector params=(Vector)event.get("object");
             uid=(java.lang.String)params.elementAt(0);
             try {
                conn.removeRemoteEventListener(this,subs);
             } catch (SessionException e ) {
               erem = new ConnectionException(e.getMessage());
             }
             subs.put("OBJECT",uid);
             try {
                conn.addRemoteEventListener(this,subs);
             } catch (SessionException e ) {
               erem = new ConnectionException(e.getMessage());
             }
             Hashtable msg = new Hashtable();
             msg.put("OBJ",uid_old+":RESULT:"+stubId);
             msg.put("METHOD","removeFilter");
             if (erem!=null) {
               msg.put("TYPE","EXCEPTION");
               try {
                  dispatchEvent(msg, erem);
               } catch(RemoteException ex) {
                  ex.printStackTrace();
               }
             } else {
                msg.put("TYPE","DYSPATCH");
                msg.put("RESULT","VOID");
                try {
                  dispatchEvent(msg);
                } catch(RemoteException ex) {
                  ex.printStackTrace();
                }
             }
      }
   }

   /**
    * Drops this object's subscription, then closes the bus through the static Bus.close().
    */
   public void close() throws RemoteException {
       try {
             conn.removeRemoteEventListener(this,subs);
             Bus.close();
       } catch (ants.comm.SessionException e ) {
             throw new ConnectionException(e.getMessage());
       }
   }

   /**
    * Reattaches to the bus described by eref and resubscribes with the current subs, so any uid
    * set by a filter request is kept.
    */
   public void init() throws RemoteException {
       conn = Bus.getBus(eref);
       try {
             conn.addRemoteEventListener(this,subs);
       } catch (ants.comm.SessionException e ) {
             throw new ConnectionException(e.getMessage());
       }

   }

   /**
    * Builds a client stub from this object's own reference.
    */
   public ERemote copy() throws RemoteException {
      return (ERemote)FileRegistry.loadStub(getERef());
   }


}
