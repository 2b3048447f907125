/*
 * Exposes a local ByteArrayManager to remote callers. byteArrayRequest rebuilds a local
 * AuthenticationInfo from the remote one. It then approves the request outright, or asks the
 * wrapped manager, depending on the mask inherited from the base manager.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.ByteArrayManager;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMIByteArrayManagerImpl extends RMIJSDTManagerImpl
    implements RMIByteArrayManager, Serializable {

    private ByteArrayManager manager;

    public RMIByteArrayManagerImpl(ByteArrayManager manager, String name)
        throws RemoteException {
        super(name);
        this.manager = manager;
    }

    public boolean byteArrayRequest(RMIByteArray byteArray,
                                    RMIAuthenticationInfo info,
                                    _RMIClient client) throws RemoteException {
        boolean result = false;

        // This is built outside the try, so a failure while reading the session or the other
        // fields propagates to the caller instead of yielding false.
        AuthenticationInfo authInfo = new AuthenticationInfo(
                     info.getSession().getSession(),
                     info.getAction(),
                     info.getName(),
                     info.getType());
        try {
            // When the mask shares no bit with the action, that action is not managed and is
            // allowed without asking; for example, mask 4 and action 2 give 0, so the result is
            // true.
            if ((getMask() & info.getAction()) == 0)
                result = true;
            else
                result = manager.byteArrayRequest(
                                         byteArray.getByteArray(),
                                         authInfo,
                                         client.getClient());
        } catch (Throwable th) {
            // Any failure from the manager, or from unwrapping the byte array or client, is
            // printed and leaves result false, so the request is refused instead of failing
            // remotely.
            System.err.println("RMIByteArrayManagerImpl: byteArrayRequest: "+th);
        }
        return result;
    }
}
