/*
 * Event for channel activity that adds the affected remote channel to the session, name and type
 * handled by the base event; getChannel returns the stored channel unchanged.
 */
package com.sun.media.jsdt.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMIChannelEventImpl extends RMIJSDTEventImpl
    implements RMIChannelEvent, Serializable {
    RMIChannel channel;

    public RMIChannelEventImpl(_RMISession session, String name,
                               RMIChannel channel, int type)
        throws RemoteException {
        super(session, name, type);
        this.channel = channel;
    }

    public RMIChannel getChannel()  throws RemoteException {
        return channel;
    }
}
