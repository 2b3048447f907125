/*
 * Remote contract for a channel: joining and leaving, inviting and expelling clients, adding and
 * removing consumers, sending and receiving data, and listing consumer names. Nearly every
 * operation takes the acting _RMIClient, so the server side can tell which client makes the call.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.NoSuchChannelException;
import com.sun.media.jsdt.NoSuchConsumerException;
import com.sun.media.jsdt.PermissionDeniedException;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIChannel extends Remote {

    public abstract void addConsumer(_RMIClient client,
                                     RMIChannelConsumer consumer)
        throws RemoteException;
    /**
     * Besides RemoteException, a PermissionDeniedException may be thrown, which callers must
     * handle.
     */
    public abstract boolean dataAvailable(_RMIClient client)
        throws RemoteException, PermissionDeniedException;
    /**
     * Takes the channel name and authentication details along with the client, and may refuse with
     * PermissionDeniedException.
     */
    public abstract void destroyChannel(String name,
                                        _RMIClient client,
                                        RMIAuthenticationInfo info)
        throws RemoteException, PermissionDeniedException;
    public abstract void expelChannel(_RMIClient client)
        throws RemoteException;
    public abstract void informChannelListeners(_RMIClient client,
                                                String status,
                                                int type)
        throws RemoteException;
    public abstract void inviteChannel(_RMIClient client)
        throws RemoteException;
    /**
     * May fail with PermissionDeniedException or NoSuchChannelException in addition to
     * RemoteException.
     */
    public abstract void joinChannel(String name,
                                     _RMIClient client,
                                     RMIAuthenticationInfo info,
                                     boolean own,
                                     int mode)
        throws RemoteException, PermissionDeniedException, NoSuchChannelException;
    public abstract void leaveChannel(_RMIClient client)
        throws RemoteException;
    public abstract void removeConsumer(_RMIClient client,
                                        RMIChannelConsumer consumer)
        throws RemoteException;
    /**
     * Declares NoSuchConsumerException and PermissionDeniedException besides RemoteException, so
     * callers must handle all three.
     */
    public abstract void send(_RMIClient client,
                              char priority,
                              String consumerName,
                              RMIData data,
                              boolean guaranteed)
        throws RemoteException, NoSuchConsumerException,
               PermissionDeniedException;
    /**
     * The returned Channel crosses the wire, so it must be serializable or remote.
     */
    public abstract Channel getChannel() throws RemoteException;
    public abstract void setClientMode(_RMIClient client, int mode)
        throws RemoteException;
    public abstract String[] listConsumerNames() throws RemoteException;
    /**
     * Returns RMIData, so each received item is serialized back to the caller; may refuse with
     * PermissionDeniedException.
     */
    public abstract RMIData receive(_RMIClient client, long timeout,
                                    boolean flush) 
           throws RemoteException, PermissionDeniedException;
}
