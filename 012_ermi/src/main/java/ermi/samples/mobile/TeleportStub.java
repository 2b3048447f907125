/*
 * Client-side proxy for Teleport. Each call publishes a DISPATCH message addressed to OBJECT=uid,
 * tagged with this stub's stubId and carrying a Vector of arguments. The call then polls until
 * eventArrived records the reply or the time limit runs out. Replies reach this stub through the
 * filter OBJ=uid:RESULT:stubId held in subs. eventArrived hands each reply to the waiting caller
 * through the flags resultArrived and exception and the field result. The calls are synchronized,
 * so only one call waits on a stub at a time. Serialization closes the connection before writing,
 * and init reconnects it after reading.
 */
package ermi.samples.mobile;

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

public class TeleportStub
  extends EventServer
  implements RemoteEventListener,Teleport,EFilter
{

  /**
   * Filter with the single entry OBJ set to uid:RESULT:stubId; init, close and the constructor all
   * use it.
   */
  private Hashtable subs = new Hashtable();
  private Vector listeners = new Vector();
  /**
   * Volatile because eventArrived sets these on the event thread while the calling thread polls
   * them.
   */
  private volatile boolean resultArrived = false;
  private volatile boolean exception = false;
  /**
   * Payload of the last reply: a return value, or the RemoteException to rethrow when exception is
   * set.
   */
  private Object result;
  private String method;
  private String stubId;
  /**
   * Number of DELAY periods waited so far in the current call.
   */
  private int timeout;
  private int listener_cnt = 0;

  public TeleportStub( Properties env )
    throws RemoteException
  {
    super( env );
    // The target skeleton's uid comes from the CLASS_ID property of the reference.
    uid = env.getProperty( "CLASS_ID" );
    className = "ermi.samples.mobile.Teleport";
    // A fresh stubId gives this stub its own reply address, separate from other stubs of the same
    // object.
    stubId = UID.getUID();
    subs.put( "OBJ",uid + ":RESULT:" + stubId );
    try
    {
      conn.addRemoteEventListener( this,subs );
    }
    catch( SessionException s )
    {
      throw new ConnectionException( s.getMessage() );
    }
  }

  /**
   * Same setup without registering; conn stays null, so close does nothing until init attaches it.
   */
  public TeleportStub( Properties env,String dump )
    throws RemoteException
  {
    super( env );
    uid = env.getProperty( "CLASS_ID" );
    className = "ermi.samples.mobile.Teleport";
    stubId = UID.getUID();
    subs.put( "OBJ",uid + ":RESULT:" + stubId );
    conn = null;
  }

  public void eventArrived( Hashtable msg )
  {
    method = ( String )msg.get( "METHOD" );
    // The three known methods are handled alike, and any other METHOD value is ignored.
    if( method.equals( "send" ) )
    {
      result = msg.get( "object" );
      // exception is set before resultArrived, so a caller that sees the reply also sees whether
      // it failed.
      if( ( ( String )msg.get( "TYPE" ) ).equals( "EXCEPTION" ) )
        exception = true;
      resultArrived = true;
    }
    else
    if( method.equals( "addFilter" ) )
    {
      result = msg.get( "object" );
      if( ( ( String )msg.get( "TYPE" ) ).equals( "EXCEPTION" ) )
        exception = true;
      resultArrived = true;
    }
    else
    if( method.equals( "removeFilter" ) )
    {
      result = msg.get( "object" );
      if( ( ( String )msg.get( "TYPE" ) ).equals( "EXCEPTION" ) )
        exception = true;
      resultArrived = true;
    }
  }

  /**
   * Blocks for up to Context.TIMEOUT sleeps of Context.DELAY each; for example, TIMEOUT 100 and
   * DELAY 50 would wait about five seconds.
   */
  public synchronized void send( Object dump )
    throws RemoteException
  {
    Hashtable hMsg = new Hashtable();
    hMsg.put( "OBJECT",uid );
    hMsg.put( "TYPE","DISPATCH" );
    hMsg.put( "STUBID",stubId );
    hMsg.put( "METHOD","send" );
    // The flags are reset before dispatching; resetting them afterwards could erase a reply that
    // arrived at once.
    resultArrived = false;
    exception = false;
    Vector par = new Vector();
    par.add( dump );
    dispatchEvent( hMsg,par );
    timeout = 0;
    while( resultArrived == false && timeout< Context.TIMEOUT )
    {
      try
      {
        Thread.currentThread().sleep( Context.DELAY );
      }
      catch( InterruptedException e )
      {
        e.printStackTrace();
        // Restores the interrupt status and stops waiting; a missing reply is then reported as a
        // timeout.
        Thread.currentThread().interrupt();
        break;
      }
      timeout ++;
    }

    // A reported failure is checked first; the flag is cleared and the received exception is
    // thrown.
    if( exception == true )
    {
      exception = false;
      throw ( RemoteException )result;
    }
    // On timeout stubId is renewed through renewStubId before TimeoutException is thrown.
    if( resultArrived == false )
    {
      stubId = renewStubId( this,subs );
      throw new TimeoutException( "Server is not alive" );
    }
  }

  /**
   * Same request and wait cycle as send, with the filter string as the only argument.
   */
  public synchronized String addFilter( String filter )
    throws RemoteException
  {
    Hashtable hMsg = new Hashtable();
    hMsg.put( "OBJECT",uid );
    hMsg.put( "TYPE","DISPATCH" );
    hMsg.put( "STUBID",stubId );
    hMsg.put( "METHOD","addFilter" );
    resultArrived = false;
    exception = false;
    Vector par = new Vector();
    par.add( filter );
    dispatchEvent( hMsg,par );
    timeout = 0;
    while( resultArrived == false && timeout< Context.TIMEOUT )
    {
      try
      {
        Thread.currentThread().sleep( Context.DELAY );
      }
      catch( InterruptedException e )
      {
        e.printStackTrace();
        Thread.currentThread().interrupt();
        break;
      }
      timeout ++;
    }

    if( exception == true )
    {
      exception = false;
      throw ( RemoteException )result;
    }
    if( resultArrived == false )
    {
      stubId = renewStubId( this,subs );
      throw new TimeoutException( "Server is not alive" );
    }
    // The skeleton's success reply carries the uid it listened on before the change.
    return ( String )result;
  }

  /**
   * Same cycle as addFilter, with no result on success.
   */
  public synchronized void removeFilter( String filter )
    throws RemoteException
  {
    Hashtable hMsg = new Hashtable();
    hMsg.put( "OBJECT",uid );
    hMsg.put( "TYPE","DISPATCH" );
    hMsg.put( "STUBID",stubId );
    hMsg.put( "METHOD","removeFilter" );
    resultArrived = false;
    exception = false;
    Vector par = new Vector();
    par.add( filter );
    dispatchEvent( hMsg,par );
    timeout = 0;
    while( resultArrived == false && timeout< Context.TIMEOUT )
    {
      try
      {
        Thread.currentThread().sleep( Context.DELAY );
      }
      catch( InterruptedException e )
      {
        e.printStackTrace();
        Thread.currentThread().interrupt();
        break;
      }
      timeout ++;
    }

    if( exception == true )
    {
      exception = false;
      throw ( RemoteException )result;
    }
    if( resultArrived == false )
    {
      stubId = renewStubId( this,subs );
      throw new TimeoutException( "Server is not alive" );
    }
  }

  // Does nothing.
  public void removeFilter()
    throws RemoteException
  {
  }

  public void close()
    throws RemoteException
  {
    if( conn != null )
    {
      try
      {
        conn.removeRemoteEventListener( this,subs );
        Bus.close();
        // Setting conn to null makes a second close, such as the one in writeObject, do nothing.
        conn = null;
      }
      catch( SessionException s )
      {
        throw new ConnectionException( s.getMessage() );
      }
    }
  }

  /**
   * Attaches to the bus for eref and registers the reply filter again, for example after
   * deserialization.
   */
  public void init()
    throws RemoteException
  {
    conn = Bus.getBus( eref );
    try
    {
      conn.addRemoteEventListener( this,subs );
    }
    catch( SessionException s )
    {
      throw new ConnectionException( s.getMessage() );
    }
  }

  private void writeObject( java.io.ObjectOutputStream out )
    throws IOException
  {
    try
    {
      // The connection is detached before the fields are written; a failure becomes an
      // IOException.
      close();
    }
    catch (RemoteException e)
    {
      throw new IOException( "Problems with the Event Service" );
    }

    out.defaultWriteObject();
  }

  private void readObject( java.io.ObjectInputStream in )
    throws IOException,ClassNotFoundException
  {
    try
    {
      in.defaultReadObject();
      // After the fields are restored, init reconnects in the receiving process; if that fails, an
      // IOException is thrown.
      init();
    }
    catch( RemoteException e )
    {
      e.printStackTrace();
      throw new IOException( "Problems with the Event Service" );
    }
  }

  /**
   * Two remotes are equal when their ERef values are equal, whatever their classes.
   */
  public boolean equals( Object obj )
  {
    return obj instanceof ERemote && (( ERemote )obj ).getERef().equals( getERef() );
  }

  /**
   * Returns a new stub built from this stub's reference.
   */
  public ERemote copy()
    throws RemoteException
  {
    return FileRegistry.loadStub( getERef() );
  }

}
