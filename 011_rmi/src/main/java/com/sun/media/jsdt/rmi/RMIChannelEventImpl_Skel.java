/*
 * Server-side dispatcher for the four getters of a channel event. After checking the interface
 * hash, it releases the empty input stream and calls the getter chosen by the operation number. It
 * then writes the result, using writeObject for objects and writeInt for the int type.
 */
package com.sun.media.jsdt.rmi;

public final class RMIChannelEventImpl_Skel implements java.rmi.server.Skeleton
{

    /**
     * Indices 0 to 3 are the operation numbers; getClientName, getSession and getType are
     * inherited from the base event class.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIChannel getChannel()"),
	new java.rmi.server.Operation("java.lang.String getClientName()"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMISession getSession()"),
	new java.rmi.server.Operation("int getType()")
    };
    private static final long interfaceHash = -3066691970343600307L;

    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }

    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, java.lang.Exception
    {
	// A hash mismatch means the caller's proxy describes another interface, so the call is
	// refused.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");

	RMIChannelEventImpl server = (RMIChannelEventImpl) remote;
	switch (opnum) {
	case 0:
	    {
		// None of these getters takes arguments, so the input stream is released immediately.
		call.releaseInputStream();
		RMIChannel $result = server.getChannel();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	case 1:
	    {
		call.releaseInputStream();
		String $result = server.getClientName();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	case 2:
	    {
		call.releaseInputStream();
		_RMISession $result = server.getSession();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	case 3:
	    {
		call.releaseInputStream();
		int $result = server.getType();
		try {
		    java.io.DataOutput out = call.getResultStream(true);
		    // The type is written as a primitive int, so the proxy has to read it with readInt.
		    out.writeInt($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	default:
	    // Any operation number outside 0 to 3.
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
