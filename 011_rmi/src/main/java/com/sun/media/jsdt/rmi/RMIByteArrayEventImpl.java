/*
 * A byte array event that adds the remote byte array to the session, client name and type kept by
 * its superclass; RMIByteArrayImpl builds one for each notification and sends it to each listener.
 */
package com.sun.media.jsdt.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMIByteArrayEventImpl extends RMIJSDTEventImpl
    implements RMIByteArrayEvent, Serializable {
    RMIByteArray byteArray;

    public RMIByteArrayEventImpl(_RMISession session, String clientName,
                                 RMIByteArray byteArray, int type)
        throws RemoteException {
        super(session, clientName, type);
        this.byteArray = byteArray;
    }

    public RMIByteArray getByteArray() throws RemoteException {
        return byteArray;
    }
}
