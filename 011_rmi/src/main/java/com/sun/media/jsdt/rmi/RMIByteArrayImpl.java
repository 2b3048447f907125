/*
 * Keeps one value for a session, together with the clients that joined it, and checks each join,
 * destroy and value change with the byte array manager when one is set. Each change of membership
 * or of the value is reported through informByteArrayListeners to the listeners registered for
 * that event type. setValue replaces the array rather than writing into it, and the reads and
 * writes of the field share the object's lock.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.ByteArray;
import com.sun.media.jsdt.NoSuchByteArrayException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.event.ByteArrayEvent;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * A byte array: a shared value that the clients that joined it set and read.
 */
class RMIByteArrayImpl extends RMIManageableImpl implements RMIByteArray, Serializable {

    private _RMISession session;
    private byte[] value;

    public RMIByteArrayImpl(String name, _RMISession session, byte[] value)
        throws RemoteException {
        super(name);
        this.session = session;
        this.value = value;
    }

    /** Asks the byte array manager, if there is one. */
    private boolean authorised(RMIAuthenticationInfo info, _RMIClient client)
        throws RemoteException {
        RMIJSDTManager manager = getManager();
        // With no manager, every request is allowed; otherwise the manager's answer decides.
        return manager == null
            || ((RMIByteArrayManager) manager).byteArrayRequest(this, info, client);
    }

    public void destroyByteArray(String byteArrayName, _RMIClient client,
                                 RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException {
        if (!authorised(info, client))
            throw new PermissionDeniedException(client.getName() + ": " + byteArrayName);
        // The removal uses this object's own name; byteArrayName only appears in the refusal
        // message.
        session.removeByteArray(getName());
    }

    public void expelByteArray(_RMIClient client) throws RemoteException {
        // Listeners hear of the expulsion only when removeClient returns true.
        if (removeClient(client.getName()))
            informByteArrayListeners(client, client.getName(), ByteArrayEvent.EXPELLED);
    }

    public synchronized ByteArray getByteArray() {
        return new rmiByteArray(getName(), value);
    }

    public void informByteArrayListeners(_RMIClient client, String clientName, int type)
        throws RemoteException {
        // No event is built when no listener wants this type, and a RemoteException from one
        // listener is passed to error while the remaining listeners are still called.
        RMIJSDTListener[] listeners = listenersFor(type);
        if (listeners.length == 0)
            return;
        RMIByteArrayEventImpl event = new RMIByteArrayEventImpl(session, clientName, this, type);
        for (int i = 0; i < listeners.length; i++) {
            try {
                ((RMIByteArrayListener) listeners[i]).sendByteArrayEvent(type, event);
            } catch (RemoteException e) {
                error(this, "informByteArrayListeners", e);
            }
        }
    }

    public void inviteByteArray(_RMIClient client) throws RemoteException {
        // An invited client is added without asking the manager, unlike in joinByteArray.
        addClient(client);
        informByteArrayListeners(client, client.getName(), ByteArrayEvent.INVITED);
    }

    public void joinByteArray(String byteArrayName, _RMIClient client, RMIAuthenticationInfo info)
        throws NoSuchByteArrayException, PermissionDeniedException, RemoteException {
        // The name is checked before permission, so a wrong name gives NoSuchByteArrayException
        // even to a client the manager would refuse.
        if (!getName().equals(byteArrayName))
            throw new NoSuchByteArrayException(byteArrayName);
        if (!authorised(info, client))
            throw new PermissionDeniedException(client.getName() + ": " + byteArrayName);
        addClient(client);
        informByteArrayListeners(client, client.getName(), ByteArrayEvent.JOINED);
    }

    public void leaveByteArray(_RMIClient client) throws RemoteException {
        if (removeClient(client.getName()))
            informByteArrayListeners(client, client.getName(), ByteArrayEvent.LEFT);
    }

    /**
     * The new value is length bytes of value from offset. A client that has not joined, or whose
     * change the manager refuses, gets a RemoteException caused by PermissionDeniedException.
     */
    public void setValue(_RMIClient client, byte[] value, int offset, int length)
        throws RemoteException {
        String clientName = client.getName();
        RMIAuthenticationInfo info = new RMIAuthenticationInfo(session,
            AuthenticationInfo.SET_VALUE, getName(), BYTEARRAY);
        // Membership is checked first. The authentication info is built here with the SET_VALUE
        // action because the caller supplies none. Both refusals are wrapped in RemoteException,
        // since the remote signature declares no PermissionDeniedException.
        if (getClientByName(clientName) == null || !authorised(info, client))
            throw new RemoteException("setValue",
                new PermissionDeniedException(clientName + ": " + getName()));
        // The slice is copied before the lock is taken, so later changes to the caller's array
        // leave the stored value alone; with offset 2 and length 3 on a 6-byte array, bytes 2 to 4
        // become the value. A bad offset or length makes arraycopy throw before anything changes.
        byte[] newValue = new byte[length];
        System.arraycopy(value, offset, newValue, 0, length);
        synchronized (this) {
            this.value = newValue;
        }
        // Listeners are called after the lock is released.
        informByteArrayListeners(client, clientName, ByteArrayEvent.VALUE_CHANGED);
    }
}
