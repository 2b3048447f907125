package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.SessionManager;

import java.io.Serializable;

/**
 * RMI implementation of SessionManager.
 */
 
class RMISessionManagerImpl extends RMIJSDTManagerImpl
			    implements RMISessionManager, Serializable
{
    // the session manager that we will ask access questions
    private SessionManager manager;
    
    /**
     * Create a new RMI manager for the application.
     * @param manager the session manager that access questions are passed to.
     * @param className the name passed on to the superclass.
     */

    public RMISessionManagerImpl(SessionManager manager, String className)
	throws java.rmi.RemoteException 
    {
	super(className);
	this.manager = manager;
    }
    
    /**
     * A client is requesting to join a session.
     * @param session The session being joined.
     * @param info some authentication information.
     * @param client the client implementation to use
     */
    public boolean sessionRequest(_RMISession session, RMIAuthenticationInfo info,
                                  _RMIClient client)
	    throws java.rmi.RemoteException {
	    
	boolean result = false;
	AuthenticationInfo jsdtInfo = new AuthenticationInfo(
					    info.getSession().getSession(),
					    info.getAction(), 
					    info.getName(),
					    info.getType() );
        try {
	    if ((this.getMask() & info.getAction()) == 0) {
		result = true;
	    } else {
		result = manager.sessionRequest(session.getSession(), jsdtInfo, client.getClient());
	    }
	} catch (Throwable e) {
	    System.err.println("RMISessionManagerImpl: sessionRequest: " + e);
	}
	
	return result;
    }
}
