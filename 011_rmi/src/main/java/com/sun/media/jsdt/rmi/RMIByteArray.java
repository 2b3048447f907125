/*
 * Declares the remote calls on one shared byte array: clients join, leave, are invited or
 * expelled, read a snapshot and set its value. Each call carries the calling client so the
 * implementation can check membership and ask the manager.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ByteArray;
import com.sun.media.jsdt.NoSuchByteArrayException;
import com.sun.media.jsdt.PermissionDeniedException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The byte array remote interface.
 */
interface RMIByteArray extends Remote {

    void destroyByteArray(String byteArrayName, _RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException;

    void expelByteArray(_RMIClient client) throws RemoteException;

    ByteArray getByteArray() throws RemoteException;

    /**
     * Sends an event of the given type to the listeners registered for that type; clientName is
     * the name reported in the event.
     */
    void informByteArrayListeners(_RMIClient client, String clientName, int type)
        throws RemoteException;

    void inviteByteArray(_RMIClient client) throws RemoteException;

    void joinByteArray(String byteArrayName, _RMIClient client, RMIAuthenticationInfo info)
        throws NoSuchByteArrayException, PermissionDeniedException, RemoteException;

    void leaveByteArray(_RMIClient client) throws RemoteException;

    void setValue(_RMIClient client, byte[] value, int offset, int length)
        throws RemoteException;
}
