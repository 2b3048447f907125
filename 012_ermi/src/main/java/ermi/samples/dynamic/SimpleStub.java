/*
 * Client-side proxy: each Simple call and filter call becomes a bus request with OBJECT set to the
 * server id from CLASS_ID, this stub's STUBID, the METHOD name and arguments in a Vector. After
 * sending, the caller polls until eventArrived, invoked by the bus on a reply addressed to
 * uid:RESULT:stubId, stores the payload and raises resultArrived, or until Context.TIMEOUT polls
 * pass. A flagged reply is rethrown as the server's RemoteException, and a timeout switches to a
 * new stubId and throws TimeoutException. On serialization the stub detaches from the bus and
 * reattaches when read back.
 */
package ermi.samples.dynamic;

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
 * Stub for demo client
 *
 */

public class SimpleStub extends EventServer implements RemoteEventListener, Simple, EFilter {
   /**
    * Holds the reply address under "OBJ"; used to subscribe, unsubscribe and to renew the stub id,
    * so it must match the live subscription.
    */
   private Hashtable subs = new Hashtable();
   private Vector listeners = new Vector();
   /**
    * These three fields are shared between the calling thread and eventArrived; volatile makes the
    * poller see the listener's writes, and they hold one call's outcome at a time.
    */
   private volatile boolean resultArrived = false;
   private volatile boolean exception = false;
   private volatile Object result;
   private String method;
   private String stubId;
   /**
    * Counts polls, not milliseconds.
    */
   private int timeout;
   private int listener_cnt = 0;


   public SimpleStub(Properties props) throws RemoteException {
        super(props);
        className = "ermi.samples.dynamic.Simple";
        // CLASS_ID names the server object to address; a fresh stubId gives this stub its own
        // reply address, separate from other stubs of the same server.
        uid=props.getProperty("CLASS_ID");
        stubId = UID.getUID();
        subs.put("OBJ", uid+":RESULT:"+stubId);
        try {
          conn.addRemoteEventListener(this,subs);
        } catch (ants.comm.SessionException e ){
          throw new ConnectionException(e.getMessage());
        }
   }

   /**
    * Sets up ids and subs but leaves conn null and unsubscribed; init() attaches later, and
    * close() does nothing while conn is null.
    */
   public SimpleStub(Properties props, String m) throws RemoteException {
        super(props);
        className = "ermi.samples.dynamic.Simple";
        uid=props.getProperty("CLASS_ID");
        stubId = UID.getUID();
        subs.put("OBJ", uid+":RESULT:"+stubId);
        conn=null;
   }

   /**
    * result and exception are written before resultArrived, so a caller that sees the volatile
    * resultArrived as true also sees the payload and the flag.
    */
   public void eventArrived(Hashtable event) {
      method=(String)event.get("METHOD");
      if (method.equals("concat")) {
          result=event.get("object");
          if ( ((String)event.get("TYPE")).equals("EXCEPTION")) exception=true;
          resultArrived=true;
      } else if (method.equals("setEdad")) {
          result=event.get("object");
          if ( ((String)event.get("TYPE")).equals("EXCEPTION")) exception=true;
          resultArrived=true;
      } else if (method.equals("getEdad")) {
          result=event.get("object");
          if ( ((String)event.get("TYPE")).equals("EXCEPTION")) exception=true;
          resultArrived=true;
      } else if (method.equals("addFilter")) {
          result=event.get("object");
          if ( ((String)event.get("TYPE")).equals("EXCEPTION")) exception=true;
          resultArrived=true;
      } else if (method.equals("removeFilter")) {
          result=event.get("object");
          if ( ((String)event.get("TYPE")).equals("EXCEPTION")) exception=true;
          resultArrived=true;
      }
   }

   public String concat( java.lang.Integer p0, java.lang.String p1, java.lang.Integer p2) throws RemoteException {
          Hashtable request = new Hashtable();
          request.put("OBJECT", uid);
          request.put("TYPE", "DISPATCH" );
          request.put("STUBID", stubId);
          request.put("METHOD", "concat");
          // Flags are reset before dispatching, so a fast reply is not wiped out afterwards.
          resultArrived = false;
          exception = false;
          Vector params = new Vector();
          // Order must match the skeleton's elementAt indices: 0, 1, 2.
          params.add( p0 );
          params.add( p1 );
          params.add( p2 );
          dispatchEvent(request, params);
          timeout=0;
          // Waits at most Context.TIMEOUT sleeps of Context.DELAY ms each; for example, 100 polls
          // of 50 ms give about 5 seconds.
          while (!resultArrived && timeout < Context.TIMEOUT){
               // On interrupt the flag is restored and waiting stops; with no reply yet, the call
               // then ends as a timeout.
               try { Thread.currentThread().sleep(Context.DELAY); } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); break; }
               timeout++;
          }
          // The exception case is checked first and its flag cleared; the payload is then the
          // server's RemoteException object.
          if (exception) { exception = false; throw (RemoteException)result;}
          else if (!resultArrived) {
            // After a timeout the stub takes a new stubId before throwing, so later requests carry
            // a different STUBID and the skeleton replies to the new address.
            stubId = renewStubId(this, subs);
            throw new TimeoutException("Server is not alive");
          }
          else return (java.lang.String) result;
   }

   public void setEdad( java.lang.String p0) throws RemoteException {
          Hashtable request = new Hashtable();
          request.put("OBJECT", uid);
          request.put("TYPE", "DISPATCH" );
          request.put("STUBID", stubId);
          request.put("METHOD", "setEdad");
          resultArrived = false;
          exception = false;
          Vector params = new Vector();
          params.add( p0 );
          dispatchEvent(request, params);
          timeout=0;
          while (!resultArrived && timeout < Context.TIMEOUT){
               try { Thread.currentThread().sleep(Context.DELAY); } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); break; }
               timeout++;
          }
          if (exception) { exception = false; throw (RemoteException)result;}
          else if (!resultArrived) {
            stubId = renewStubId(this, subs);
            throw new TimeoutException("Server is not alive");
          }
          else return;
   }

   /**
    * Sends no argument Vector, since the skeleton's getEdad branch reads no parameters.
    */
   public java.lang.String getEdad() throws RemoteException {
          Hashtable request = new Hashtable();
          request.put("OBJECT", uid);
          request.put("TYPE", "DISPATCH" );
          request.put("STUBID", stubId);
          request.put("METHOD", "getEdad");
          resultArrived = false;
          exception = false;
          dispatchEvent(request);
          timeout=0;
          while (!resultArrived && timeout < Context.TIMEOUT){
               try { Thread.currentThread().sleep(Context.DELAY); } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); break; }
               timeout++;
          }
          if (exception) { exception = false; throw (RemoteException)result;}
          else if (!resultArrived) {
            stubId = renewStubId(this, subs);
            throw new TimeoutException("Server is not alive");
          }
          else return (java.lang.String) result;
   }

   /**
    * The server adopts expr as its new identifier and replies with its previous one, which is
    * returned here.
    */
   public String addFilter(String expr) throws RemoteException {
          Hashtable request = new Hashtable();
          request.put("OBJECT", uid);
          request.put("TYPE", "DISPATCH" );
          request.put("STUBID", stubId);
          request.put("METHOD", "addFilter");
          resultArrived = false;
          exception = false;
          Vector params = new Vector();
          params.add( expr );
          dispatchEvent(request, params);
          timeout=0;
          while (!resultArrived && timeout < Context.TIMEOUT){
               try { Thread.currentThread().sleep(Context.DELAY); } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); break; }
               timeout++;
          }
          if (exception) { exception = false; throw (RemoteException)result;}
          else if (!resultArrived) {
            stubId = renewStubId(this, subs);
            throw new TimeoutException("Server is not alive");
          }
          else return (java.lang.String) result;
   }

   /**
    * Same exchange as addFilter, but the reply has no payload.
    */
   public void removeFilter(String expr) throws RemoteException {
          Hashtable request = new Hashtable();
          request.put("OBJECT", uid);
          request.put("TYPE", "DISPATCH" );
          request.put("STUBID", stubId);
          request.put("METHOD", "removeFilter");
          resultArrived = false;
          exception = false;
          Vector params = new Vector();
          params.add( expr );
          dispatchEvent(request, params);
          timeout=0;
          while (!resultArrived && timeout < Context.TIMEOUT){
               try { Thread.currentThread().sleep(Context.DELAY); } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); break; }
               timeout++;
          }
          if (exception) { exception = false; throw (RemoteException)result;}
          else if (!resultArrived) {
            stubId = renewStubId(this, subs);
            throw new TimeoutException("Server is not alive");
          }
          else return;
   }

   /**
    * Does nothing and sends no request.
    */
   public void removeFilter() throws RemoteException { }

   /**
    * Setting conn to null makes a second close do nothing.
    */
   public void close() throws RemoteException {
       if (conn!=null) {
           try {
               conn.removeRemoteEventListener(this,subs);
               Bus.close();
               conn=null;
           } catch (SessionException e ) {
              throw new ConnectionException(e.getMessage());
           }
       }
   }

  /**
   * Resubscribes with the existing subs, so replies keep coming to the current stubId.
   */
  public void init() throws RemoteException {
       conn = Bus.getBus(eref);
       try {
             conn.addRemoteEventListener(this,subs);
       } catch (SessionException e ) {
             throw new ConnectionException(e.getMessage());
       }

   }

    /**
     * Detaches from the bus before writing, so this live instance is left with conn null after
     * being serialized.
     */
    private void writeObject(java.io.ObjectOutputStream o) throws IOException {
        try {
            close();
        } catch (RemoteException e) {
            throw new IOException("Problems with the Event Service");
        }

        o.defaultWriteObject();
    }

    /**
     * Restores fields, then reconnects through eref; a RemoteException is wrapped because this
     * hook may only throw IOException or ClassNotFoundException.
     */
    private void readObject(java.io.ObjectInputStream o)
                     throws IOException, ClassNotFoundException {
        try {
            o.defaultReadObject();
            init();
        } catch (RemoteException e) {
            throw new IOException("Problems with the Event Service");
        }
    }

    /**
     * Two remotes are equal when their getERef() values are equal; null and non-ERemote objects
     * give false.
     */
    public boolean equals(Object ob) {
       if (!(ob instanceof ERemote)) return false;
       ERemote eref=((ERemote)ob);
       return (eref.getERef().equals(getERef()));
    }

    /**
     * Builds a separate stub from the same reference, with its own stubId and reply address.
     */
    public ERemote copy() throws RemoteException {
       return (ERemote)FileRegistry.loadStub(getERef());
    }

}
