/*
 * Declares the remote calls shared by every managed object: members are added, invited, expelled
 * or leave, listeners register with an event mask that can later change, and at most one manager
 * is attached and its mask adjusted. The objectType argument tells the receiver which kind of
 * object a membership call applies to.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ManagerExistsException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchListenerException;
import com.sun.media.jsdt.NoSuchManagerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * What sessions, channels, tokens and byte arrays share: clients, listeners and a manager.
 */
interface RMIManageable extends Remote {

    void addClient(_RMIClient client) throws RemoteException;

    void addListener(RMIJSDTListener listener, int mask) throws RemoteException;

    /**
     * Throws ManagerExistsException when a manager is already attached.
     */
    void attachManager(RMIJSDTManager manager)
        throws ManagerExistsException, RemoteException;

    void changeListenerMask(RMIJSDTListener listener, int mask, boolean disable)
        throws NoSuchListenerException, RemoteException;

    /**
     * Throws NoSuchManagerException when no manager is attached.
     */
    void changeManagerMask(int mask, boolean disable)
        throws NoSuchManagerException, RemoteException;

    void expel(_RMIClient[] clients, String name, char objectType)
        throws NoSuchClientException, RemoteException;

    /**
     * Gives the member with that name, or null if there is none.
     */
    _RMIClient getClientByName(String clientName) throws RemoteException;

    RMIJSDTListener getListenerByName(String listenerName) throws RemoteException;

    RMIJSDTManager getManager() throws RemoteException;

    String getName() throws RemoteException;

    void invite(_RMIClient[] clients, String name, char objectType)
        throws NoSuchClientException, RemoteException;

    boolean isManaged() throws RemoteException;

    void leave(_RMIClient client, char objectType)
        throws NoSuchClientException, RemoteException;

    String[] listClientNames() throws RemoteException;

    void removeListener(RMIJSDTListener listener)
        throws NoSuchListenerException, RemoteException;
}
