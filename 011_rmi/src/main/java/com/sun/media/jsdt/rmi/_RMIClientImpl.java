package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Client;

import java.rmi.RemoteException;

/**
 * The callback through which the remote objects reach a client in its own process.
 */
class _RMIClientImpl extends _RMIJSDTObjectImpl implements _RMIClient {

    private Client client;

    public _RMIClientImpl(Client client) throws RemoteException {
        this.client = client;
    }

    public String getName() {
        return client.getName();
    }

    public Client getClient() {
        return client;
    }
}
