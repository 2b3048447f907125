/*
 * Remote interface through which a listener is sent a token event together with an int type.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMITokenListener
    extends Remote
{

    public abstract void sendTokenEvent(int type, RMITokenEvent event)
        throws RemoteException;
}
