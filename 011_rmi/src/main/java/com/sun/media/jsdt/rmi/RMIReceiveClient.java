/*
 * Remote contract to put RMIData messages to a client, test whether any are available, and get
 * one.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIReceiveClient extends Remote {
    
    boolean dataAvailable() throws RemoteException;
    
    void putMessage(RMIData d) throws RemoteException;
    
    RMIData getMessage(long timeout, boolean forever) throws RemoteException;
    
}
