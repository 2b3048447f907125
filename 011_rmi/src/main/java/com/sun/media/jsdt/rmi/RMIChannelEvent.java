/*
 * Remote event that reports the channel it concerns through getChannel.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIChannelEvent extends Remote {

    public abstract RMIChannel getChannel() throws RemoteException;
}
