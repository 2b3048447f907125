/*
 * Client-side proxy for RMIJSDTEvent. Each getter opens a RemoteCall with its operation index and
 * interfaceHash, invokes it with no arguments and reads the reply from the call's input stream.
 * The indexes must match the skeleton's table order, and every getter releases the call in a
 * finally block once the reply has been read or has failed. Non-remote checked exceptions are
 * wrapped in UnexpectedException, so callers only have to handle RemoteException types.
 */
package com.sun.media.jsdt.rmi;

public final class RMIJSDTEventImpl_Stub extends java.rmi.server.RemoteStub implements com.sun.media.jsdt.rmi.RMIJSDTEvent, com.sun.media.jsdt.rmi._RMIJSDTObject, java.rmi.Remote {
    
    /**
     * A method's position here is the operation number sent with newCall, and it must stay aligned
     * with the skeleton's switch.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getClientName()"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMISession getSession()"),
        new java.rmi.server.Operation("int getType()")
    };
    
    /**
     * The skeleton compares this with its own hash before any method runs.
     */
    private static final long interfaceHash = -3427289628240918062L;
    
    public RMIJSDTEventImpl_Stub() {
        super();
    }
    
    public RMIJSDTEventImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    // implementation of getClientName()
    public String getClientName()
    throws java.rmi.RemoteException {
        // Operation 0 is getClientName; no arguments follow, so invoke is called at once.
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIJSDTEventImpl_Stub.this, operations, 0, interfaceHash);
        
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
            // A reply of another class fails this cast, and the catch below wraps that
            // ClassCastException in UnexpectedException.
            return (java.lang.String) $result;
            
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
            
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
            
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
            
        } finally {
            // done runs in finally, so the call is released on every path after invoke.
            ref.done(call);
        }
        
    }
    
    // implementation of getSession()
    public com.sun.media.jsdt.rmi._RMISession getSession()
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIJSDTEventImpl_Stub.this, operations, 1, interfaceHash);
        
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
            // Deserialization needs the class of the returned session object; if that class cannot
            // be found, the error is reported as an UnmarshalException.
            return (com.sun.media.jsdt.rmi._RMISession) $result;
            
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
    
    // implementation of getType()
    public int getType()
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIJSDTEventImpl_Stub.this, operations, 2, interfaceHash);
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        
        
        try {
            java.io.ObjectInput in = call.getInputStream();
            
            // The type arrives as a raw int matching the skeleton's writeInt, so there is no
            // ClassNotFoundException branch.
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
    
    
}
