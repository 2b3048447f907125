/*
 * Client-side proxy for a remote byte array manager, covering byteArrayRequest and the mask and
 * name operations. Each method opens a call with its index into operations and the interface hash,
 * then marshals the arguments and invokes. After that it unmarshals the result and releases the
 * call. The indices and argument order must agree with the dispatcher for the same hash, which
 * reads in exactly this order. RemoteException passes through, and other checked failures become
 * MarshalException, UnmarshalException or UnexpectedException.
 */
package com.sun.media.jsdt.rmi;

public final class RMIByteArrayManagerImpl_Stub extends java.rmi.server.RemoteStub implements RMIByteArrayManager, RMIJSDTManager, _RMIJSDTObject, java.rmi.Remote {

    /**
     * Order must match the dispatcher's table, because the index, not the name, selects the
     * method.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("boolean byteArrayRequest(com.sun.media.jsdt.rmi.RMIByteArray, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("int getMask()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void setMask(int, boolean)")
    };
    /**
     * Must equal the dispatcher's value, or every call fails with SkeletonMismatchException.
     */
    private static final long interfaceHash = 400220950173591572L;


    public RMIByteArrayManagerImpl_Stub() {
	super();
    }

    public RMIByteArrayManagerImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    public boolean byteArrayRequest(RMIByteArray $param_RMIByteArray_1, RMIAuthenticationInfo $param_RMIAuthenticationInfo_2, _RMIClient $param_RMIClient_3)
	throws java.rmi.RemoteException
    {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    // The three arguments are serialized whole and in this order, so each must be serializable
	    // or remote.
	    out.writeObject($param_RMIByteArray_1);
	    out.writeObject($param_RMIAuthenticationInfo_2);
	    out.writeObject($param_RMIClient_3);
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
	boolean $result;
	try {
	    java.io.DataInput in = call.getInputStream();
	    // The reply is a single primitive boolean, read with DataInput rather than as an object.
	    $result = in.readBoolean();
	}
	catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	}
	catch (Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	finally {
	    // done runs in finally, so the call is released whether or not reading the result
	    // succeeds.
	    ref.done(call);
	}
	return $result;
    }

    public int getMask()
	throws java.rmi.RemoteException
    {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	try {
	    ref.invoke(call);
	}
	catch (java.rmi.RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	int $result;
	try {
	    java.io.DataInput in = call.getInputStream();
	    // The mask comes back as a primitive int written with writeInt on the server.
	    $result = in.readInt();
	}
	catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	}
	catch (Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }

    public String getName()
	throws java.rmi.RemoteException
    {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	try {
	    ref.invoke(call);
	}
	catch (java.rmi.RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	String $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    // readObject can throw ClassNotFoundException when the returned class cannot be loaded
	    // locally; that is reported as UnmarshalException.
	    Object $result_tmp = in.readObject();
	    $result = (String) $result_tmp;
	}
	catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	}
	catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	}
	catch (Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }

    public void setMask(int $param_int_1, boolean $param_boolean_2)
	throws java.rmi.RemoteException
    {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
	try {
	    java.io.DataOutput out = call.getOutputStream();
	    // The mask value goes first and the flag second, which is the order the dispatcher reads.
	    out.writeInt($param_int_1);
	    out.writeBoolean($param_boolean_2);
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
	// Reached only after invoke returns normally, since the void operation has no result to read.
	ref.done(call);
    }
}
