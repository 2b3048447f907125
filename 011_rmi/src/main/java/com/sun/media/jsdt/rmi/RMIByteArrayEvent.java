/*
 * Remote view of a byte array event that returns the byte array involved.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIByteArrayEvent extends Remote {

    RMIByteArray getByteArray() throws RemoteException;
}
