/*
 * Token event sent over RMI. It adds the affected RMIToken to the session, client name and type
 * held by RMIJSDTEventImpl, and getToken returns the reference given to the constructor.
 */
package com.sun.media.jsdt.rmi;

import java.io.Serializable;

/**
 * Implementation of RMITokenEvent
 */
class RMITokenEventImpl extends RMIJSDTEventImpl
		     implements RMITokenEvent, Serializable 
{
    // the token
    RMIToken token;
    
    public RMITokenEventImpl(_RMISession session, String clientName, RMIToken token, int type)
                throws java.rmi.RemoteException
    {
	super(session, clientName, type);
	this.token = token;
    }
    
    public RMIToken getToken()
    	throws java.rmi.RemoteException
    {
	return this.token;
    }
}
