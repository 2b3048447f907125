/*
 * Client-side proxy for a remote session listener. Each method opens a call on ref with its
 * operation number and the shared interface hash, then writes any arguments and invokes the call.
 * It then reads any return value and ends the call with ref.done. The operation numbers and the
 * hash must line up with RMISessionListenerImpl_Skel, whose dispatch switches on the same indices.
 */
package com.sun.media.jsdt.rmi;

import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMISessionListenerImpl_Stub extends RemoteStub implements RMISessionListener, RMIJSDTListener, _RMIJSDTObject, Remote
{
    /**
     * Position gives the opnum, so getName is 0 and sendSessionEvent is 1, as in the skeleton.
     */
    private static java.rmi.server.Operation[] operations = { 
        new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void sendSessionEvent(int, com.sun.media.jsdt.rmi.RMISessionEvent)")
    };
    
    private static final long interfaceHash = -1101683065341349776L;
    
    public RMISessionListenerImpl_Stub()
    {
	super();
    }

    public RMISessionListenerImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }
    
    public java.lang.String getName()
	throws RemoteException
    {
	int opnum = 0;
	
	// getName writes no arguments before invoke.
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    // RemoteException passes through unchanged; any other exception from invoke is wrapped, so
	    // the method keeps its throws RemoteException signature.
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
	    // done runs in finally, so the call is ended whether the read succeeds or throws.
	    ref.done(call);
	}
    }
    
    public void sendSessionEvent(int arg1, com.sun.media.jsdt.rmi.RMISessionEvent arg2)
	throws RemoteException
    {
	int opnum = 1;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // The int is written before the event because the skeleton reads them in that order.
	    out.writeInt(arg1);
	    out.writeObject(arg2);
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
	// Nothing is read back; done is reached only after invoke returns normally.
	ref.done(call);
    }
}
