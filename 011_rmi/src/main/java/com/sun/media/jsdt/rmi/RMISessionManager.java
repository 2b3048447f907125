/*
 * Remote interface with a single call, which passes a session, authentication info and a client to
 * a manager and returns a boolean verdict.
 */
package com.sun.media.jsdt.rmi;

/**
 * The SessionManager remote interface
 */
interface RMISessionManager extends java.rmi.Remote
{
    public boolean sessionRequest(_RMISession session, RMIAuthenticationInfo info, _RMIClient client)
        throws java.rmi.RemoteException;
}
