/*
 * Remote callback interface that pushes a byte-array event, with an int event type, to a listener.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIByteArrayListener extends Remote {
    public void sendByteArrayEvent(int eventType, RMIByteArrayEvent event) throws RemoteException;
}
