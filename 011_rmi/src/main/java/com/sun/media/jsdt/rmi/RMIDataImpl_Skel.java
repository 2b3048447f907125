/*
 * Server-side dispatcher for RMIData calls. dispatch checks the interface hash, casts the target
 * to RMIDataImpl and uses the operation number to pick one method. For each method it reads any
 * argument from the call's input stream, releases that stream, calls the server object, then opens
 * the result stream and writes any return value. Operation numbers are positions in the operations
 * table, which lists the methods in the same order as the matching stub.
 */
package com.sun.media.jsdt.rmi;

public final class RMIDataImpl_Skel implements java.rmi.server.Skeleton {
    
    /**
     * Kept in the same order as the stub's table, with getChannel at 0 and setSenderName at 7,
     * matching the switch cases in dispatch.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIChannel getChannel()"),
        new java.rmi.server.Operation("byte getData()[]"),
        new java.rmi.server.Operation("int getLength()"),
        new java.rmi.server.Operation("int getPriority()"),
        new java.rmi.server.Operation("java.lang.String getSenderName()"),
        new java.rmi.server.Operation("void setChannel(com.sun.media.jsdt.rmi.RMIChannel)"),
        new java.rmi.server.Operation("void setPriority(int)"),
        new java.rmi.server.Operation("void setSenderName(java.lang.String)")
    };
    
    /**
     * Must equal the stub's interfaceHash; dispatch rejects any call that carries a different
     * value.
     */
    private static final long interfaceHash = 8181117442302362219L;
    
    /**
     * Returns the shared static array itself, not a copy.
     */
    public java.rmi.server.Operation[] getOperations() {
        return operations;
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
    throws java.rmi.RemoteException, java.lang.Exception
    {
        // A mismatch means the caller was built against a different method set, so the request is
        // refused before opnum is used.
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
        
        // The cast throws ClassCastException if obj is not an RMIDataImpl, and dispatch's throws
        // clause lets that propagate.
        com.sun.media.jsdt.rmi.RMIDataImpl server = (com.sun.media.jsdt.rmi.RMIDataImpl)obj;
        switch (opnum) {
            case 0: // getChannel()
            {
                // getChannel takes no arguments, so the input stream is released at once, before
                // the server method runs and before the result stream is opened.
                call.releaseInputStream();
                com.sun.media.jsdt.rmi.RMIChannel $result = server.getChannel();
                try {
                    // The true flag marks a normal return, and the returned value is serialized
                    // after it.
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 1: // getData()
            {
                call.releaseInputStream();
                byte[] $result = server.getData();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 2: // getLength()
            {
                call.releaseInputStream();
                int $result = server.getLength();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // Ints are written with writeInt rather than writeObject, so the stub must
                    // read them back with readInt.
                    out.writeInt($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 3: // getPriority()
            {
                call.releaseInputStream();
                int $result = server.getPriority();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 4: // getSenderName()
            {
                call.releaseInputStream();
                java.lang.String $result = server.getSenderName();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 5: // setChannel(com.sun.media.jsdt.rmi.RMIChannel)
            {
                com.sun.media.jsdt.rmi.RMIChannel $param_RMIChannel_1;
                try{
                    java.io.ObjectInput in = call.getInputStream();
                    // The argument is read and cast before the server call; a
                    // ClassNotFoundException from readObject is not caught here and leaves through
                    // dispatch's throws clause.
                    $param_RMIChannel_1 = (com.sun.media.jsdt.rmi.RMIChannel) in.readObject();
                    
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                    
                } finally {
                    // The finally releases the input stream even when reading the argument fails.
                    call.releaseInputStream();
                }
                server.setChannel($param_RMIChannel_1);
                try {
                    // A void method still opens the result stream to signal a normal return, but
                    // writes nothing into it.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 6: // setPriority(int)
            {
                int $param_int_1;
                try{
                    java.io.ObjectInput in = call.getInputStream();
                    // setPriority's argument is a primitive, so it is read with readInt to match
                    // the stub's writeInt.
                    $param_int_1 = in.readInt();
                    
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                    
                } finally {
                    call.releaseInputStream();
                }
                server.setPriority($param_int_1);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            case 7: // setSenderName(java.lang.String)
            {
                java.lang.String $param_String_1;
                try{
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                    
                } finally {
                    call.releaseInputStream();
                }
                server.setSenderName($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // Any opnum outside 0 to 7 is rejected.
            default:
                throw new java.rmi.RemoteException("Method number out of range");
        }
        
    }
    
}
