/*
 * Remote interface for token operations reached over RMI: request, release, grab and give by a
 * client, as well as join, leave, expel, invite and destroy. It can also list the holders' names,
 * test the token and notify its listeners. Most calls identify the caller with an _RMIClient, and
 * getToken returns a jsdt Token.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ClientNotGrabbingException;
import com.sun.media.jsdt.ClientNotReleasedException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchTokenException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.Token;

/**
 * The Token remote interface.
 */
interface RMIToken extends java.rmi.Remote {
    public Token getToken() throws java.rmi.RemoteException ;
    /**
     * request, release, grab and give each return an int and report refusals through the checked
     * jsdt exceptions they declare.
     */
    public int request(_RMIClient client) throws java.rmi.RemoteException, 
		      NoSuchClientException;
    public int release(_RMIClient client) throws java.rmi.RemoteException, 
		      ClientNotGrabbingException, ClientNotReleasedException;
    public int grab(_RMIClient client, boolean steal) throws java.rmi.RemoteException, 
		   PermissionDeniedException;
    public int give(_RMIClient client, String clientName) throws java.rmi.RemoteException, 
		   NoSuchClientException, PermissionDeniedException;
    public int test() throws java.rmi.RemoteException;              
    public void informTokenListeners(_RMIClient peer, String msg, int type) 
						throws java.rmi.RemoteException;
    /**
     * joinToken and destroyToken both take a name, the client and authentication info, and both
     * may throw PermissionDeniedException.
     */
    public void joinToken(String name, _RMIClient client, RMIAuthenticationInfo info) 
                                throws java.rmi.RemoteException, PermissionDeniedException, 
			      NoSuchTokenException;
    public void leaveToken(_RMIClient client) throws java.rmi.RemoteException;
    public void expelToken(_RMIClient client) throws java.rmi.RemoteException;
    public void inviteToken(_RMIClient client) throws java.rmi.RemoteException;
    public String[] listHolderNames() throws java.rmi.RemoteException;
    public void destroyToken(String name, _RMIClient client, RMIAuthenticationInfo info) 
			  throws java.rmi.RemoteException, PermissionDeniedException;
}
