/*
 * Keeps three name-keyed tables of the objects created in this session; its client list, manager
 * and listeners come through RMIManageableImpl. Create, join and destroy first ask the attached
 * manager through authorise. Create, invite, join, leave, expel and destroy then tell the
 * listeners registered for that event kind. destroySession tears down in a fixed order (listeners,
 * registry binding, tables, clients, and last the export), so it has to be the final call on a
 * session.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.PermissionDeniedException;

import java.io.Serializable;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A session: its clients, and the channels, tokens and byte arrays its clients made in it. It is
 * bound in a registry under its name; destroying it takes it out of that registry.
 */
class _RMISessionImpl extends RMIManageableImpl implements _RMISession, Serializable {

    /**
     * Transient, so a serialized copy carries no registry; only the instance built by the
     * constructor can unbind itself.
     */
    private transient Registry registry;
    /**
     * Keys are object names; Hashtable rejects null keys and values, so a null name or object
     * fails with NullPointerException.
     */
    private Hashtable<String, RMIChannel> channels = new Hashtable<String, RMIChannel>();
    private Hashtable<String, RMIToken> tokens = new Hashtable<String, RMIToken>();
    private Hashtable<String, RMIByteArray> byteArrays = new Hashtable<String, RMIByteArray>();

    public _RMISessionImpl(String name, Registry registry) throws RemoteException {
        super(name);
        this.registry = registry;
    }

    /** Asks the session manager, if there is one; refuses with PermissionDeniedException. */
    private void authorise(RMIAuthenticationInfo info, _RMIClient client)
        throws PermissionDeniedException, RemoteException {
        RMIJSDTManager manager = getManager();
        // The cast requires any manager attached to a session to be an RMISessionManager.
        if (manager != null && !((RMISessionManager) manager).sessionRequest(this, info, client))
            throw new PermissionDeniedException(client.getName() + ": " + info.getName());
    }

    public void createByteArray(RMIByteArray byteArray, _RMIClient client,
                                RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException {
        create(byteArrays, byteArray, client, info, RMISessionEvent.BYTEARRAY_CREATED);
    }

    public void createChannel(RMIChannel channel, _RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException {
        create(channels, channel, client, info, RMISessionEvent.CHANNEL_CREATED);
    }

    public void createToken(RMIToken token, _RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException {
        create(tokens, token, client, info, RMISessionEvent.TOKEN_CREATED);
    }

    /** Adds an object made by a client, unless one of that name is there already. */
    private <T> void create(Hashtable<String, T> objects, T object, _RMIClient client,
                            RMIAuthenticationInfo info, int type)
        throws PermissionDeniedException, RemoteException {
        // Authorisation runs before the name check, so a refused client gets
        // PermissionDeniedException even for a name that is already taken.
        authorise(info, client);
        String name = ((RMIManageable) object).getName();
        // A duplicate name keeps the first object, sends no event and gives the caller no error:
        // two createChannel calls for "chat" leave the first channel in place, and listeners hear
        // CHANNEL_CREATED once.
        if (objects.putIfAbsent(name, object) == null)
            informSessionListeners(client, name, type);
    }

    public void destroySession(_RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException {
        authorise(info, client);
        // Listeners are told while the session is still whole, before the binding and the tables
        // go.
        informSessionListeners(client, getName(), RMISessionEvent.DESTROYED);
        try {
            registry.unbind(getName());
        } catch (NotBoundException e) {
            // A session already gone from the registry is only logged, and the teardown goes on.
            error(this, "destroySession", e);
        }
        channels.clear();
        tokens.clear();
        byteArrays.clear();
        String[] names = listClientNames();
        for (int i = 0; i < names.length; i++)
            removeClient(names[i]);
        // A forced unexport drops the object even while calls are in progress, this one included;
        // after it, remote calls on the session fail.
        unexportObject(this, true);
    }

    public void expelSession(_RMIClient client) throws RemoteException {
        // Listeners hear EXPELLED only when removeClient returns true, so expelling a client that
        // is not there is silent.
        if (removeClient(client.getName()))
            informSessionListeners(client, getName(), RMISessionEvent.EXPELLED);
    }

    public RMIByteArray getByteArrayByName(String byteArrayName) {
        return byteArrays.get(byteArrayName);
    }

    public String[] getByteArraysJoined(String clientName) throws RemoteException {
        return joined(byteArrays, clientName);
    }

    public RMIChannel getChannelByName(String channelName) {
        return channels.get(channelName);
    }

    public String[] getChannelsJoined(String clientName) throws RemoteException {
        return joined(channels, clientName);
    }

    public rmiSession getSession() {
        // Builds a new value object on each call; rmiSession compares by name, so copies from
        // separate calls are equal.
        return new rmiSession(getName());
    }

    public RMIToken getTokenByName(String tokenName) {
        return tokens.get(tokenName);
    }

    public String[] getTokensJoined(String clientName) throws RemoteException {
        return joined(tokens, clientName);
    }

    /** The names of those objects that the client has joined. */
    private String[] joined(Hashtable<String, ? extends Object> objects, String clientName)
        throws RemoteException {
        Vector<String> found = new Vector<String>();
        // The names are a snapshot, so an object removed after it was taken is read back as null
        // and skipped.
        String[] names = names(objects);
        for (int i = 0; i < names.length; i++) {
            RMIManageable object = (RMIManageable) objects.get(names[i]);
            if (object != null && object.getClientByName(clientName) != null)
                found.addElement(names[i]);
        }
        String[] result = new String[found.size()];
        found.copyInto(result);
        return result;
    }

    private static String[] names(Hashtable<String, ? extends Object> objects) {
        // Copies the keys into a fresh array, which is empty for an empty table, so callers can
        // keep it while the table changes.
        return objects.keySet().toArray(new String[0]);
    }

    public void informSessionListeners(_RMIClient client, String name, int type)
        throws RemoteException {
        RMIJSDTListener[] listeners = listenersFor(type);
        // When no listener is registered for this kind, no event object is built.
        if (listeners.length == 0)
            return;
        RMISessionEventImpl event = new RMISessionEventImpl(this, client.getName(), name, type);
        for (int i = 0; i < listeners.length; i++) {
            // A listener that fails is logged, and the rest still get the event.
            try {
                ((RMISessionListener) listeners[i]).sendSessionEvent(type, event);
            } catch (RemoteException e) {
                error(this, "informSessionListeners", e);
            }
        }
    }

    public void inviteSession(_RMIClient client) throws RemoteException {
        // Invitation adds the client without calling authorise, so the manager is never asked
        // about invitations here.
        addClient(client);
        informSessionListeners(client, getName(), RMISessionEvent.INVITED);
    }

    public void joinSession(_RMIClient client, RMIAuthenticationInfo info, boolean unknownClient)
        throws PermissionDeniedException, RemoteException {
        // Authorising before addClient means a refused client is never added and no JOINED event
        // goes out.
        authorise(info, client);
        addClient(client);
        informSessionListeners(client, getName(), RMISessionEvent.JOINED);
    }

    public void leaveSession(_RMIClient client) throws RemoteException {
        // As with expel, leaving when not a member sends no LEFT event.
        if (removeClient(client.getName()))
            informSessionListeners(client, getName(), RMISessionEvent.LEFT);
    }

    public String[] listByteArrayNames() {
        return names(byteArrays);
    }

    public String[] listChannelNames() {
        return names(channels);
    }

    public String[] listTokenNames() {
        return names(tokens);
    }

    public void removeByteArray(String byteArrayName) {
        // Removing an absent name does nothing, and removals send no event.
        byteArrays.remove(byteArrayName);
    }

    public void removeChannel(String channelName) {
        channels.remove(channelName);
    }

    public void removeToken(String tokenName) {
        tokens.remove(tokenName);
    }
}
