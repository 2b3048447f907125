/*
 * Server-side dispatcher for a channel consumer with a single operation, dataReceived. It checks
 * the interface hash and reads the RMIData argument. It then releases the input stream, calls the
 * consumer and sends a normal void return.
 */
package com.sun.media.jsdt.rmi;

public final class RMIChannelConsumerImpl_Skel implements java.rmi.server.Skeleton
{

    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void dataReceived(com.sun.media.jsdt.rmi.RMIData)")
    };
    /**
     * Must equal the proxy's hash; otherwise dispatch throws SkeletonMismatchException before
     * reading anything.
     */
    private static final long interfaceHash = 2601062655983501125L;

    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }

    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, java.lang.Exception
    {
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");

	RMIChannelConsumerImpl server = (RMIChannelConsumerImpl) remote;
	switch (opnum) {
	case 0:
	    {
		RMIData $param_RMIData_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // A ClassNotFoundException from readObject is not caught here and leaves through the
		    // throws clause of dispatch.
		    Object $param_tmp = in.readObject();
		    $param_RMIData_1 = (RMIData) $param_tmp;
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		}
		finally {
		    // Releasing in finally frees the input stream even when unmarshalling fails, before
		    // the consumer runs.
		    call.releaseInputStream();
		}
		server.dataReceived($param_RMIData_1);
		try {
		    // Obtaining the result stream with true sends the normal-return marker for this void
		    // call.
		    call.getResultStream(true);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }

	default:
	    // Any operation number other than 0.
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
