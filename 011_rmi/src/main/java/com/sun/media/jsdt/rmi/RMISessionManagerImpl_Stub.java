/*
 * Client-side proxy for a remote session manager. Each method opens a call with its operation
 * number and the interface hash, then marshals any arguments and invokes. It then unmarshals the
 * result and ends the call with ref.done. Primitive values travel as raw ints and booleans and
 * objects are serialised, mirroring RMISessionManagerImpl_Skel case by case. Any exception other
 * than RemoteException is wrapped so callers only see RemoteException subclasses.
 */
package com.sun.media.jsdt.rmi;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMISessionManagerImpl_Stub extends RemoteStub implements RMISessionManager, RMIJSDTManager, _RMIJSDTObject, Remote
{
    /**
     * Position gives each method's opnum: getMask is 0, getName 1, sessionRequest 2 and setMask 3,
     * matching the skeleton's switch.
     */
    private static java.rmi.server.Operation[] operations = { 
        new java.rmi.server.Operation("int getMask()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("boolean sessionRequest(com.sun.media.jsdt.rmi._RMISession, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("void setMask(int, boolean)")
    };
    
    /**
     * Sent with every call; the skeleton compares it to its own constant and refuses the call if
     * they differ.
     */
    private static final long interfaceHash = -7822233838552896462L;
    
    /**
     * Every method dereferences ref, so a stub built this way must have its reference before any
     * call.
     */
    public RMISessionManagerImpl_Stub()
    {
	super();
    }

    public RMISessionManagerImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }
    
    public int getMask()
	throws RemoteException
    {
	int opnum = 0;
	
	// getMask writes no arguments after newCall; invoke sends the request and the result is read
	// afterwards.
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    // Read as a raw int to match the skeleton's writeInt.
	    DataInput in = call.getInputStream();
	    return in.readInt();
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    // Any other exception during the read, such as a runtime one, is wrapped as
	    // UnexpectedException.
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    public java.lang.String getName()
	throws RemoteException
    {
	int opnum = 1;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    return (java.lang.String) call.getInputStream().readObject();
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    // done runs in finally, so the call ends even when the string cannot be read or cast.
	    ref.done(call);
	}
    }
    
    public boolean sessionRequest(com.sun.media.jsdt.rmi._RMISession arg1, com.sun.media.jsdt.rmi.RMIAuthenticationInfo arg2, com.sun.media.jsdt.rmi._RMIClient arg3)
	throws RemoteException
    {
	int opnum = 2;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    // All three arguments are serialised in the order the skeleton reads them back.
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(arg1);
	    out.writeObject(arg2);
	    out.writeObject(arg3);
	} catch (java.io.IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    // The boolean is the verdict that RMISessionManagerImpl.sessionRequest returned on the
	    // server.
	    return call.getInputStream().readBoolean();
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    public void setMask(int arg1, boolean arg2)
	throws RemoteException
    {
	int opnum = 3;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    // The raw int and then the boolean mirror the skeleton's readInt and readBoolean.
	    DataOutput out = call.getOutputStream();
	    out.writeInt(arg1);
	    out.writeBoolean(arg2);
	} catch (java.io.IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	// Nothing is read back for a void call; done is reached only after invoke returns normally.
	ref.done(call);
    }
}
