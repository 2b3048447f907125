/*
 * Holds, for one named object, its members, its listeners with their event masks, and its manager.
 * Two locks guard this state. The member table and name list are guarded by this object's monitor,
 * and the listener and mask tables by the listener table's monitor. The expel, invite and leave
 * calls cast this object to the subtype that objectType names and run that subtype's own step, so
 * objectType must match the concrete class. listenersFor lets subclasses pick the listeners to
 * notify for one event type by testing each mask.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ManagerExistsException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchListenerException;
import com.sun.media.jsdt.NoSuchManagerException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What sessions, channels, tokens and byte arrays share: the clients that joined, the listeners
 * with the masks of the event types they are sent, and the manager.
 */
class RMIManageableImpl extends _RMIJSDTObjectImpl implements RMIManageable, Serializable {

    private String name;
    /**
     * Looks up a member by name; clientNames keeps the same names in the order they joined.
     */
    private Hashtable<String, _RMIClient> clients = new Hashtable<String, _RMIClient>();
    private Vector<String> clientNames = new Vector<String>();
    private Hashtable<String, RMIJSDTListener> listeners = new Hashtable<String, RMIJSDTListener>();
    /**
     * Has the same keys as listeners; each value is the bit mask of event types that listener is
     * sent.
     */
    private Hashtable<String, Integer> listenerMasks = new Hashtable<String, Integer>();
    /**
     * Stays null until attachManager sets it, and no method here clears it.
     */
    private RMIJSDTManager manager;

    public RMIManageableImpl(String name) throws RemoteException {
        this.name = name;
    }

    public void addClient(_RMIClient client) throws RemoteException {
        // The remote getName call is made before the lock is taken, so the monitor is not held
        // during it.
        String clientName = client.getName();
        synchronized (this) {
            // When a client joins again under the same name, the stored client is replaced but the
            // name is listed only once.
            if (clients.put(clientName, client) == null)
                clientNames.addElement(clientName);
        }
    }

    /** Takes a client out; false if it was not in. */
    synchronized boolean removeClient(String clientName) {
        clientNames.removeElement(clientName);
        // The name is removed from the list first; the result reports only whether the table held
        // the name.
        return clients.remove(clientName) != null;
    }

    public void addListener(RMIJSDTListener listener, int mask) throws RemoteException {
        String listenerName = listener.getName();
        // Both tables change under one lock, so listenersFor never sees a listener without a mask.
        // Registering a name again replaces both the listener and its mask.
        synchronized (listeners) {
            listenerMasks.put(listenerName, mask);
            listeners.put(listenerName, listener);
        }
    }

    public synchronized void attachManager(RMIJSDTManager manager)
        throws ManagerExistsException {
        if (this.manager != null)
            throw new ManagerExistsException(name);
        this.manager = manager;
    }

    public void changeListenerMask(RMIJSDTListener listener, int mask, boolean disable)
        throws NoSuchListenerException, RemoteException {
        String listenerName = listener.getName();
        synchronized (listeners) {
            Integer old = listenerMasks.get(listenerName);
            if (old == null)
                throw new NoSuchListenerException(listenerName);
            // For example, old mask 7, mask 2 and disable true gives 7 & ~2 = 5; with disable
            // false it gives 7 | 2 = 7.
            listenerMasks.put(listenerName, disable ? old & ~mask : old | mask);
        }
    }

    public void changeManagerMask(int mask, boolean disable)
        throws NoSuchManagerException, RemoteException {
        // Reads the manager through the synchronized getter, then applies the change on the
        // manager itself.
        RMIJSDTManager manager = getManager();
        if (manager == null)
            throw new NoSuchManagerException(name);
        manager.setMask(mask, disable);
    }

    /** Expels each client from this object, which is of the given type. */
    public void expel(_RMIClient[] clients, String name, char objectType)
        throws NoSuchClientException, RemoteException {
        // Stops at the first client that is not a member and throws NoSuchClientException. Clients
        // earlier in the array have already been expelled by then.
        for (int i = 0; i < clients.length; i++) {
            if (getClientByName(clients[i].getName()) == null)
                throw new NoSuchClientException(clients[i].getName());
            // An objectType that matches no case does nothing; one that names another subtype
            // makes the cast throw ClassCastException.
            switch (objectType) {
            case SESSION: ((_RMISession) this).expelSession(clients[i]); break;
            case CHANNEL: ((RMIChannel) this).expelChannel(clients[i]); break;
            case TOKEN: ((RMIToken) this).expelToken(clients[i]); break;
            case BYTEARRAY: ((RMIByteArray) this).expelByteArray(clients[i]); break;
            }
        }
    }

    public _RMIClient getClientByName(String clientName) {
        return clients.get(clientName);
    }

    public RMIJSDTListener getListenerByName(String listenerName) {
        return listeners.get(listenerName);
    }

    public synchronized RMIJSDTManager getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    /** Invites each client into this object, which is of the given type. */
    public void invite(_RMIClient[] clients, String name, char objectType)
        throws NoSuchClientException, RemoteException {
        // Unlike expel, there is no membership check, because invite is how a non-member is
        // brought in.
        for (int i = 0; i < clients.length; i++) {
            switch (objectType) {
            case SESSION: ((_RMISession) this).inviteSession(clients[i]); break;
            case CHANNEL: ((RMIChannel) this).inviteChannel(clients[i]); break;
            case TOKEN: ((RMIToken) this).inviteToken(clients[i]); break;
            case BYTEARRAY: ((RMIByteArray) this).inviteByteArray(clients[i]); break;
            }
        }
    }

    public boolean isManaged() {
        return getManager() != null;
    }

    public void leave(_RMIClient client, char objectType)
        throws NoSuchClientException, RemoteException {
        // Only a member can leave; a second leave for the same name throws NoSuchClientException.
        if (getClientByName(client.getName()) == null)
            throw new NoSuchClientException(client.getName());
        switch (objectType) {
        case SESSION: ((_RMISession) this).leaveSession(client); break;
        case CHANNEL: ((RMIChannel) this).leaveChannel(client); break;
        case TOKEN: ((RMIToken) this).leaveToken(client); break;
        case BYTEARRAY: ((RMIByteArray) this).leaveByteArray(client); break;
        }
    }

    public synchronized String[] listClientNames() {
        // Copies the names under the lock, so the caller gets a snapshot that later joins cannot
        // change.
        String[] names = new String[clientNames.size()];
        clientNames.copyInto(names);
        return names;
    }

    public void removeListener(RMIJSDTListener listener)
        throws NoSuchListenerException, RemoteException {
        String listenerName = listener.getName();
        synchronized (listeners) {
            // The listener is looked up by its name, so any object that reports the same name
            // removes the registration.
            if (listeners.remove(listenerName) == null)
                throw new NoSuchListenerException(listenerName);
            listenerMasks.remove(listenerName);
        }
    }

    /** The listeners whose mask holds the event type. */
    RMIJSDTListener[] listenersFor(int type) {
        Vector<RMIJSDTListener> found = new Vector<RMIJSDTListener>();
        synchronized (listeners) {
            // A listener is picked when its mask shares a bit with the type; for example, mask
            // 0b0101 and type 0b0100 give 0b0100, which is not zero.
            for (String listenerName : listeners.keySet())
                if ((listenerMasks.get(listenerName) & type) != 0)
                    found.addElement(listeners.get(listenerName));
        }
        // The copy is made after the lock is released, so the listeners are notified outside that
        // lock.
        RMIJSDTListener[] result = new RMIJSDTListener[found.size()];
        found.copyInto(result);
        return result;
    }
}
