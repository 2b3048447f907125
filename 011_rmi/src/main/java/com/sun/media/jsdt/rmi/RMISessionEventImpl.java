/*
 * Session event that also carries the name of the resource it concerns. The session, client name
 * and type go to the base event.
 */
package com.sun.media.jsdt.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMISessionEventImpl extends RMIJSDTEventImpl
    implements RMISessionEvent, Serializable {
    /**
     * For a creation event, the created object's name.
     */
    String resourceName;

    public RMISessionEventImpl(_RMISession session, String clientName,
                               String resourceName, int type)
        throws RemoteException {
        super(session, clientName, type);
        this.resourceName = resourceName;
    }

    public String getResourceName() throws RemoteException {
        return resourceName;
    }
}
