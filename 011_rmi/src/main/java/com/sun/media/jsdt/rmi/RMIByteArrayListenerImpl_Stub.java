/*
 * Client-side proxy that forwards a byte array listener's two operations to a remote object over
 * RMI. Each method opens a call on the inherited remote reference, naming the operation by its
 * index in operations together with interfaceHash. It then writes any arguments, invokes, and for
 * getName reads back the reply. RemoteException passes through unchanged, and other failures are
 * wrapped in MarshalException, UnmarshalException or UnexpectedException.
 */
package com.sun.media.jsdt.rmi;

public final class RMIByteArrayListenerImpl_Stub extends java.rmi.server.RemoteStub implements RMIByteArrayListener, RMIJSDTListener, _RMIJSDTObject, java.rmi.Remote {

    /**
     * The position of each entry is the operation number passed to newCall (0 for getName, 1 for
     * sendByteArrayEvent), and the receiving side dispatches on that same number.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getName()"),
        new java.rmi.server.Operation("void sendByteArrayEvent(int, com.sun.media.jsdt.rmi.RMIByteArrayEvent)")
    };
    /**
     * Sent with every call so that the receiving side can reject a proxy that describes a
     * different interface.
     */
    private static final long interfaceHash = -8347136583931345204L;

    public RMIByteArrayListenerImpl_Stub() {
    }

    public RMIByteArrayListenerImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    public String getName()
    throws java.rmi.RemoteException {

	java.rmi.server.RemoteRef ref = this.ref;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject)this, operations, 0, interfaceHash);
        try {
            ref.invoke(call);
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        // The reply is read only after invoke has returned, and the finally block releases the
        // call whether unmarshalling succeeds or fails.
        try {
            Object result = call.getInputStream().readObject();
            return (String) result;
        }
        catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    public void sendByteArrayEvent(int i, com.sun.media.jsdt.rmi.RMIByteArrayEvent rmibytearrayevent)
    throws java.rmi.RemoteException {

	java.rmi.server.RemoteRef ref = this.ref;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject)this, operations, 1, interfaceHash);
        try {
            java.io.ObjectOutput outputStream = call.getOutputStream();
            // The int is written before the event, and the receiver has to read them in the same
            // order.
            outputStream.writeInt(i);
            outputStream.writeObject(rmibytearrayevent);
        }
        catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        // Reached only when invoke returned normally, since there is no reply to read for a void
        // operation.
        ref.done(call);
    }
}
