/*
 * Remote callback that hands one RMIData item to a channel consumer.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIChannelConsumer extends Remote {

    public abstract void dataReceived(RMIData data)
        throws RemoteException;
}
