/*
 * Client-side proxy that forwards each token operation to a remote object through the inherited
 * RemoteRef, using the newCall, invoke and done sequence. Each method opens a call with its own
 * index into the operations table and the interface hash, writes its arguments in declared order,
 * and invokes. Non-void methods then read one result back from the same call. The operations array
 * and the index each method passes are the only shared state, so the two must stay aligned entry
 * for entry. Declared application exceptions reach the caller unchanged, I/O failures while
 * writing or reading become MarshalException or UnmarshalException, and any other non-remote
 * failure is wrapped in UnexpectedException.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ClientNotGrabbingException;
import com.sun.media.jsdt.ClientNotReleasedException;
import com.sun.media.jsdt.ManagerExistsException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchListenerException;
import com.sun.media.jsdt.NoSuchManagerException;
import com.sun.media.jsdt.NoSuchTokenException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.Token;

import java.io.DataOutput;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final proxy for the three listed remote interfaces plus Remote. It holds no state of its own
 * beyond the inherited ref, so every method is a full network round trip and no result is kept
 * between calls.
 */
public final class RMITokenImpl_Stub extends RemoteStub implements RMIToken, RMIManageable, _RMIJSDTObject, Remote {
    /**
     * Signatures of the remote methods in a fixed order; an entry's position is the operation
     * number each method hands to newCall, e.g. grab is entry 14 and its method passes 14. There
     * are 28 entries, indices 0 to 27. Inserting or reordering entries without renumbering every
     * newCall below, and without the receiving side agreeing, would route calls to the wrong
     * remote method.
     */
    private static Operation[] operations = {
        new Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
        new Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
        new Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
        new Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
        new Operation("void changeManagerMask(int, boolean)"),
        new Operation("void destroyToken(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
        new Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
        new Operation("void expelToken(com.sun.media.jsdt.rmi._RMIClient)"),
        new Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
        new Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
        new Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
        new Operation("java.lang.String getName()"),
        new Operation("com.sun.media.jsdt.Token getToken()"),
        new Operation("int give(com.sun.media.jsdt.rmi._RMIClient, java.lang.String)"),
        new Operation("int grab(com.sun.media.jsdt.rmi._RMIClient, boolean)"),
        new Operation("void informTokenListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)"),
        new Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
        new Operation("void inviteToken(com.sun.media.jsdt.rmi._RMIClient)"),
        new Operation("boolean isManaged()"),
        new Operation("void joinToken(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
        new Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
        new Operation("void leaveToken(com.sun.media.jsdt.rmi._RMIClient)"),
        new Operation("java.lang.String listClientNames()[]"),
        new Operation("java.lang.String listHolderNames()[]"),
        new Operation("int release(com.sun.media.jsdt.rmi._RMIClient)"),
        new Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
        new Operation("int request(com.sun.media.jsdt.rmi._RMIClient)"),
        new Operation("int test()")
    };
    
    /**
     * Passed with every call beside the operation index so both ends can agree they speak the same
     * interface; both sides must use the same value.
     */
    private static final long interfaceHash = -317188936286429057L;
    
    /**
     * Leaves ref unset; this form suits rebuilding a stub from its serialized form, where
     * RemoteObject restores the reference before any method is called.
     */
    public RMITokenImpl_Stub() {
        super();
    }
    
    /**
     * Binds the stub to the given reference, through which every call in this class is routed.
     */
    public RMITokenImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Sends one client object and reads nothing back; this void shape is shared by every method
     * here that returns nothing.
     */
    public void addClient(_RMIClient client) throws java.rmi.RemoteException {
        // Index 0 selects the addClient entry; newCall itself can throw RemoteException if no call
        // can be set up, before any argument is written.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
        } catch (java.io.IOException e) {
            // A write failure, such as an argument that cannot be serialized, is reported as
            // MarshalException before the remote method is ever invoked.
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            // Sends the call and waits for the reply; an exception raised remotely is thrown out
            // of invoke here.
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        // done lets the reference clean up or reuse the call's connection; in void methods it is
        // reached only after invoke returned normally.
        ref.done(call);
    }
    
    /**
     * Writes the listener as an object, then the mask as a 4-byte int; the receiving side must
     * read them in exactly this order.
     */
    public void addListener(RMIJSDTListener listener, int mask) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
            out.writeInt(mask);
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
     * Sends the manager object; ManagerExistsException from the remote side is rethrown as is, so
     * callers can tell a rejected attach from a transport failure.
     */
    public void attachManager(RMIJSDTManager manager) throws ManagerExistsException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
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
    
    /**
     * Three arguments in the order listener, mask, on; the boolean occupies a single byte in the
     * stream.
     */
    public void changeListenerMask(RMIJSDTListener listener, int mask, boolean on) throws NoSuchListenerException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
            out.writeInt(mask);
            out.writeBoolean(on);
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
    
    /**
     * Sends only primitives, mask then on, and passes NoSuchManagerException through unchanged.
     */
    public void changeManagerMask(int mask, boolean on) throws NoSuchManagerException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        try {
            // ObjectOutput extends DataOutput, so using the narrower view here writes the same
            // bytes as the other methods would.
            DataOutput out = call.getOutputStream();
            out.writeInt(mask);
            out.writeBoolean(on);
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
    
    /**
     * Sends name, client and authentication info as three objects in that order; a refusal comes
     * back as PermissionDeniedException rather than being wrapped.
     */
    public void destroyToken(String tokenName, _RMIClient client, RMIAuthenticationInfo authInfo) throws PermissionDeniedException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(tokenName);
            out.writeObject(client);
            out.writeObject(authInfo);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (com.sun.media.jsdt.PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        ref.done(call);
    }
    
    /**
     * The whole victims array is serialized as a single object, so any number of clients,
     * including none, costs one call; reason follows the name as a 2-byte char.
     */
    public void expel(_RMIClient[] victims, String tokenName, char reason) throws NoSuchClientException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(victims);
            out.writeObject(tokenName);
            out.writeChar(reason);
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
     * Single-client void call with no declared application exceptions, so anything other than a
     * RemoteException from invoke becomes UnexpectedException.
     */
    public void expelToken(_RMIClient client) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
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
     * Non-void shape: after invoke succeeds, the result is read from the call's input stream and
     * cast, and done runs in finally so the call is released on success and on every read failure.
     */
    public _RMIClient getClientByName(String userName) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(userName);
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
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            // A result of another type raises ClassCastException, which the generic catch below
            // reports as UnexpectedException; a null result passes the cast and is returned as
            // null.
            return (_RMIClient) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            // Raised when this JVM cannot load the class of the object that came back.
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Same shape as getClientByName, with index 9 and a listener result; the name string is the
     * only argument written.
     */
    public RMIJSDTListener getListenerByName(String name) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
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
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            return (RMIJSDTListener) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Takes no arguments, so no output stream is opened and invoke follows newCall directly.
     */
    public RMIJSDTManager getManager() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            // The cast determines the declared return type; with a mismatched result the caller
            // sees UnexpectedException, not ClassCastException.
            return (RMIJSDTManager) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Each call is a fresh round trip; the name is whatever string the remote side returns at that
     * moment.
     */
    public String getName() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            return (String) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Reads back an object cast to Token; its class must be loadable here, or the read fails with
     * UnmarshalException.
     */
    public Token getToken() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            return (Token) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Sends client then userName; two declared exceptions pass through unchanged. The int result
     * is read with readInt, which cannot throw ClassNotFoundException, so that catch is absent
     * here.
     */
    public int give(_RMIClient client, String userName) throws NoSuchClientException, PermissionDeniedException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeObject(userName);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (com.sun.media.jsdt.NoSuchClientException e) {
            throw e;
        } catch (com.sun.media.jsdt.PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Sends client then the wait flag; invoke blocks the calling thread until the remote method
     * returns, however long that takes.
     */
    public int grab(_RMIClient client, boolean wait) throws PermissionDeniedException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeBoolean(wait);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (com.sun.media.jsdt.PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Reads the int status returned by the remote grab; its values are not interpreted in
            // this class.
            return in.readInt();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Sends client, the callback string and an int code in that order; void with no declared
     * application exceptions, so any non-remote failure becomes UnexpectedException.
     */
    public void informTokenListeners(_RMIClient client, String callback, int code) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeObject(callback);
            out.writeInt(code);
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
     * Mirrors expel with index 16: the clients array as one object, then the name, then a char
     * reason, with NoSuchClientException passed through.
     */
    public void invite(_RMIClient[] clients, String tokenName, char reason) throws NoSuchClientException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(clients);
            out.writeObject(tokenName);
            out.writeChar(reason);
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
     * Single-client void call at index 17, same shape as expelToken.
     */
    public void inviteToken(_RMIClient client) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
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
     * Reads a single boolean result; a stream that ends early gives IOException, reported as
     * UnmarshalException.
     */
    public boolean isManaged() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Same argument order as destroyToken (name, client, auth info) but with two declared
     * exceptions passed through, NoSuchTokenException and PermissionDeniedException.
     */
    public void joinToken(String tokenName, _RMIClient client, RMIAuthenticationInfo authInfo) throws NoSuchTokenException, PermissionDeniedException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(tokenName);
            out.writeObject(client);
            out.writeObject(authInfo);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (com.sun.media.jsdt.NoSuchTokenException e) {
            throw e;
        } catch (com.sun.media.jsdt.PermissionDeniedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        ref.done(call);
    }
    
    /**
     * Sends client then a 2-byte char reason; NoSuchClientException is passed through unchanged.
     */
    public void leave(_RMIClient client, char reason) throws NoSuchClientException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
            out.writeChar(reason);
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
     * Single-client void call at index 21 with no declared application exceptions.
     */
    public void leaveToken(_RMIClient client) throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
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
     * The name array arrives as one object and is cast to String[]; a null result is returned as
     * null, an empty array as empty.
     */
    public String[] listClientNames() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            return (String[]) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Same shape as listClientNames but at index 23; only the operation number differs.
     */
    public String[] listHolderNames() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Object result = in.readObject();
            return (String[]) result;
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Sends one client and reads an int; ClientNotGrabbingException and ClientNotReleasedException
     * both reach the caller unchanged, in that catch order.
     */
    public int release(_RMIClient client) throws ClientNotGrabbingException, ClientNotReleasedException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
        } catch (java.io.IOException e) {
            throw new java.rmi.MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (com.sun.media.jsdt.ClientNotGrabbingException e) {
            throw e;
        } catch (com.sun.media.jsdt.ClientNotReleasedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * Sends the listener object; NoSuchListenerException passes through, and done is reached only
     * after a normal return from invoke.
     */
    public void removeListener(RMIJSDTListener listener) throws NoSuchListenerException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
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
    
    /**
     * Sends one client and reads an int result, passing NoSuchClientException through; done runs
     * in finally whatever the read outcome.
     */
    public int request(_RMIClient client) throws NoSuchClientException, java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(client);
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
        try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    /**
     * No arguments and an int result, so a single call exercises newCall, invoke, reading the
     * reply and done.
     */
    public int test() throws java.rmi.RemoteException {
        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The int is read straight from the stream; a short or broken reply becomes
            // UnmarshalException, and any other failure UnexpectedException.
            return in.readInt();
        } catch (java.io.IOException e) {
            throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
}
