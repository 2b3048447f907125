package com.sun.media.jsdt.rmi;

import java.io.DataInput;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMIChannelEventImpl_Stub extends RemoteStub implements RMIChannelEvent, RMIJSDTEvent, _RMIJSDTObject, Remote
{
    private static java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIChannel getChannel()"),
	new java.rmi.server.Operation("java.lang.String getClientName()"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMISession getSession()"),
	new java.rmi.server.Operation("int getType()")
    };
    
    private static final long interfaceHash = -3066691970343600307L;
    
    public RMIChannelEventImpl_Stub()
    {
	super();
    }

    public RMIChannelEventImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }
    
    public com.sun.media.jsdt.rmi.RMIChannel getChannel()
	throws RemoteException
    {
	int opnum = 0;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    return (com.sun.media.jsdt.rmi.RMIChannel) call.getInputStream().readObject();
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    public java.lang.String getClientName()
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
	    ref.done(call);
	}
    }
    
    public com.sun.media.jsdt.rmi._RMISession getSession()
	throws RemoteException
    {
	int opnum = 2;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    return (com.sun.media.jsdt.rmi._RMISession) call.getInputStream().readObject();
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    public int getType()
	throws RemoteException
    {
	int opnum = 3;
	
	RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    DataInput in = call.getInputStream();
	    return in.readInt();
	} catch (java.io.IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
}
