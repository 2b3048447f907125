/*
 * Server-side dispatcher for RMIJSDTListener. After the hash check it casts the target to
 * RMIJSDTListenerImpl and, for operation 0, returns getName's result through the result stream;
 * any other operation number is rejected.
 */
package com.sun.media.jsdt.rmi;

public final class RMIJSDTListenerImpl_Skel implements java.rmi.server.Skeleton {

    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getName()")
    };
    
    private static final long interfaceHash = 626198228186386068L;

    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, java.lang.Exception
    {
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");

	com.sun.media.jsdt.rmi.RMIJSDTListenerImpl server = (com.sun.media.jsdt.rmi.RMIJSDTListenerImpl) obj;
	switch (opnum) {
	// getName takes no arguments, so the input stream is released before the call, and the name is
	// written with writeObject.
	case 0:		// getName()
	{
	    call.releaseInputStream();
	    java.lang.String $result = server.getName();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}

	default:
	    throw new java.rmi.RemoteException("Method number out of range");
	}
	
    }

}
