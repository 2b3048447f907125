/*
 * Client-side proxy for RMIData. Every method builds a RemoteCall on the inherited ref with its
 * operation index and interfaceHash, writes any argument, invokes the call and, for getters, reads
 * the return value back. The indexes must match the skeleton's table and switch, so both tables
 * list the methods in the same order. Getters release the call in a finally block after reading,
 * and setters call ref.done once invoke has returned. RemoteException from invoke passes through
 * unchanged, while any other checked exception is wrapped in UnexpectedException.
 */
package com.sun.media.jsdt.rmi;

public final class RMIDataImpl_Stub extends java.rmi.server.RemoteStub implements com.sun.media.jsdt.rmi.RMIData, com.sun.media.jsdt.rmi._RMIJSDTObject, java.rmi.Remote {
    
    /**
     * Positions 0 to 7 are the operation numbers passed to newCall below; this order must stay
     * identical to the skeleton's table so that each index reaches the same method on both sides.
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
     * Sent with each call and checked by the skeleton's dispatch, which throws a mismatch
     * exception if the values differ.
     */
    private static final long interfaceHash = 8181117442302362219L;
    
    public RMIDataImpl_Stub() {
        super();
    }
    
    /**
     * The ref given here is the transport handle that every method uses to open and invoke calls.
     */
    public RMIDataImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    // implementation of getChannel()
    public com.sun.media.jsdt.rmi.RMIChannel getChannel()
    throws java.rmi.RemoteException {
        // Index 0 selects getChannel in the operations table; no argument is written, so the call
        // goes straight to invoke.
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 0, interfaceHash);
        
        try {
            // invoke sends the request and waits for the reply, and a remote failure surfaces here
            // as an exception.
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            // Rethrowing RemoteException as it is keeps its specific subtype visible to the
            // caller.
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped, so the method only ever throws RemoteException
            // types.
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        
        try {
            java.io.ObjectInput in = call.getInputStream();
            
            // readObject returns Object, so the cast fails with ClassCastException if the server
            // sent another type; the catch for Exception below wraps that in UnexpectedException.
            Object $result = in.readObject();
            return (com.sun.media.jsdt.rmi.RMIChannel) $result;
            
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
            
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
            
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
            
        } finally {
            // Releasing the call in finally covers both a successful read and every failure after
            // invoke.
            ref.done(call);
        }
        
    }
    
    // implementation of getData()
    public byte[] getData()
    throws java.rmi.RemoteException {
        // Index 1 is getData; like every getter here it sends no arguments.
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 1, interfaceHash);
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        
        try {
            java.io.ObjectInput in = call.getInputStream();
            
            Object $result = in.readObject();
            // The array arrives by deserialization, so the caller gets a new array rather than the
            // server's own.
            return (byte[]) $result;
            
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
            
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
            
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
            
        } finally {
            ref.done(call);
        }
        
    }
    
    // implementation of getLength()
    public int getLength()
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 2, interfaceHash);
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        
        try {
            java.io.ObjectInput in = call.getInputStream();
            
            // The length comes back as a raw int, matching the skeleton's writeInt, so no class
            // lookup is needed and there is no ClassNotFoundException branch.
            int $result = in.readInt();
            return $result;
            
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
            
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
            
        } finally {
            ref.done(call);
        }
        
    }
    
    // implementation of getPriority()
    public int getPriority()
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 3, interfaceHash);
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        
        try {
            java.io.ObjectInput in = call.getInputStream();
            
            // Read with readInt to match the skeleton's writeInt for operation 3.
            int $result = in.readInt();
            return $result;
            
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
            
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
            
        } finally {
            ref.done(call);
        }
        
    }
    
    // implementation of getSenderName()
    public String getSenderName()
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 4, interfaceHash);
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        
        try {
            java.io.ObjectInput in = call.getInputStream();
            
            Object $result = in.readObject();
            return (java.lang.String) $result;
            
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
            
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
            
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
            
        } finally {
            ref.done(call);
        }
        
    }
    
    // implementation of setChannel(RMIChannel)
    public void setChannel(com.sun.media.jsdt.rmi.RMIChannel channel)
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 5, interfaceHash);
        
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // The channel is written as the single argument for operation 5 before invoke.
            out.writeObject(channel);
        } catch (java.io.IOException e) {
            // Failures while writing the argument happen before invoke and are reported as
            // MarshalException.
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        // For a void call no reply is read, and done releases the call after invoke returns.
        ref.done(call);
        
    }
    
    // implementation of setPriority(int)
    public void setPriority(int priority)
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 6, interfaceHash);
        
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // The priority is sent as a raw int, which the skeleton reads back with readInt.
            out.writeInt(priority);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
        
    }
    
    // implementation of setSenderName(String)
    public void setSenderName(String senderName)
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIDataImpl_Stub.this, operations, 7, interfaceHash);
        
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // Operation 7 follows the same pattern: one String argument, then invoke, then done.
            out.writeObject(senderName);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        ref.done(call);
        
    }
    
    
}
