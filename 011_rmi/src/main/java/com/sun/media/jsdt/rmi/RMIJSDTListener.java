package com.sun.media.jsdt.rmi;

/**
 * Remote interface that exposes only a listener's name.
 */
interface RMIJSDTListener extends java.rmi.Remote {
    
    String getName() throws java.rmi.RemoteException;
}
