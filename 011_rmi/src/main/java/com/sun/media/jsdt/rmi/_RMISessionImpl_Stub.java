/*
 * Acts as the client-side proxy for a remote session object: each public method turns a local call
 * into one Java RMI call through the inherited RemoteRef field ref. Every method follows the same
 * fixed sequence: newCall with its operation index and the shared interface hash, write the
 * arguments to the call's output stream, invoke, read any return value from the input stream, then
 * done. The static operations table and interfaceHash are the only state shared between methods,
 * and both are read, never changed. Failures are sorted into MarshalException, UnmarshalException,
 * declared application exceptions passed through as-is, or UnexpectedException for anything else.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ManagerExistsException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchListenerException;
import com.sun.media.jsdt.NoSuchManagerException;
import com.sun.media.jsdt.PermissionDeniedException;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Every remote method of the four implemented interfaces is forwarded here, and none of them does
 * any work locally. The target of each call is fixed by the RemoteRef held in the inherited ref
 * field.
 */
public final class _RMISessionImpl_Stub extends RemoteStub implements _RMISession, RMIManageable, _RMIJSDTObject, Remote{

    // Remote operation descriptors; the array index is the operation number passed to newCall.
    private static java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
        new java.rmi.server.Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
        new java.rmi.server.Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
        new java.rmi.server.Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
        new java.rmi.server.Operation("void changeManagerMask(int, boolean)"),
        new java.rmi.server.Operation("void createByteArray(com.sun.media.jsdt.rmi.RMIByteArray, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
        new java.rmi.server.Operation("void createChannel(com.sun.media.jsdt.rmi.RMIChannel, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
        new java.rmi.server.Operation("void createToken(com.sun.media.jsdt.rmi.RMIToken, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
        new java.rmi.server.Operation("void destroySession(com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
        new java.rmi.server.Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
        new java.rmi.server.Operation("void expelSession(com.sun.media.jsdt.rmi._RMIClient)"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIByteArray getByteArrayByName(java.lang.String)"),
        new java.rmi.server.Operation("java.lang.String getByteArraysJoined(java.lang.String)[]"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIChannel getChannelByName(java.lang.String)"),
        new java.rmi.server.Operation("java.lang.String getChannelsJoined(java.lang.String)[]"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
        new java.rmi.server.Operation("java.lang.String getName()"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.rmiSession getSession()"),
        new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIToken getTokenByName(java.lang.String)"),
        new java.rmi.server.Operation("java.lang.String getTokensJoined(java.lang.String)[]"),
        new java.rmi.server.Operation("void informSessionListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)"),
        new java.rmi.server.Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
        new java.rmi.server.Operation("void inviteSession(com.sun.media.jsdt.rmi._RMIClient)"),
        new java.rmi.server.Operation("boolean isManaged()"),
        new java.rmi.server.Operation("void joinSession(com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, boolean)"),
        new java.rmi.server.Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
        new java.rmi.server.Operation("void leaveSession(com.sun.media.jsdt.rmi._RMIClient)"),
        new java.rmi.server.Operation("java.lang.String listByteArrayNames()[]"),
        new java.rmi.server.Operation("java.lang.String listChannelNames()[]"),
        new java.rmi.server.Operation("java.lang.String listClientNames()[]"),
        new java.rmi.server.Operation("java.lang.String listTokenNames()[]"),
        new java.rmi.server.Operation("void removeByteArray(java.lang.String)"),
        new java.rmi.server.Operation("void removeChannel(java.lang.String)"),
        new java.rmi.server.Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
        new java.rmi.server.Operation("void removeToken(java.lang.String)")
    };
    
    /**
     * Passed unchanged as the last argument of every newCall, so it identifies this exact
     * operation table to the receiving side on each call. If operations are added, removed or
     * reordered, this value and the receiving side's expectations have to change together, or
     * calls will be matched to the wrong method or rejected.
     */
    private static final long interfaceHash = -5738243688485367088L;
    
    /**
     * Leaves ref unset. RemoteObject's deserialization fills ref in when a stub is read from a
     * stream. A stub built this way and used before ref is set fails with NullPointerException at
     * the first ref.newCall.
     */
    public _RMISessionImpl_Stub() {
    }
    
    /**
     * Binds the stub to one remote object. Every method below starts its call through this ref.
     */
    public _RMISessionImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Sends one client object as operation 0 and returns nothing. Because the method is void, no
     * input stream is read after invoke; a normal return from invoke is the only success signal.
     */
    public void addClient(_RMIClient client) throws java.rmi.RemoteException{
        // The cast always succeeds because RemoteStub extends RemoteObject, which is the type
        // newCall requires. The index 0 selects the first descriptor, "void addClient(...)", in
        // operations.
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            // The client is serialized by the object stream, so it must be serializable or a
            // remote object. Otherwise writeObject throws an IOException, which becomes the
            // MarshalException below before anything is sent.
            out.writeObject(client);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            // Any RemoteException raised here, including a transport failure, reaches the caller
            // unchanged. Any other exception is wrapped in UnexpectedException so the method still
            // throws only RemoteException types.
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        // Releases the call once invoke has returned normally. It is not reached if any earlier
        // step throws.
        ref.done(call);
    }
    
    /**
     * Writes the listener object and then the int mask as operation 1. The object-then-int order
     * and the use of writeInt must match how the receiving side reads the arguments, or the mask
     * is misread.
     */
    public void addListener(RMIJSDTListener listener, int mask) throws java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
            out.writeInt(mask);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 2 may fail with ManagerExistsException. That exception is caught first and
     * rethrown unwrapped, so callers can catch it directly instead of unpacking an
     * UnexpectedException.
     */
    public void attachManager(RMIJSDTManager manager) throws ManagerExistsException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            // The catch order matters: the declared exception is matched first, then
            // RemoteException, and only what is left falls through to the general Exception clause
            // and gets wrapped.
            ref.invoke(call);
        } catch (ManagerExistsException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Sends the listener, the int mask and the boolean flag, in that order, as operation 3.
     * NoSuchListenerException from the remote side is passed through as itself.
     */
    public void changeListenerMask(RMIJSDTListener listener, int mask, boolean clientListening) throws NoSuchListenerException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
            out.writeInt(mask);
            out.writeBoolean(clientListening);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (NoSuchListenerException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 4 carries only primitives, an int followed by a boolean, so no object
     * serialization is involved. A marshalling failure can only come from the stream itself.
     * NoSuchManagerException is rethrown unchanged.
     */
    public void changeManagerMask(int mask, boolean managerListening) throws NoSuchManagerException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeInt(mask);
            out.writeBoolean(managerListening);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (NoSuchManagerException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Writes three objects as operation 5: the byte array, the client, then the authentication
     * info. PermissionDeniedException is surfaced directly, so a refused creation can be told
     * apart from a communication failure.
     */
    public void createByteArray(RMIByteArray byteArray, _RMIClient client, RMIAuthenticationInfo authenticationInfo) throws PermissionDeniedException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(byteArray);
            out.writeObject(client);
            out.writeObject(authenticationInfo);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 6 uses the same three-argument shape as createByteArray, with a channel as the
     * first object. Only the operation index and the first argument's type differ, so the two must
     * not be confused when editing the table.
     */
    public void createChannel(RMIChannel channel, _RMIClient client, RMIAuthenticationInfo authenticationInfo) throws PermissionDeniedException, java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(channel);
            out.writeObject(client);
            out.writeObject(authenticationInfo);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 7 writes the token, the client and the authentication info in order. A
     * PermissionDeniedException from invoke is rethrown as itself rather than wrapped.
     */
    public void createToken(RMIToken token, _RMIClient client, RMIAuthenticationInfo authenticationInfo) throws PermissionDeniedException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(client);
            out.writeObject(authenticationInfo);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Sends the client and its authentication info as operation 8. A denial arrives as
     * PermissionDeniedException. No result is read, so success is known only by invoke returning
     * without an exception.
     */
    public void destroySession(_RMIClient client, RMIAuthenticationInfo authenticationInfo) throws PermissionDeniedException, java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeObject(authenticationInfo);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * The whole clients array is written as a single object, so its length and its elements,
     * including any null entries, travel together. The manager name follows, then the char, which
     * writeChar sends as two bytes. This is operation 9, and NoSuchClientException passes through
     * unchanged.
     */
    public void expel(_RMIClient clients[], String managerName, char requestSessionData) throws NoSuchClientException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(clients);
            out.writeObject(managerName);
            out.writeChar(requestSessionData);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (NoSuchClientException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 10 sends one client and declares only RemoteException. Anything else raised during
     * invoke is therefore reported as UnexpectedException.
     */
    public void expelSession(_RMIClient client) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 10, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 11 sends the name and reads back one object cast to RMIByteArray. A null reply
     * passes the cast and is returned as null. An object of another type makes the cast throw
     * ClassCastException, which the general clause below turns into UnexpectedException.
     */
    public RMIByteArray getByteArrayByName(String byteArrayName) throws java.rmi.RemoteException {
        RMIByteArray result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 11, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(byteArrayName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        // The reply is read only after invoke has succeeded. Reading it any earlier would find no
        // return data on the call.
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (RMIByteArray) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            // The returned object's class could not be loaded locally. This is reported as an
            // unmarshalling failure, not as a remote failure.
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            // Done sits in finally here, so the call is released whether reading the reply
            // succeeds or throws. Each value-returning method below follows the same pattern.
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 12 sends one client name and reads back a String array. The descriptor spells this
     * return as "java.lang.String ...()[]", the older array-after-method form; it is still a
     * String[] return.
     */
    public String[] getByteArraysJoined(String clientName) throws java.rmi.RemoteException {
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 12, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(clientName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj; 
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 13 looks up a channel by name. The reply is cast to RMIChannel, so a null reply
     * comes back as null and a mismatched type surfaces as UnexpectedException.
     */
    public RMIChannel getChannelByName(String channelName) throws java.rmi.RemoteException {
        RMIChannel result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 13, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(channelName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (RMIChannel) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Same request and reply shape as getByteArraysJoined, but as operation 14. Only the index
     * decides which remote method answers, so the number must keep matching the
     * "getChannelsJoined" entry in operations.
     */
    public String[] getChannelsJoined(String clientName) throws java.rmi.RemoteException {
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 14, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(clientName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 15 sends a client name and returns whatever _RMIClient object comes back. If that
     * object is itself remote, what arrives is whatever stub the object stream produced for it.
     */
    public _RMIClient getClientByName(String clientName) throws java.rmi.RemoteException {
        _RMIClient result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 15, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(clientName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (_RMIClient) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 16 resolves a listener name to an RMIJSDTListener. Reply errors follow the shared
     * pattern: an IOException or a missing class becomes UnmarshalException, and anything else
     * becomes UnexpectedException.
     */
    public RMIJSDTListener getListenerByName(String listenerName) throws java.rmi.RemoteException {
        RMIJSDTListener result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 16, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(listenerName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (RMIJSDTListener) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Takes no arguments, so it goes straight from newCall to invoke without opening the output
     * stream. Operation 17 then reads a single RMIJSDTManager reply, which may be null.
     */
    public RMIJSDTManager getManager() throws java.rmi.RemoteException {
        RMIJSDTManager result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 17, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (RMIJSDTManager) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 18 is worked as an example: index 18 picks the nineteenth descriptor,
     * "java.lang.String getName()". The reply object is cast to String and returned, with done
     * always run in finally.
     */
    public String getName() throws java.rmi.RemoteException {
        String result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 18, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 19, no arguments, returns an object cast to rmiSession. This cast is checked at
     * run time like the others.
     */
    public rmiSession getSession() throws java.rmi.RemoteException {
        rmiSession result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 19, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (rmiSession) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 20 sends the token name and casts the reply to RMIToken. A lookup that yields null
     * on the remote side comes back here as a null result, not as an exception.
     */
    public RMIToken getTokenByName(String tokenName) throws java.rmi.RemoteException {
        RMIToken result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 20, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(tokenName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (RMIToken) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 21 sends a client name and reads back a String array. It follows the same
     * unmarshalling rules as the other array-returning methods.
     */
    public String[] getTokensJoined(String clientName) throws java.rmi.RemoteException {
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 21, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(clientName);
        }catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Writes the client, then the message string, then the int label, as operation 22. The message
     * is written with writeObject, so a null message is sent as null and does not fail here.
     */
    public void informSessionListeners(_RMIClient client, String message, int label) throws java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 22, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeObject(message);
            out.writeInt(label);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 23 mirrors expel: the users array as one object, then the manager name, then the
     * char flag. NoSuchClientException is passed through to the caller unchanged.
     */
    public void invite(_RMIClient users[], String managerName, char requestSessionData) throws NoSuchClientException, java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 23, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(users);
            out.writeObject(managerName);
            out.writeChar(requestSessionData);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (NoSuchClientException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 24 sends a single client and returns nothing. Its error handling matches
     * expelSession and leaveSession.
     */
    public void inviteSession(_RMIClient client) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 24, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 25 takes no arguments and reads a primitive boolean with readBoolean instead of
     * readObject. That is why there is no ClassNotFoundException clause and no cast: a primitive
     * read cannot fail on class loading. Stream errors still become UnmarshalException.
     */
    public boolean isManaged() throws java.rmi.RemoteException{
        boolean result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 25, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            result = in.readBoolean();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 26 writes the client, the authentication info and the boolean flag, in that order.
     * A refused join is reported as PermissionDeniedException, not wrapped.
     */
    public void joinSession(_RMIClient client, RMIAuthenticationInfo authenticationInfo, boolean unknownClient) throws PermissionDeniedException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 26, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeObject(authenticationInfo);
            out.writeBoolean(unknownClient);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 27 sends the client object and then the char via writeChar. NoSuchClientException
     * is rethrown directly, and other non-remote exceptions are wrapped.
     */
    public void leave(_RMIClient client, char requestSessionData) throws NoSuchClientException, java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 27, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeChar(requestSessionData);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (NoSuchClientException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 28 sends one client. Completion is signalled only by invoke returning normally,
     * since nothing is read back.
     */
    public void leaveSession(_RMIClient client) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 28, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 29, no arguments, returns the remote side's array of byte array names, cast to
     * String[]. An empty array and a null reply both pass through unchanged.
     */
    public String[] listByteArrayNames() throws java.rmi.RemoteException {
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 29, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 30 has the same shape as listByteArrayNames, but its index selects the
     * "listChannelNames" entry. The two differ only in this number.
     */
    public String[] listChannelNames() throws java.rmi.RemoteException{
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 30, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 31 returns the client names as a String[]. Its failure mapping matches the other
     * list methods.
     */
    public String[] listClientNames() throws java.rmi.RemoteException {
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 31, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found",e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }
    
    /**
     * Operation 32, the last of the list methods, returns token names. The indices from 29 to 32
     * follow the order of the four list descriptors in operations.
     */
    public String[] listTokenNames() throws java.rmi.RemoteException{
        String[] result;
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 32, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        try {
            java.io.ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            result = (String[]) obj;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        } finally {
            ref.done(call);
        }
        return result;
    }

    /**
     * Operation 33 sends a byte array name for removal. Only RemoteException is declared, so any
     * application-level failure on the remote side reaches the caller as UnexpectedException.
     */
    public void removeByteArray(String byteArrayName) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 33, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(byteArrayName);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 34 sends a channel name for removal. Its error handling is identical to
     * removeByteArray and removeToken.
     */
    public void removeChannel(String channelName) throws java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 34, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(channelName);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 35 sends the listener object itself rather than a name. NoSuchListenerException is
     * caught ahead of RemoteException and rethrown unchanged.
     */
    public void removeListener(RMIJSDTListener listener) throws NoSuchListenerException, java.rmi.RemoteException {
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 35, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (NoSuchListenerException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
    
    /**
     * Operation 36 is the final entry in operations. Adding an operation therefore means appending
     * a descriptor, using the next index in a new method, and keeping interfaceHash consistent
     * with the extended table.
     */
    public void removeToken(String tokenName) throws java.rmi.RemoteException{
        java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 36, interfaceHash);
        try {
            java.io.ObjectOutput out = call.getOutputStream();
            out.writeObject(tokenName);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("Unexpected exception", ex);
        }
        ref.done(call);
    }
}
