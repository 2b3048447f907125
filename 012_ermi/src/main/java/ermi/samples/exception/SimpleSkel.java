/*
 * Receives request events from the bus and turns each into a call on the subclass, then publishes
 * the reply. The constructor subscribes with a filter of OBJECT set to a fresh uid, and
 * eventArrived reads METHOD and STUBID, unpacks arguments from the "object" Vector, invokes the
 * method and sends a reply tagged OBJ = uid:RESULT:stubId with TYPE DISPATCH, or EXCEPTION
 * carrying the thrown exception. The fields method and stubId are overwritten on every event, and
 * addFilter and removeFilter swap uid and resubscribe, so later requests must address the new uid.
 */
package ermi.samples.exception;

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
 * <p>Server stuff. </p>
 */
public abstract class SimpleSkel 
extends EventServer
implements RemoteEventListener,Simple
{
  /**
   * Method.
   */
  String method;
  /**
   * String.
   */
  String stubId;
  /**
   * hashtable.
   */
  Hashtable msg = new Hashtable();
  /**
   * hashtable.
   */
  Hashtable subs = new Hashtable();

    /**
     * The stub puts OBJECT=uid into each request, so this fresh uid is what ties a client's
     * requests to this skeleton instance.
     */
    public SimpleSkel(Properties prop) throws RemoteException {
        super(prop);
        uid = UID.getUID();
        subs.put("OBJECT",uid);
        className= "ermi.samples.exception.Simple";
        try {
            conn.addRemoteEventListener(this,subs);
        }catch (SessionException e) {
            // The bus reports SessionException, which is rewrapped here so the constructor only
            // surfaces ERMI exception types.
            throw new ConnectionException(e.getMessage());
        }        
    }    
    
   /**
     * Method eventArrived
     *
     *
     * @param message
     *
     */
    public void eventArrived (Hashtable message) {
      // A METHOD value that matches no branch gets no reply at all, and the calling stub then
      // waits until it times out. A message without METHOD makes the equals call throw
      // NullPointerException.
      method = (String)message.get("METHOD");
      stubId = (String)message.get("STUBID");
      if (method.equals("concat")) {
        try {
          // The arguments are read in the same order the stub adds them: Integer, String, Integer.
          Vector param = (Vector)message.get("object");
          String result = concat((Integer)param.elementAt(0),(String)param.elementAt(1),(Integer)param.elementAt(2));
          Hashtable info = new Hashtable();
          // This matches the stub's subscription uid + ":RESULT:" + stubId. For example, uid "A"
          // and stubId "B" give "A:RESULT:B", so only the calling stub receives the reply.
          info.put("OBJ",uid +":RESULT:"+stubId);
          info.put("TYPE","DISPATCH");
          info.put("METHOD","concat");
          try {
            dispatchEvent(info,result);
          } catch (RemoteException e) {
            // If sending the result fails, the failure is only printed. The caller gets no reply
            // and ends in its timeout path.
            e.printStackTrace();
          }
	} catch (RemoteException e) {
     	  // ConcatException is a RemoteException, so a failing concat lands here. The exception
     	  // object itself is sent as the payload, and the stub casts it back and rethrows it.
     	  Hashtable info = new Hashtable();
      	  info.put("OBJ",uid +":RESULT:"+stubId);
          info.put("TYPE","EXCEPTION");
          info.put("METHOD","concat");
            try {
            dispatchEvent(info,e);}
            catch (RemoteException ex) {
                    ex.printStackTrace();
            }
        } 
      }
      else if (method.equals("setEdad")) {
        try {
          Vector param = (Vector)message.get("object");
          setEdad((String)param.elementAt(0));
          Hashtable info = new Hashtable();
          info.put("OBJ",uid +":RESULT:"+stubId);
          info.put("TYPE","DISPATCH");
          info.put("METHOD","setEdad");
          // There is no return value, so the reply is dispatched with no payload. The stub only
          // needs its arrival to know the call finished.
          info.put("RESULT","VOID");
          try {
            dispatchEvent(info);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
	} catch (RemoteException e) {
     	  Hashtable info = new Hashtable();
      	  info.put("OBJ",uid +":RESULT:"+stubId);
          info.put("TYPE","EXCEPTION");
          info.put("METHOD","setEdad");
            try {
            dispatchEvent(info,e);}
            catch (RemoteException ex) {
                    ex.printStackTrace();
            }
        } 
      }
      else if (method.equals("getEdad")) {
        try {
          String result = getEdad();
          Hashtable info = new Hashtable();
          info.put("OBJ",uid +":RESULT:"+stubId);
          info.put("TYPE","DISPATCH");
          info.put("METHOD","getEdad");
          try {
            dispatchEvent(info,result);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
	} catch (RemoteException e) {
     	  Hashtable info = new Hashtable();
      	  info.put("OBJ",uid +":RESULT:"+stubId);
          info.put("TYPE","EXCEPTION");
          info.put("METHOD","getEdad");
            try {
            dispatchEvent(info,e);}
            catch (RemoteException ex) {
                    ex.printStackTrace();
            }
        } 
      }
        else if (method.equals("getBytes")) {
            try {
                // The stub class file is loaded from class_store plus the simple class name plus
                // "Stub.class". The reply uses a RESULTDYNAMIC tag, not RESULT, so it goes to a
                // different subscription than ordinary method replies.
                String simple = Rmic.getClassName(className);
                byte[] b = getBytes(class_store+simple+"Stub.class");
                Hashtable info = new Hashtable();
                info.put("OBJ",uid +":RESULTDYNAMIC:"+stubId);
                info.put("TYPE","DYSPATCH");
                info.put("METHOD","getBytes");
                dispatchEvent(info,b);
            }
            
            catch (IOException e) {
                Hashtable info = new Hashtable();
                info.put("OBJ",uid +":RESULTDYNAMIC:"+stubId);
                info.put("TYPE","EXCEPTION");
                info.put("METHOD","getBytes");
                try {
                    dispatchEvent(info,e);}
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
            
            catch (RemoteException e) {
                // A failure to send the bytes is only printed, and no error reply follows.
                e.printStackTrace();
            }
            
        }
      else if (method.equals("addFilter")) {
          // e keeps whichever SessionException happened last. Resubscription is still attempted
          // even if removing the old listener failed.
          ConnectionException e = null;
          String newUid = (String)(((Vector) message.get("object")).elementAt(0));
          try {
              conn.removeRemoteEventListener(this,subs);
          }
          catch ( SessionException ex) {
              e=new ConnectionException(ex.getMessage());
          }
          // Later requests must use the new uid. The reply goes to oldUid because the calling stub
          // is still subscribed under the old one.
          String oldUid = uid;
          uid = newUid;
          subs.put("OBJECT",uid);
          try {
              conn.addRemoteEventListener(this,subs);
          }
          catch (SessionException ex) {
              e=new ConnectionException(ex.getMessage());
          }
          Hashtable info = new Hashtable();
          info.put("OBJ",oldUid +":RESULT:"+stubId);
          info.put("METHOD","addFilter");
          if (e != null) {
              info.put("TYPE","EXCEPTION");
              try {
                  dispatchEvent(info,e);}
              catch (RemoteException ex) {
                  ex.printStackTrace();
              }
          }
          else {
              info.put("TYPE","DYSPATCH");
              try {
                  // The previous uid is returned as the result, and SimpleStub.addFilter casts it
                  // to String.
                  dispatchEvent(info,oldUid);
              }
              catch (RemoteException ex) {
                  ex.printStackTrace();
              }
          }
      }
      else if (method.equals("removeFilter")) {
      // Performs the same listener swap to the uid passed in as addFilter does. The only
      // difference is that success replies with no payload.
      ConnectionException e = null;
          String newUid = (String)(((Vector) message.get("object")).elementAt(0));
          try {
              conn.removeRemoteEventListener(this,subs);
          }
          catch ( SessionException ex) {
              e=new ConnectionException(ex.getMessage());
          }
          String oldUid = uid;
          uid = newUid;
          subs.put("OBJECT",uid);
          try {
              conn.addRemoteEventListener(this,subs);
          }
          catch (SessionException ex) {
              e=new ConnectionException(ex.getMessage());
          }
          Hashtable info = new Hashtable();
          info.put("OBJ",oldUid +":RESULT:"+stubId);
          info.put("METHOD","removeFilter");
          if (e != null) {
              info.put("TYPE","EXCEPTION");
              try {
                  dispatchEvent(info,e);}
              catch (RemoteException ex) {
                  ex.printStackTrace();
              }
          }
          else {
              info.put("TYPE","DYSPATCH");
              info.put("RESULT","VOID");
              try {
                  dispatchEvent(info);
              }
              catch (RemoteException ex) {
                  ex.printStackTrace();
              }
          }
      }
    }

    /**
     * Method.
     */
    public void close() throws RemoteException{
        try {
            // If removing the listener throws, Bus.close is skipped and the exception is rethrown
            // as ConnectionException.
            conn.removeRemoteEventListener(this,subs);
            Bus.close();
        }
        catch (SessionException e) {
            throw new ConnectionException(e.getMessage());
        }        
    }    
    
    /**
     * Method.
     */
    public void init() throws RemoteException{
        // The connection is rebuilt from eref and subscribed with the current subs, so the uid
        // filter from before is kept.
        conn = Bus.getBus(eref);
        try {
            conn.addRemoteEventListener(this,subs);
        }
        catch (SessionException e) {
            throw new ConnectionException(e.getMessage());
        }        
    }    
    
    public ERemote copy() throws RemoteException {
        // Builds a fresh object from this object's reference through the registry, instead of
        // returning this instance.
        return FileRegistry.loadStub(getERef());
    }
}
