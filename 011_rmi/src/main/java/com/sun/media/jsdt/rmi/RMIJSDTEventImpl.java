/*
 * Serializable event record holding a session, a client name and a type. The fields are protected,
 * so subclasses can set or read them directly.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.RemoteException;

class RMIJSDTEventImpl extends _RMIJSDTObjectImpl implements RMIJSDTEvent, java.io.Serializable {
    
    /**
     * Leaves session and clientName null and type zero until they are set, for example by a
     * subclass.
     */
    public RMIJSDTEventImpl() throws RemoteException {
    }
    
    public RMIJSDTEventImpl(_RMISession session, String clientName, int type)
    throws RemoteException {
        this.session = session;
        this.clientName = clientName;
        this.type  = type;
    }
    
    public _RMISession getSession()
    throws RemoteException {
        return session;
    }
    
    public String getClientName()
    throws RemoteException {
        return clientName;
    }
    
    public int getType()
    throws RemoteException {
        return this.type;
    }
    
    //data
    protected _RMISession session;
    protected String      clientName;
    protected int         type;
}
