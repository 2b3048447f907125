/*
 * Client-side proxy for a remote RMIManageableImpl. Each method opens a call on the inherited
 * RemoteRef with its own operation number and the shared interface hash, writes its arguments, and
 * invokes the call. Methods with a result then read the reply before releasing the call with done.
 * The operations table and numbers match RMIManageableImpl_Skel, which reads arguments in the same
 * order, so changing a signature, its position or its argument order on one side alone breaks
 * those calls. Exceptions a method declares are rethrown unchanged, RemoteException passes
 * through, and any other exception from invoke is wrapped in UnexpectedException.
 */
package com.sun.media.jsdt.rmi;

public final class RMIManageableImpl_Stub extends java.rmi.server.RemoteStub implements com.sun.media.jsdt.rmi.RMIManageable, com.sun.media.jsdt.rmi._RMIJSDTObject, java.rmi.Remote {
    
    /**
     * No-argument form that leaves the remote reference to the superclass default.
     */
    public RMIManageableImpl_Stub() {
	super();
    }
    
    /**
     * Binds the stub to ref, through which every method below opens, invokes and finishes its
     * calls.
     */
    public RMIManageableImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sent with every newCall; the skeleton throws SkeletonMismatchException unless this equals
     * its own constant.
     */
    private static final long interfaceHash = 151347163336962569L;
    
    /**
     * Must list the same signatures in the same order as the skeleton's table, because the opnum
     * passed to newCall indexes both.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
	new java.rmi.server.Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
	new java.rmi.server.Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
	new java.rmi.server.Operation("void changeManagerMask(int, boolean)"),
	new java.rmi.server.Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new java.rmi.server.Operation("boolean isManaged()"),
	new java.rmi.server.Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
	new java.rmi.server.Operation("java.lang.String listClientNames()[]"),
	new java.rmi.server.Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
    };
    
    /**
     * Sends the client object as operation 0 and returns once the server reports a normal return;
     * no value is read back.
     */
    public void addClient(com.sun.media.jsdt.rmi._RMIClient $param_RMIClient_1) throws java.rmi.RemoteException{
	// The call for operation 0 is opened before any argument is written to its output stream.
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIClient_1);
	} catch (java.io.IOException e) {
	    // A failure while writing the argument is reported as MarshalException, and invoke is
	    // never reached.
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    // invoke sends the call and waits for the reply; an exception thrown by the server method
	    // is rethrown from here.
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any exception that is not a RemoteException, unchecked ones included, is wrapped so it
	    // fits the declared RemoteException.
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	// Reached only when invoke returns normally.
	ref.done(call);
    }
    
    public void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1, int $param_int_2) throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIJSDTListener_1);
	    // The int goes after the listener object, the order in which the skeleton reads them.
	    out.writeInt($param_int_2);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Sends the manager object as operation 2; the server can reject it with
     * ManagerExistsException, which reaches the caller as is.
     */
    public void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager $param_RMIJSDTManager_1) throws com.sun.media.jsdt.ManagerExistsException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIJSDTManager_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.ManagerExistsException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    public void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1, int $param_int_2, boolean $param_boolean_3) throws com.sun.media.jsdt.NoSuchListenerException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIJSDTListener_1);
	    out.writeInt($param_int_2);
	    out.writeBoolean($param_boolean_3);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchListenerException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    public void changeManagerMask(int $param_int_1, boolean $param_boolean_2) throws com.sun.media.jsdt.NoSuchManagerException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
	try {
	    // Only primitives are written, so the DataOutput view of the stream is enough.
	    java.io.DataOutput out = call.getOutputStream();
	    out.writeInt($param_int_1);
	    out.writeBoolean($param_boolean_2);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchManagerException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    public void expel(com.sun.media.jsdt.rmi._RMIClient[] $param_arrayOf__RMIClient_1, java.lang.String $param_String_2, char $param_char_3) throws com.sun.media.jsdt.NoSuchClientException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    // The array is written as one object, then the String, then the char as a primitive,
	    // matching the skeleton's reads for operation 5.
	    out.writeObject($param_arrayOf__RMIClient_1);
	    out.writeObject($param_String_2);
	    out.writeChar($param_char_3);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchClientException e) {
	    // NoSuchClientException from the server is passed on unchanged.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Sends the name as operation 6 and returns the client object the server serializes back, null
     * included.
     */
    public com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String $param_String_1) throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_String_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	com.sun.media.jsdt.rmi._RMIClient $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    // A wrong type in the reply throws ClassCastException, which the last catch wraps as
	    // UnexpectedException.
	    $result = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    // done runs in finally, so the call is finished whether reading the result succeeds or
	    // fails.
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Same pattern as getClientByName, for operation 7 and a listener result.
     */
    public com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String $param_String_1) throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_String_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	com.sun.media.jsdt.rmi.RMIJSDTListener $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    $result = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * No arguments, so nothing is written between newCall and invoke.
     */
    public com.sun.media.jsdt.rmi.RMIJSDTManager getManager() throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	com.sun.media.jsdt.rmi.RMIJSDTManager $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    $result = (com.sun.media.jsdt.rmi.RMIJSDTManager) in.readObject();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Operation 9 with no arguments; the name comes back as a serialized String.
     */
    public java.lang.String getName() throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	java.lang.String $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    $result = (java.lang.String) in.readObject();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Same argument layout as expel but operation 10, so the two calls differ on the wire only by
     * opnum.
     */
    public void invite(com.sun.media.jsdt.rmi._RMIClient[] $param_arrayOf__RMIClient_1, java.lang.String $param_String_2, char $param_char_3) throws com.sun.media.jsdt.NoSuchClientException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 10, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_arrayOf__RMIClient_1);
	    out.writeObject($param_String_2);
	    out.writeChar($param_char_3);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchClientException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Operation 11; the boolean reply is read after invoke returns.
     */
    public boolean isManaged() throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 11, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	boolean $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    // Read as a primitive, so no ClassNotFoundException clause is needed.
	    $result = in.readBoolean();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Writes the client object, then the char, for operation 12.
     */
    public void leave(com.sun.media.jsdt.rmi._RMIClient $param_RMIClient_1, char $param_char_2) throws com.sun.media.jsdt.NoSuchClientException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 12, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIClient_1);
	    out.writeChar($param_char_2);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchClientException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Operation 13 with no arguments; the result is one serialized String array.
     */
    public java.lang.String[] listClientNames() throws java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 13, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	java.lang.String[] $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    $result = (java.lang.String[]) in.readObject();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Sends the listener as operation 14; NoSuchListenerException from the server reaches the
     * caller unchanged.
     */
    public void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1) throws com.sun.media.jsdt.NoSuchListenerException, java.rmi.RemoteException{
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 14, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIJSDTListener_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchListenerException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
}
