/*
 * Client-side proxy that forwards the remote listener's two methods over the RMI transport. Each
 * call opens a RemoteCall on the inherited ref, writes any arguments, invokes it and, for getName,
 * reads the result back. The operation index passed to newCall selects an entry in the operations
 * table, so the table order must match the receiving side's dispatch. interfaceHash identifies
 * this method set to that receiver.
 */
package com.sun.media.jsdt.rmi;

public final class RMIClientListenerImpl_Stub extends java.rmi.server.RemoteStub implements com.sun.media.jsdt.rmi.RMIClientListener, com.sun.media.jsdt.rmi.RMIJSDTListener, com.sun.media.jsdt.rmi._RMIJSDTObject, java.rmi.Remote {
    
    /**
     * Index 0 is getName and index 1 is sendClientEvent, and the calls below pass these indexes,
     * so reordering the entries would send requests to the wrong method.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getName()"),
        new java.rmi.server.Operation("void sendClientEvent(int, com.sun.media.jsdt.rmi" +
".RMIClientEvent)")
    };
    
    /**
     * Sent with every call; a receiving skeleton compares it with its own value and throws a
     * mismatch exception when they differ.
     */
    private static final long interfaceHash = 7888156955319172764L;
    
    public RMIClientListenerImpl_Stub() {
        super();
    }
    
    public RMIClientListenerImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    // implementation of getName()
    public String getName()
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIClientListenerImpl_Stub.this, operations, 0, interfaceHash);
        
        try {
            ref.invoke(call);
            
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions other than RemoteException are wrapped, so callers only ever see
            // RemoteException types.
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
            // The finally releases the call whether the result was read or unmarshaling failed.
            ref.done(call);
        }
        
    }
    
    // implementation of sendClientEvent(int, RMIClientEvent)
    public void sendClientEvent(int type, com.sun.media.jsdt.rmi.RMIClientEvent event)
    throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) RMIClientListenerImpl_Stub.this, operations, 1, interfaceHash);
        
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // Arguments are written in declaration order, the int first and then the event object,
            // and the receiver must read them in that same order.
            out.writeInt(type);
            out.writeObject(event);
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
