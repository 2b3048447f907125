/*
 * Client-side proxy that sends one RMIData to a remote channel consumer as operation 0 and waits
 * for the void reply. RemoteException passes through, and other failures are wrapped.
 */
package com.sun.media.jsdt.rmi;

public final class RMIChannelConsumerImpl_Stub extends java.rmi.server.RemoteStub implements RMIChannelConsumer, _RMIJSDTObject, java.rmi.Remote 
{

    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void dataReceived(com.sun.media.jsdt.rmi.RMIData)")
    };
    private static final long interfaceHash = 2601062655983501125L;

    public RMIChannelConsumerImpl_Stub() {
	super();
    }

    public RMIChannelConsumerImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    public void dataReceived(RMIData $param_RMIData_1)
	throws java.rmi.RemoteException
    {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    // The data object is serialized whole into the call, so its contents travel by value.
	    out.writeObject($param_RMIData_1);
	}
	catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	}
	catch (java.rmi.RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	// Called only after invoke returned normally.
	ref.done(call);
    }
}
