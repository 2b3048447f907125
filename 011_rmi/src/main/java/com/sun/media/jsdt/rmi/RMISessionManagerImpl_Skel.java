/*
 * Receives remote session manager calls and runs them on the server. Dispatch checks the interface
 * hash, casts the target to RMISessionManagerImpl and switches on the operation number, which is
 * an index into operations. Each case reads its arguments, releases the input, calls the
 * implementation and writes the result. The case numbers, this array and the stub's array must
 * therefore stay aligned; the entries are in alphabetical order of method name.
 */
package com.sun.media.jsdt.rmi;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;

public final class RMISessionManagerImpl_Skel implements Skeleton
{
    private static java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("int getMask()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("boolean sessionRequest(com.sun.media.jsdt.rmi._RMISession, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("void setMask(int, boolean)")
    };
    
    /**
     * Must equal the constant in RMISessionManagerImpl_Stub; any other value makes dispatch throw
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = -7822233838552896462L;
    
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws RemoteException, Exception
    {

	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	
	RMISessionManagerImpl server = (RMISessionManagerImpl) obj;
	switch (opnum) {
	// RMISessionManager does not declare getMask or setMask; the cast to RMISessionManagerImpl
	// reaches them through its superclass.
	case 0: // getMask()I
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    int result = server.getMask();
	    
	    // Write result
	    try {
		// ObjectOutput is a DataOutput, so the mask goes out as a raw int that the stub reads back
		// with readInt.
		DataOutput out = call.getResultStream(true);
		out.writeInt(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 1: // getName()Ljava.lang.String;
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    java.lang.String result = server.getName();
	    
	    // Write result
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 2: // sessionRequest(Lcom/sun/media/jsdt/rmi/_RMISession;Lcom/sun/media/jsdt/rmi/RMIAuthenticationInfo;Lcom/sun/media/jsdt/rmi/_RMIClient;)Z
	{
	    // Read arguments
	    com.sun.media.jsdt.rmi._RMISession arg1;
	    com.sun.media.jsdt.rmi.RMIAuthenticationInfo arg2;
	    com.sun.media.jsdt.rmi._RMIClient arg3;
	    // The three objects are read in the order the stub writes them. readObject may also throw
	    // ClassNotFoundException, which this catch does not handle, so it leaves dispatch
	    // unwrapped through its throws Exception clause.
	    try {
		ObjectInput in = call.getInputStream();
		arg1 = (com.sun.media.jsdt.rmi._RMISession) in.readObject();
		arg2 = (com.sun.media.jsdt.rmi.RMIAuthenticationInfo) in.readObject();
		arg3 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		// Released in finally so the input is freed before the implementation runs, even if
		// unmarshalling fails.
		call.releaseInputStream();
	    }
	    
	    // Execute
	    boolean result = server.sessionRequest(arg1, arg2, arg3);
	    
	    // Write result
	    try {
		ObjectOutput out = call.getResultStream(true);
		// writeBoolean pairs with the stub's readBoolean; any other write would leave the stub
		// reading the wrong bytes.
		out.writeBoolean(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 3: // setMask(IZ)V
	{
	    // Read arguments
	    int arg1;
	    boolean arg2;
	    try {
		// setMask's int and boolean are read with plain DataInput methods, in the same order the
		// stub writes them.
		DataInput in = call.getInputStream();
		arg1 = in.readInt();
		arg2 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    
	    // Execute
	    server.setMask(arg1, arg2);
	    
	    // Write result
	    try {
		// No value is returned, but the normal-return header is still written.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	default:
	    // Any opnum outside 0 to 3 is rejected.
	    throw new RemoteException("Method number out of range");
	}
    }
}
