/*
 * Client-side proxy for a remote byte-array object. Every method follows one sequence. It opens a
 * call on the inherited RemoteRef with newCall, passing an operation number and the interface
 * hash. It then writes the arguments in a fixed order, runs invoke, and, for methods with a
 * result, reads the reply before releasing the call with done. Exceptions the remote method
 * declares are rethrown as their own type, and RemoteException passes through. Any other failure
 * becomes MarshalException, UnmarshalException or UnexpectedException, depending on the stage
 * where it happened.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ByteArray;
import com.sun.media.jsdt.ManagerExistsException;
import com.sun.media.jsdt.NoSuchByteArrayException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchListenerException;
import com.sun.media.jsdt.NoSuchManagerException;
import com.sun.media.jsdt.PermissionDeniedException;

import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * The stub keeps no state of its own beyond the inherited ref. Each method copies this.ref into a
 * local and uses that same reference for newCall, invoke and done.
 */
public final class RMIByteArrayImpl_Stub extends RemoteStub implements RMIByteArray, RMIManageable, _RMIJSDTObject, Remote {
    /**
     * Operation descriptors indexed by opnum, so an entry's position is how the remote side
     * identifies the method. Inserting or reordering entries shifts every later number: setValue
     * sends 22, the last index, and would then name a different operation.
     */
    private static Operation[] operations = {
	new Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
	new Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
	new Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
	new Operation("void changeManagerMask(int, boolean)"),
	new Operation("void destroyByteArray(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
	new Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new Operation("void expelByteArray(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("com.sun.media.jsdt.ByteArray getByteArray()"),
	new Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
	new Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
	new Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
	new Operation("java.lang.String getName()"),
	new Operation("void informByteArrayListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)"),
	new Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new Operation("void inviteByteArray(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("boolean isManaged()"),
	new Operation("void joinByteArray(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
	new Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
	new Operation("void leaveByteArray(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("java.lang.String listClientNames()[]"),
	new Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
	new Operation("void setValue(com.sun.media.jsdt.rmi._RMIClient, byte[], int, int)")
    };
    
    /**
     * Passed with every newCall so the receiving side can confirm both ends share the same method
     * table. A skeleton such as the listener one below throws SkeletonMismatchException when its
     * own hash differs.
     */
    private static final long interfaceHash = -7165653751064477799L;

    /**
     * Leaves ref unset. Only the RemoteRef constructor gives the methods a reference they can call
     * through.
     */
    public RMIByteArrayImpl_Stub() {     super(); }
    public RMIByteArrayImpl_Stub(RemoteRef ref) {     super(ref); }
    /**
     * Sends opnum 0 with the client as its only argument. A write failure surfaces as
     * MarshalException before invoke runs, and done is reached only when invoke completes
     * normally.
     */
    public void addClient(_RMIClient client) throws RemoteException {
	int opnum = 0;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    // invoke performs the round trip. RemoteException is rethrown unchanged, while any other
	    // exception, checked or unchecked, is wrapped in UnexpectedException.
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Writes the listener object first, then the type with writeInt. The receiving side must read
     * them in that order and with matching types.
     */
    public void addListener(RMIJSDTListener listener, int listenerType) throws RemoteException {
	int opnum = 1;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(listener);
	    out.writeInt(listenerType);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * ManagerExistsException is caught ahead of the RemoteException and generic clauses. Callers
     * therefore receive it as its declared type instead of wrapped in UnexpectedException.
     */
    public void attachManager(RMIJSDTManager manager) throws ManagerExistsException, RemoteException {
	int opnum = 2;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(manager);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.ManagerExistsException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Sends the listener, the int mask and the boolean flag, in that order. A
     * NoSuchListenerException raised remotely is rethrown as is.
     */
    public void changeListenerMask(RMIJSDTListener listener, int eventMask, boolean disable) throws NoSuchListenerException, RemoteException {
	int opnum = 3;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(listener);
	    out.writeInt(eventMask);
	    out.writeBoolean(disable);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchListenerException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    public void changeManagerMask(int eventMask, boolean disable) throws NoSuchManagerException, RemoteException {
	int opnum = 4;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    // Only primitives are written, so the call's stream is used through its DataOutput view.
	    // The bytes produced are those ObjectOutput would write for the same calls.
	    DataOutput out = call.getOutputStream();
	    out.writeInt(eventMask);
	    out.writeBoolean(disable);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchManagerException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Writes three objects: name, client and authentication info. A PermissionDeniedException from
     * the remote side keeps its type.
     */
    public void destroyByteArray(String byteArrayName, _RMIClient client, RMIAuthenticationInfo info) throws PermissionDeniedException, RemoteException {
	int opnum = 5;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(byteArrayName);
	    out.writeObject(client);
	    out.writeObject(info);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.PermissionDeniedException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * The client array is serialized as a single object, and the type char follows via writeChar.
     * Any NoSuchClientException is passed through.
     */
    public void expel(_RMIClient[] clients, String name, char objectType) throws NoSuchClientException, RemoteException {
	int opnum = 6;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(clients);
	    out.writeObject(name);
	    out.writeChar(objectType);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchClientException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Sends opnum 7 with one client argument and no result.
     */
    public void expelByteArray(_RMIClient client) throws RemoteException {
	int opnum = 7;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Has no arguments, so no output stream is requested before invoke. Here done sits in finally,
     * so the call is released whether reading the reply succeeds or fails.
     */
    public ByteArray getByteArray() throws RemoteException {
	int opnum = 8;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ByteArray result;
	try {
	    ObjectInput in = call.getInputStream();
	    // A reply of the wrong type throws ClassCastException at this cast. The generic clause
	    // then turns it into UnexpectedException, and a missing class becomes UnmarshalException.
	    result = (ByteArray) in.readObject();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch(ClassNotFoundException e) { throw new UnmarshalException("Return value class not found", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    /**
     * Sends the name and reads back a client object. Whatever object the reply holds, including
     * null, is returned after the cast.
     */
    public _RMIClient getClientByName(String clientName) throws RemoteException {
	int opnum = 9;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(clientName);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	_RMIClient result;
	try {
	    ObjectInput in = call.getInputStream();
	    result = (_RMIClient) in.readObject();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch(ClassNotFoundException e) { throw new UnmarshalException("Return value class not found", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    /**
     * Same request and reply shape as getClientByName, under opnum 10 with a listener result.
     */
    public RMIJSDTListener getListenerByName(String listenerName) throws RemoteException {
	int opnum = 10;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(listenerName);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	RMIJSDTListener result;
	try {
	    ObjectInput in = call.getInputStream();
	    result = (RMIJSDTListener) in.readObject();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch(ClassNotFoundException e) { throw new UnmarshalException("Return value class not found", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    /**
     * Takes no arguments and reads back the manager object, releasing the call in finally.
     */
    public RMIJSDTManager getManager() throws RemoteException {
	int opnum = 11;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	RMIJSDTManager result;
	try {
	    ObjectInput in = call.getInputStream();
	    result = (RMIJSDTManager) in.readObject();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch(ClassNotFoundException e) { throw new UnmarshalException("Return value class not found", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    /**
     * Takes no arguments and reads the name back with readObject.
     */
    public String getName() throws RemoteException {
	int opnum = 12;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	String result;
	try {
	    ObjectInput in = call.getInputStream();
	    result = (String) in.readObject();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch(ClassNotFoundException e) { throw new UnmarshalException("Return value class not found", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    /**
     * Writes client, name and the int type, then waits only for completion, since no result is
     * read.
     */
    public void informByteArrayListeners(_RMIClient client, String name, int type) throws RemoteException {
	int opnum = 13;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	    out.writeObject(name);
	    out.writeInt(type);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Same argument layout as expel (array, name, char) under opnum 14. NoSuchClientException is
     * rethrown as is.
     */
    public void invite(_RMIClient[] clients, String name, char objectType) throws NoSuchClientException, RemoteException {
	int opnum = 14;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(clients);
	    out.writeObject(name);
	    out.writeChar(objectType);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchClientException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Sends opnum 15 with one client argument.
     */
    public void inviteByteArray(_RMIClient client) throws RemoteException {
	int opnum = 15;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * The result is a primitive read with readBoolean, so no ClassNotFoundException clause is
     * needed here, unlike the object-returning methods.
     */
    public boolean isManaged() throws RemoteException {
	int opnum = 16;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	boolean result;
	try {
	    ObjectInput in = call.getInputStream();
	    result = in.readBoolean();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    /**
     * Declares two application exceptions. Each gets its own catch before RemoteException, so
     * neither ends up wrapped.
     */
    public void joinByteArray(String byteArrayName, _RMIClient client, RMIAuthenticationInfo info) throws NoSuchByteArrayException, PermissionDeniedException, RemoteException {
	int opnum = 17;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(byteArrayName);
	    out.writeObject(client);
	    out.writeObject(info);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchByteArrayException e) {
	    throw e;
	} catch (com.sun.media.jsdt.PermissionDeniedException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Writes the client object, then the type char. NoSuchClientException passes through
     * unchanged.
     */
    public void leave(_RMIClient client, char objectType) throws NoSuchClientException, RemoteException {
	int opnum = 18;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	    out.writeChar(objectType);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchClientException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Sends opnum 19 with one client argument.
     */
    public void leaveByteArray(_RMIClient client) throws RemoteException {
	int opnum = 19;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * Reads the reply as a single serialized object cast to String[]. A failed cast becomes
     * UnexpectedException.
     */
    public String[] listClientNames() throws RemoteException {
	int opnum = 20;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	String[] result;
	try {
	    ObjectInput in = call.getInputStream();
	    result = (String[]) in.readObject();
	} catch (IOException e) { throw new UnmarshalException("Error unmarshaling return", e); }
	catch(ClassNotFoundException e) { throw new UnmarshalException("Return value class not found", e); }
	catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	finally { ref.done(call); }
	return result;
    }
    
    public void removeListener(RMIJSDTListener listener) throws NoSuchListenerException, RemoteException {
	int opnum = 21;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(listener);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (com.sun.media.jsdt.NoSuchListenerException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
    
    /**
     * The whole array is serialized no matter what offset and length say. A 1000-byte array with
     * offset 10 and length 5 still sends all 1000 bytes plus the two ints. No range check is made
     * here.
     */
    public void setValue(_RMIClient client, byte[] value, int offset, int length) throws RemoteException {
	int opnum = 22;
	RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(client);
	    out.writeObject(value);
	    out.writeInt(offset);
	    out.writeInt(length);
	} catch (IOException e) { throw new MarshalException("Error marshaling arguments", e); }
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) { throw new UnexpectedException("Unexpected exception", e); }
	ref.done(call);
    }
}
