/*
 * Remote interface with one call that passes a token, authentication info and a client and returns
 * a boolean.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMITokenManager
    extends Remote
{

    public abstract boolean tokenRequest(RMIToken token, RMIAuthenticationInfo info, _RMIClient client)
        throws RemoteException;
}
