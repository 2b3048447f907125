/*
 * Server-side dispatcher for RMIJSDTEvent. dispatch checks the interface hash, casts the target to
 * RMIJSDTEventImpl and runs the getter chosen by the operation number, writing its result to the
 * call's result stream. None of the three methods takes arguments, so each case releases the input
 * stream first.
 */
package com.sun.media.jsdt.rmi;

public final class RMIJSDTEventImpl_Skel implements java.rmi.server.Skeleton {
    
    /**
     * Must match the stub's table, so that 0, 1 and 2 mean getClientName, getSession and getType
     * on both sides.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getClientName()"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMISession getSession()"),
        new java.rmi.server.Operation("int getType()")
    };
    
    /**
     * Must equal the stub's interfaceHash; dispatch refuses any other value.
     */
    private static final long interfaceHash = -3427289628240918062L;
    
    public java.rmi.server.Operation[] getOperations() {
        return operations;
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
    throws java.rmi.RemoteException, java.lang.Exception
    {
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
        
        com.sun.media.jsdt.rmi.RMIJSDTEventImpl server = (com.sun.media.jsdt.rmi.RMIJSDTEventImpl)obj;
        switch (opnum) {
            case 0: // getClientName()
            {
                call.releaseInputStream();
                java.lang.String $result = server.getClientName();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 1: // getSession()
            {
                call.releaseInputStream();
                com.sun.media.jsdt.rmi._RMISession $result = server.getSession();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The session goes through writeObject, so it must be serializable or remote
                    // for the reply to be written; an IOException becomes MarshalException.
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 2: // getType()
            {
                call.releaseInputStream();
                int $result = server.getType();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // getType's int is written raw, matching readInt in the stub.
                    out.writeInt($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // Only 0 to 2 are valid here.
            default:
                throw new java.rmi.RemoteException("Method number out of range");
        }
        
    }
    
}
