package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Client;

import java.rmi.RemoteException;

/**
 * A client as the remote objects see it.
 */
interface _RMIClient extends _RMIJSDTObject {

    String getName() throws RemoteException;

    /** The client itself, passed by value, for a manager to ask. */
    Client getClient() throws RemoteException;
}
