package com.sun.media.jsdt.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Base of the toolkit's remote objects. Each is exported when it is made, so calls on it, the
 * callbacks included, run in the process that made it.
 */
class _RMIJSDTObjectImpl extends UnicastRemoteObject implements _RMIJSDTObject {

    public _RMIJSDTObjectImpl() throws RemoteException {
    }

    static void error(Object object, String methodName, Exception e) {
        System.err.println(object.getClass().getName() + ": " + methodName + ": " + e);
    }
}
