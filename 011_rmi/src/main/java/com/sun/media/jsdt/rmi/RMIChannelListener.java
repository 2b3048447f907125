/*
 * Remote callback through which a channel pushes typed events to one listener.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMIChannelListener extends Remote {
  public void sendChannelEvent(int type, RMIChannelEvent event) throws RemoteException;
}
