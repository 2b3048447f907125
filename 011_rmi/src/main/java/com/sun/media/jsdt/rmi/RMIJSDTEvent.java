package com.sun.media.jsdt.rmi;

/**
 * Remote view of an event: the session it concerns, a client name and an int type code.
 */
interface RMIJSDTEvent extends java.rmi.Remote {
    _RMISession getSession() throws java.rmi.RemoteException;
    
    String getClientName() throws java.rmi.RemoteException;
    
    int getType() throws java.rmi.RemoteException;
}
