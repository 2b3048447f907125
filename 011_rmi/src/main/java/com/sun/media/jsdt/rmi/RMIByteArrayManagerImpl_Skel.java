/*
 * Server-side dispatcher for a byte array manager. It checks the interface hash, then routes by
 * operation number to byteArrayRequest or to the inherited getMask, getName and setMask. Each case
 * reads arguments in the order the matching proxy wrote them and releases the input stream before
 * calling the method. It then writes the return value to the result stream.
 */
package com.sun.media.jsdt.rmi;

public final class RMIByteArrayManagerImpl_Skel implements java.rmi.server.Skeleton
{

    /**
     * Positions are the operation numbers: 0 byteArrayRequest, 1 getMask, 2 getName, 3 setMask,
     * matching the proxy's table.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("boolean byteArrayRequest(com.sun.media.jsdt.rmi.RMIByteArray, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("int getMask()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void setMask(int, boolean)")
    };
    private static final long interfaceHash = 400220950173591572L;

    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }

    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, java.lang.Exception
    {
	// A differing hash means the caller's proxy describes another interface, so the call is
	// refused before any argument is read.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");

	// The cast requires the exported object to be this implementation class; any other object
	// throws ClassCastException.
	RMIByteArrayManagerImpl server = (RMIByteArrayManagerImpl) remote;
	switch (opnum) {
	case 0:
	    {
		Object[] args = new Object[3];
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // A ClassNotFoundException from readObject is not caught here and leaves through the
		    // throws Exception clause of dispatch.
		    args[0] = (RMIByteArray) in.readObject();
		    args[1] = (RMIAuthenticationInfo) in.readObject();
		    args[2] = (_RMIClient) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		}
		finally {
		    // Releasing in finally frees the input stream even when unmarshalling fails; this must
		    // happen before the result stream is requested.
		    call.releaseInputStream();
		}
		boolean $result = server.byteArrayRequest((RMIByteArray) args[0], (RMIAuthenticationInfo) args[1], (_RMIClient) args[2]);
		try {
		    // Passing true marks a normal return, as opposed to an exceptional one.
		    java.io.DataOutput out = call.getResultStream(true);
		    out.writeBoolean($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	case 1:
	    {
		// The operation takes no arguments, so the input stream is released at once.
		call.releaseInputStream();
		int $result = server.getMask();
		try {
		    java.io.DataOutput out = call.getResultStream(true);
		    out.writeInt($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	case 2:
	    {
		call.releaseInputStream();
		String $result = server.getName();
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
		int $param_int_1;
		boolean $param_boolean_2;
		try {
		    java.io.DataInput in = call.getInputStream();
		    // Primitive arguments come through DataInput, the int before the boolean, mirroring
		    // the proxy's writes.
		    $param_int_1 = in.readInt();
		    $param_boolean_2 = in.readBoolean();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		server.setMask($param_int_1, $param_boolean_2);
		try {
		    // For a void method, obtaining the result stream alone sends the normal-return marker.
		    call.getResultStream(true);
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
