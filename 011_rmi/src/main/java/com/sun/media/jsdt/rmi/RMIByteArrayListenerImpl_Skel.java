/*
 * Server-side dispatcher for the byte-array listener. RMI passes it the target object, the call,
 * an operation number and an interface hash. After checking the hash, it reads the arguments for
 * the chosen operation, calls the listener, and writes any return value to the result stream.
 */
package com.sun.media.jsdt.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMIByteArrayListenerImpl_Skel implements Skeleton {
    /**
     * Indices are the opnums a caller sends: 0 is getName and 1 is sendByteArrayEvent.
     */
    private static Operation[] operations = {
	new Operation("java.lang.String getName()"),
	new Operation("void sendByteArrayEvent(int, com.sun.media.jsdt.rmi.RMIByteArrayEvent)")
    };
    
    private static final long interfaceHash = -8347136583931345204L;

    public Operation[] getOperations() {     return operations; }
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws RemoteException, Exception {
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("Hash mismatch");
	// The cast requires obj to be the listener implementation. Any other object makes dispatch
	// throw ClassCastException.
	RMIByteArrayListenerImpl server = (RMIByteArrayListenerImpl) obj;
	switch (opnum) {
	case 0: {
		// getName()
		theCall.releaseInputStream();
		java.lang.String result = server.getName();
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject(result);
		} catch (IOException e) { throw new MarshalException("Error marshaling return", e); }
		break;
	}
	case 1: {
		// sendByteArrayEvent(int, com.sun.media.jsdt.rmi.RMIByteArrayEvent)
		com.sun.media.jsdt.rmi.RMIByteArrayEvent $param_RMIByteArrayEvent_2;
		int $param_int_1;
		// Reads the int first and then the event object, the order a caller must use to write
		// them. The finally releases the input even when reading fails.
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_int_1 = in.readInt();
		    $param_RMIByteArrayEvent_2 = (com.sun.media.jsdt.rmi.RMIByteArrayEvent) in.readObject();
		} catch (IOException e) { throw new UnmarshalException("Error unmarshaling arguments", e); }
		finally { theCall.releaseInputStream(); }
		server.sendByteArrayEvent($param_int_1, $param_RMIByteArrayEvent_2);
		try {
		    // Opening the result stream with true reports a normal return, even though nothing is
		    // written for a void method.
		    theCall.getResultStream(true);
		} catch (IOException e) { throw new MarshalException("Error marshaling return", e); }
		break;
	}
		
	// Any opnum other than 0 or 1 is rejected with RemoteException.
	default: throw new RemoteException("Method number out of range");
	}
    }
}
