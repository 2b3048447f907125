/*
 * Declares what a client in another process may ask of a session: creating, fetching by name,
 * listing and removing its channels, tokens and byte arrays, plus joining, leaving, invitation,
 * expulsion and destruction. The five calls that take an RMIAuthenticationInfo are the ones that
 * can throw PermissionDeniedException; every other call throws only RemoteException.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.PermissionDeniedException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The session remote interface: its clients and the channels, tokens and byte arrays made in it.
 */
interface _RMISession extends Remote {

    void createByteArray(RMIByteArray byteArray, _RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException;

    void createChannel(RMIChannel channel, _RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException;

    void createToken(RMIToken token, _RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException;

    void destroySession(_RMIClient client, RMIAuthenticationInfo info)
        throws PermissionDeniedException, RemoteException;

    void expelSession(_RMIClient client) throws RemoteException;

    /**
     * In _RMISessionImpl an unknown name gives null, and the channel and token lookups behave the
     * same way.
     */
    RMIByteArray getByteArrayByName(String byteArrayName) throws RemoteException;

    /**
     * Takes a client name rather than a client reference, and answers with the names of the byte
     * arrays that list that client.
     */
    String[] getByteArraysJoined(String clientName) throws RemoteException;

    RMIChannel getChannelByName(String channelName) throws RemoteException;

    String[] getChannelsJoined(String clientName) throws RemoteException;

    /**
     * Hands back a by-value rmiSession that carries only the name, not a remote reference.
     */
    rmiSession getSession() throws RemoteException;

    RMIToken getTokenByName(String tokenName) throws RemoteException;

    String[] getTokensJoined(String clientName) throws RemoteException;

    /**
     * type is one of the RMISessionEvent kinds, and name is what the event is about.
     */
    void informSessionListeners(_RMIClient client, String name, int type)
        throws RemoteException;

    void inviteSession(_RMIClient client) throws RemoteException;

    void joinSession(_RMIClient client, RMIAuthenticationInfo info, boolean unknownClient)
        throws PermissionDeniedException, RemoteException;

    void leaveSession(_RMIClient client) throws RemoteException;

    String[] listByteArrayNames() throws RemoteException;

    String[] listChannelNames() throws RemoteException;

    String[] listTokenNames() throws RemoteException;

    void removeByteArray(String byteArrayName) throws RemoteException;

    void removeChannel(String channelName) throws RemoteException;

    void removeToken(String tokenName) throws RemoteException;
}
