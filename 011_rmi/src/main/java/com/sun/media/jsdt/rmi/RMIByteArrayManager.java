/*
 * Remote contract for asking a manager whether a client may perform an action on a byte array,
 * given the authentication details of the request.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIByteArrayManager extends Remote {

    public abstract boolean byteArrayRequest(RMIByteArray object,
                                             RMIAuthenticationInfo info,
                                             _RMIClient _client)
        throws RemoteException;
}
