/*
 * Receives calls made on a remote client listener and runs them on the local listener object. It
 * checks the interface hash, reads the arguments in a fixed order and calls getName or
 * sendClientEvent. It then writes the return value, or only a normal-return header for the void
 * call.
 */
package com.sun.media.jsdt.rmi;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;

public final class RMIClientListenerImpl_Skel implements Skeleton
{
    /**
     * The index in this table is the opnum that dispatch switches on, so the order must match the
     * calling side: 0 is getName, 1 is sendClientEvent.
     */
    private static java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void sendClientEvent(int, com.sun.media.jsdt.rmi.RMIClientEvent)")
    };
    
    private static final long interfaceHash = 7888156955319172764L;
    
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws RemoteException, Exception
    {
	// A caller built against a different set of operations sends a different hash and is turned
	// away before any argument is read.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	
	// The cast throws ClassCastException if the exported object is not an RMIClientListenerImpl.
	RMIClientListenerImpl server = (RMIClientListenerImpl) obj;
	switch (opnum) {
	case 0: // getName()Ljava.lang.String;
	{
	    // Read -- nothing to read
	    call.releaseInputStream();
	    
	    // Execute
	    java.lang.String result = server.getName();
	    
	    // Write result
	    try {
		// true marks a normal return, so the caller reads the String that follows rather than an
		// exception.
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 1: // sendClientEvent(ILcom/sun/media/jsdt/rmi/RMIClientEvent;)V
	{
	    // Read arguments
	    int arg1;
	    com.sun.media.jsdt.rmi.RMIClientEvent arg2;
	    try {
		// The caller must write the int type first and the event object second; reading in any
		// other order would misread the stream.
		ObjectInput in = call.getInputStream();
		arg1 = in.readInt();
		arg2 = (com.sun.media.jsdt.rmi.RMIClientEvent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		// The input stream is released in finally, so it is freed even when unmarshaling fails.
		call.releaseInputStream();
	    }
	    
	    // Execute
	    server.sendClientEvent(arg1, arg2);
	    
	    // Write result
	    try {
		// For this void method only the normal-return header is written; no value follows it.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	default:
	    // An opnum other than 0 or 1 has no operation in the table.
	    throw new RemoteException("Method number out of range");
	}
    }
}
