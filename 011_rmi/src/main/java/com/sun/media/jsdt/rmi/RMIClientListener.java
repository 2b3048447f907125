/*
 * Remote callback that hands a client listener one event and its type.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIClientListener extends Remote {

    void sendClientEvent(int type, RMIClientEvent event) throws RemoteException;
}
