package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A manager as the managed objects see it: its name and the mask of the actions it is asked about.
 */
interface RMIJSDTManager extends Remote {

    int getMask() throws RemoteException;

    String getName() throws RemoteException;

    void setMask(int mask, boolean disable) throws RemoteException;
}
