package com.sun.media.jsdt.rmi;

/**
 * RMI version of TokenEvent
 */

interface RMITokenEvent extends java.rmi.Remote
{
  public RMIToken getToken() throws java.rmi.RemoteException;
}
