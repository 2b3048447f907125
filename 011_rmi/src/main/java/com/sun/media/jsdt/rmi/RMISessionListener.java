/*
 * Remote callback that sends a session listener each session event with its type.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMISessionListener extends Remote {

    void sendSessionEvent(int type, RMISessionEvent event) throws RemoteException;
}
