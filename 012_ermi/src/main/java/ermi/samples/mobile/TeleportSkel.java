/*
 * Server-side dispatcher for Teleport. It listens on the event connection with a filter whose
 * OBJECT entry equals its uid, and eventArrived decodes each message by its METHOD field. For send
 * it runs the subclass's send and publishes a reply whose OBJ is uid:RESULT:stubId, the key a
 * TeleportStub filters on. getBytes returns the stub class file, and addFilter and removeFilter
 * move the listener to a new uid. Failures of the call travel back as EXCEPTION replies, while
 * failures to dispatch a reply are only printed.
 */
package ermi.samples.mobile;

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

public abstract class TeleportSkel
  extends EventServer
  implements RemoteEventListener,Teleport
{
  /**
   * METHOD of the message being handled; set anew at the start of each eventArrived.
   */
  String method;
  Hashtable msg = new Hashtable();

  /**
   * Stub id of the current caller, used to address the reply to that stub only.
   */
  String stubId;

  /**
   * Subscription filter, with the single entry OBJECT mapped to uid; removal and re-registration
   * must use this same map.
   */
  Hashtable subs = new Hashtable();

  public TeleportSkel( Properties env )
    throws RemoteException
  {
    super( env );
    // Each skeleton gets a fresh uid, which stubs must use as their OBJECT target.
    uid = UID.getUID();
    subs.put( "OBJECT",uid );
    className = "ermi.samples.mobile.Teleport";
    try
    {
      // A SessionException here is rethrown as ConnectionException, so a skeleton that cannot
      // register is never returned.
      conn.addRemoteEventListener( this,subs );
    }
    catch( SessionException s )
    {
      throw new ConnectionException( s.getMessage() );
    }

  }
  
  public void eventArrived( Hashtable msg )
  {
    method = ( String )msg.get( "METHOD" );
    stubId = ( String )msg.get( "STUBID" );

    // A METHOD value other than the four handled here gets no reply, so the calling stub waits
    // until it times out.
    if( method.equals( "send" ) )
    {
      try
      {
        // Arguments come as a Vector in the message's object entry; send uses its first element.
        send( ( ( Vector )msg.get( "object" ) ).elementAt( 0 ) );
        Hashtable hRes = new Hashtable();
        // For example, uid "A" and stubId "S" give "A:RESULT:S", which matches the OBJ filter of
        // the stub that sent the call.
        hRes.put( "OBJ",uid + ":RESULT:" + stubId );
        hRes.put( "TYPE","DISPATCH" );
        hRes.put( "METHOD","send" );
        hRes.put( "RESULT","VOID" );
        try
        {
          dispatchEvent( hRes );
        }
        catch( RemoteException e1 )
        {
          e1.printStackTrace();
        }
      }
      catch( RemoteException e )
      {
        // The RemoteException from send is passed with TYPE EXCEPTION so the stub can rethrow it.
        Hashtable hRes = new Hashtable();
        hRes.put( "OBJ",uid + ":RESULT:" + stubId );
        hRes.put( "TYPE","EXCEPTION" );
        hRes.put( "METHOD","send" );
        try
        {
          dispatchEvent( hRes,e );
        }
        catch( RemoteException e1 )
        {
          e1.printStackTrace();
        }
      }
    }
    else
    if( method.equals( "getBytes" ) )
    {
      try
      {
        // The stub's class file is found under class_store as the derived class name plus
        // "Stub.class".
        String tmp = Rmic.getClassName( className );
        byte[] res = getBytes( class_store + tmp + "Stub.class" );
        Hashtable hRes = new Hashtable();
        // getBytes replies use RESULTDYNAMIC rather than RESULT in the address.
        hRes.put( "OBJ",uid + ":RESULTDYNAMIC:" + stubId );
        hRes.put( "TYPE","DYSPATCH" );
        hRes.put( "METHOD","getBytes" );
        dispatchEvent( hRes,( Object )res );
      }
      catch( IOException e )
      {
        // A failed read is sent back as the payload of an EXCEPTION reply.
        Hashtable hRes = new Hashtable();
        hRes.put( "OBJ",uid + ":RESULTDYNAMIC:" + stubId );
        hRes.put( "TYPE","EXCEPTION" );
        hRes.put( "METHOD","getBytes" );
        try
        {
          dispatchEvent( hRes,( Object )e );
        }
        catch( RemoteException e1 )
        {
          e1.printStackTrace();
        }
      }
      catch( RemoteException e )
      {
        e.printStackTrace();
      }
    }
    else
    if( method.equals( "addFilter" ) )
    {
      ConnectionException ex = null;
      // The new uid to listen on is the first argument of the call.
      String f = ( String )( ( Vector )msg.get( "object" ) ).elementAt( 0 );
      try
      {
        // A failure here is kept in ex and re-registration still goes ahead; if both steps fail,
        // ex holds the second error.
        conn.removeRemoteEventListener( this,subs );
      }
      catch( SessionException s )
      {
        ex = new ConnectionException( s.getMessage() );
      }
      // The old uid is kept because the calling stub still filters on a reply key built from it.
      String oldUID = uid;
      uid = f;
      subs.put( "OBJECT",uid );
      try
      {
        conn.addRemoteEventListener( this,subs );
      }
      catch( SessionException s )
      {
        ex = new ConnectionException( s.getMessage() );
      }
      Hashtable hRes = new Hashtable();
      // The reply is addressed with the old uid, since the caller's filter was built before the
      // change.
      hRes.put( "OBJ",oldUID + ":RESULT:" + stubId );
      hRes.put( "METHOD","addFilter" );
      if( ex != null )
      {
        hRes.put( "TYPE","EXCEPTION" );
        try
        {
          dispatchEvent( hRes,( Object )ex );
        }
        catch( RemoteException e1 )
        {
          e1.printStackTrace();
        }
      }
      else
      {
        hRes.put( "TYPE","DYSPATCH" );
        try
        {
          // On success the caller receives the uid this skeleton answered to before the change.
          dispatchEvent( hRes,( Object )oldUID );
        }
        catch( RemoteException e2 )
        {
          e2.printStackTrace();
        }
      }
    }
    else
    if( method.equals( "removeFilter" ) )
    {
      // Rebinds exactly as addFilter does; it differs only in giving no result on success.
      ConnectionException ex = null;
      String f = ( String )( ( Vector )msg.get( "object" ) ).elementAt( 0 );
      try
      {
        conn.removeRemoteEventListener( this,subs );
      }
      catch( SessionException s )
      {
        ex = new ConnectionException( s.getMessage() );
      }
      String oldUID = uid;
      uid = f;
      subs.put( "OBJECT",uid );
      try
      {
        conn.addRemoteEventListener( this,subs );
      }
      catch( SessionException s )
      {
        ex = new ConnectionException( s.getMessage() );
      }
      Hashtable hRes = new Hashtable();
      hRes.put( "OBJ",oldUID + ":RESULT:" + stubId );
      hRes.put( "METHOD","removeFilter" );
      if( ex != null )
      {
        hRes.put( "TYPE","EXCEPTION" );
        try
        {
          dispatchEvent( hRes,( Object )ex );
        }
        catch( RemoteException e1 )
        {
          e1.printStackTrace();
        }
      }
      else
      {
        // On success only a VOID result is reported.
        hRes.put( "TYPE","DYSPATCH" );
        hRes.put( "RESULT","VOID" );
        try
        {
          dispatchEvent( hRes );
        }
        catch( RemoteException e2 )
        {
          e2.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Unregisters using the current subs, then closes the shared Bus.
   */
  public void close()
    throws RemoteException
  {
    try
    {
      conn.removeRemoteEventListener( this,subs );
      Bus.close();
    }
    catch( SessionException s )
    {
      throw new ConnectionException( s.getMessage() );
    }
  }

  /**
   * Reattaches through the bus for eref and registers again with the current subs, as
   * TeleportImpl.send does for a received object.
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

  /**
   * Builds a new stub from this object's reference through FileRegistry.
   */
  public ERemote copy()
    throws RemoteException
  {
    return FileRegistry.loadStub( getERef() );
  }

}
