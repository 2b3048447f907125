/*
 * Receives remote calls on a token event and runs them on the server. Dispatch checks the
 * interface hash and casts the target to RMITokenEventImpl. It then runs one of four no-argument
 * getters, chosen by operation number, and writes the value back. The operation number indexes
 * operations, which must stay in the same order as in RMITokenEventImpl_Stub.
 */
package com.sun.media.jsdt.rmi;

import java.io.DataOutput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;

public final class RMITokenEventImpl_Skel implements Skeleton
{
    private static java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("java.lang.String getClientName()"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMISession getSession()"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIToken getToken()"), 
        new java.rmi.server.Operation("int getType()")
    };
    
    /**
     * Must equal the constant in RMITokenEventImpl_Stub, or dispatch throws
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = -2307531951790918444L;
    
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws RemoteException, Exception
    {
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	
	RMITokenEventImpl server = (RMITokenEventImpl) obj;
	switch (opnum) {
	case 0: // getClientName()Ljava.lang.String;
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    java.lang.String result = server.getClientName();
	    
	    // Write result
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 1: // getSession()Lcom/sun/media/jsdt/rmi/_RMISession;
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    com.sun.media.jsdt.rmi._RMISession result = server.getSession();
	    
	    // Write result
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The session goes out through writeObject, so RMI sends a stub if it is an exported
		// remote object and a serialised copy otherwise.
		out.writeObject(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 2: // getToken()Lcom/sun/media/jsdt/rmi/RMIToken;
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    com.sun.media.jsdt.rmi.RMIToken result = server.getToken();
	    
	    // Write result
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The token is marshalled the same way as the session in case 1.
		out.writeObject(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 3: // getType()I
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    int result = server.getType();
	    
	    // Write result
	    try {
		DataOutput out = call.getResultStream(true);
		// Written as a raw int to match the stub's readInt.
		out.writeInt(result);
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
