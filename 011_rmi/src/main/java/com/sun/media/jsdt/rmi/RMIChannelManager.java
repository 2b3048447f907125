/*
 * Remote manager asked, with authentication info, whether a client may use a channel.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIChannelManager
    extends Remote
{

    public abstract boolean channelRequest(RMIChannel channel, RMIAuthenticationInfo info, _RMIClient client)
        throws RemoteException;
}
