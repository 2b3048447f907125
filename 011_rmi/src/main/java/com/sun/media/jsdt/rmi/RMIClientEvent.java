package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIClientEvent extends Remote {

    /** The name of the object the client was invited to or expelled from. */
    String getResourceName() throws RemoteException;
}
