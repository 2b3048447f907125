/*
 * Server side of the simple sample. It subscribes to messages whose OBJECT matches its uid and
 * dispatches on METHOD to the abstract Simple methods. Each answer goes to uid:RESULT:<STUBID>, so
 * only the calling stub sees it. When a call fails, the skel sends back an EXCEPTION reply
 * carrying the exception. It can also ship the stub's class bytes and switch the uid it listens
 * on, which changes the address that later calls must use.
 */
package ermi.samples.simple;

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

public abstract class SimpleSkel extends EventServer implements RemoteEventListener, Simple {
  
  /**
   * Every event overwrites these two fields; they hold the method and the caller of the request
   * being handled.
   */
  String method;
  String stubId;

  Hashtable msg = new Hashtable();
  /**
   * Filter keyed by OBJECT; the filter branches change its value and register it again.
   */
  Hashtable subs = new Hashtable();
  
  public SimpleSkel(Properties o) throws RemoteException {
    super(o);
    // Always a fresh uid, even if the Properties carry CLASS_ID.
    uid = UID.getUID();
    subs.put("OBJECT",uid);
    className = "ermi.samples.simple.Simple";
    try {
      conn.addRemoteEventListener(this,subs);
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }
  
  /**
   * Processa os eventos que chegam pela Conexion. 
   */
  public void eventArrived(Hashtable msg){

     method = (String) msg.get("METHOD");
     // STUBID names the caller, and every reply address ends with it.
     stubId = (String) msg.get("STUBID");

     // A request whose METHOD matches none of these branches gets no reply.
     if (method.equals("concat")){

       try {

	       // Arguments arrive as a Vector in the order Integer, String, Integer.
	       Vector params = (Vector) msg.get("object");
	       String result = this.concat(
                 (Integer) params.elementAt(0),
                 ((String)params.elementAt(1)),
                 (Integer) params.elementAt(2)
	       );

	       Hashtable resultados = new Hashtable();
				
				 resultados.put("OBJ",uid+":RESULT:"+stubId);
	       resultados.put("TYPE","DISPATCH");
	       resultados.put("METHOD","concat");
				
				 // If sending fails, the error is only printed and the caller gets no reply.
				 try {
					 dispatchEvent(resultados,result);
				 } catch (RemoteException e){
					 e.printStackTrace();
				 }

      } catch (RemoteException e) {
        // Reached when concat throws; the exception itself is the payload of the reply.
        Hashtable res = new Hashtable();
        res.put("OBJ",uid+":RESULT:"+stubId);
        res.put("TYPE","EXCEPTION");
        res.put("METHOD","concat");
        try {
          this.dispatchEvent(res,e);
        } catch (RemoteException ee){
          ee.printStackTrace();
        }
      }

		 } else if (method.equals("setEdad")){

       try {

         Vector params = (Vector) msg.get("object");
       	 setEdad((String) params.elementAt(0));

         Hashtable resultados = new Hashtable();

				 resultados.put("OBJ",uid+":RESULT:"+stubId);
         resultados.put("TYPE","DISPATCH");
         resultados.put("METHOD","setEdad");
         // A void call has no payload; RESULT VOID marks the reply instead.
         resultados.put("RESULT","VOID");

         try {
	         dispatchEvent(resultados);
         } catch (RemoteException e){
	         e.printStackTrace();
         }
			      
      } catch (RemoteException e) {
         Hashtable res = new Hashtable();
         res.put("OBJ",uid+":RESULT:"+stubId);
         res.put("TYPE","EXCEPTION");
         res.put("METHOD","setEdad");
         try {
	        this.dispatchEvent(res,e);
         } catch (RemoteException ee){
	        ee.printStackTrace();
         }
      }
     } else if (method.equals("getEdad")){

       try {

         String result = getEdad();

         Hashtable resultados = new Hashtable();

         resultados.put("OBJ",uid+":RESULT:"+stubId);
         resultados.put("TYPE","DISPATCH");
         resultados.put("METHOD","getEdad");

         try {
	         dispatchEvent(resultados,result);
         } catch (RemoteException e){
           e.printStackTrace();
         }
			
       } catch (RemoteException e){

         Hashtable res = new Hashtable();
         res.put("OBJ",uid+":RESULT:"+stubId);
         res.put("TYPE","EXCEPTION");
         res.put("METHOD","getEdad");
         try {
           this.dispatchEvent(res,e);
         } catch (RemoteException ee){
           ee.printStackTrace();
         }
       }
     } else if (method.equals("getBytes")){

       try {
         // Sends the compiled stub class found under class_store, addressed to the RESULTDYNAMIC
         // channel rather than RESULT.
         String myStub = Rmic.getClassName(className);
         byte[] bytes = getBytes(class_store + myStub + "Stub.class");
         Hashtable res = new Hashtable();
         res.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
         res.put("TYPE","DYSPATCH");
         res.put("METHOD","getBytes");
         dispatchEvent(res,bytes);
       } catch (IOException e){
         // A class file that is missing or unreadable is reported back as an EXCEPTION reply.
         Hashtable res = new Hashtable();
         res.put("OBJ",uid+":RESULTDYNAMIC:"+stubId);
         res.put("TYPE","EXCEPTION");
         res.put("METHOD","getBytes");
         try {
           this.dispatchEvent(res,e);
         } catch (RemoteException ee){
           ee.printStackTrace();
         }
       } catch (RemoteException e){
         // Only a failed send reaches this branch, and it is just printed.
         e.printStackTrace();
       }

     } else if (method.equals("addFilter")){

		   ConnectionException ce = null;

       Vector params = (Vector) msg.get("object");
		   // The new uid the skel will answer to from now on.
		   String newUid = (String) params.elementAt(0);

       try {
         // Registration has to be redone because the filter value changes; errors are kept rather
         // than thrown, so a reply is still sent.
         conn.removeRemoteEventListener(this,subs);
       } catch (SessionException e){
         ce = new ConnectionException(e.getMessage());
       }
       String baseUid = uid;
       // The uid switches even if registration failed; if both steps fail, the second error is the
       // one reported.
       uid = newUid;
       subs.put("OBJECT",uid);
       try {
         conn.addRemoteEventListener(this,subs);
       } catch (SessionException e){
         ce = new ConnectionException(e.getMessage());
       }

       Hashtable resultados = new Hashtable();

       // The reply goes to the old uid's channel, since the caller addressed the old uid; for
       // example, a switch from A to B answers on A:RESULT:<stubId>.
       resultados.put("OBJ",baseUid+":RESULT:"+stubId);
       resultados.put("METHOD","addFilter");

       if (ce!=null){
         resultados.put("TYPE","EXCEPTION");
         try {
           this.dispatchEvent(resultados,ce);
         } catch (RemoteException ee){
           ee.printStackTrace();
         }
       } else {
         resultados.put("TYPE","DYSPATCH");
         try {
           // On success the payload is the old uid.
           this.dispatchEvent(resultados,baseUid);
         } catch (RemoteException ee){
           ee.printStackTrace();
         }
       }

     } else if (method.equals("removeFilter")){

		   // Does the same unsubscribe, uid switch and resubscribe as addFilter; only the success
		   // reply differs, carrying RESULT VOID and no payload.
		   ConnectionException ce = null;

		   Vector params = (Vector) msg.get("object");
		   String newUid = (String) params.elementAt(0);

       try {
         conn.removeRemoteEventListener(this,subs);
       } catch (SessionException e){
         ce = new ConnectionException(e.getMessage());
       }
		   String baseUid = uid;
		   uid = newUid;
		   subs.put("OBJECT",uid);
       try {
         conn.addRemoteEventListener(this,subs);
       } catch (SessionException e){
         ce = new ConnectionException(e.getMessage());
       }
		
       Hashtable resultados = new Hashtable();

       resultados.put("OBJ",baseUid+":RESULT:"+stubId);
       resultados.put("METHOD","removeFilter");

		   if (ce!=null){
         resultados.put("TYPE","EXCEPTION");
         try {
           this.dispatchEvent(resultados,ce);
         } catch (RemoteException ee){
           ee.printStackTrace();
         }
       } else {
         resultados.put("TYPE","DYSPATCH");
         resultados.put("RESULT","VOID");
         try {
           this.dispatchEvent(resultados);
         } catch (RemoteException ee){
           ee.printStackTrace();
         }
       }
     }

  }

  /**
   * General methods
   */
  
  public void close() throws RemoteException {
    try {
      // Unsubscribes and then closes the bus; a session error becomes a ConnectionException.
      conn.removeRemoteEventListener(this,subs);
			Bus.close();
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }
  
  public void init() throws RemoteException {
    // Gets a bus for eref and registers again with the current filter, which reflects any uid
    // switch.
    conn = Bus.getBus(eref);
    try {
      conn.addRemoteEventListener(this,subs);
    } catch (SessionException e){
      throw new ConnectionException(e.getMessage());
    }
  }

  public ERemote copy() throws RemoteException {
    // Loads a fresh stub for this object's eref from the file registry.
    return (ERemote) FileRegistry.loadStub(this.getERef());
  }
  
}
