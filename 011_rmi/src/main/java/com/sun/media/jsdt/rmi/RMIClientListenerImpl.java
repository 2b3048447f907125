package com.sun.media.jsdt.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Remote wrapper for a client listener. The toolkit's API has no client listener for it to
 * hand events to, so a subclass says what an event does.
 */
abstract class RMIClientListenerImpl extends RMIJSDTListenerImpl
    implements RMIClientListener, Serializable {

    public RMIClientListenerImpl(String name) throws RemoteException {
        super(name);
    }

    public abstract void sendClientEvent(int type, RMIClientEvent event);
}
