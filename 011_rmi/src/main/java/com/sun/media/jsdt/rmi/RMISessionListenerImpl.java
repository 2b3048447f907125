package com.sun.media.jsdt.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Remote wrapper for a session listener. The toolkit's API has no session listener for it to
 * hand events to, so a subclass says what an event does.
 */
abstract class RMISessionListenerImpl extends RMIJSDTListenerImpl
    implements RMISessionListener, Serializable {

    public RMISessionListenerImpl(String name) throws RemoteException {
        super(name);
    }

    public abstract void sendSessionEvent(int type, RMISessionEvent event);
}
