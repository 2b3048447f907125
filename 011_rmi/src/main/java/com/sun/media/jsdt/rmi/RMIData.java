/*
 * Remote interface for a block of bytes with a length, sender name, priority and channel; every
 * method declares RemoteException because callers may reach it through a network proxy.
 */
package com.sun.media.jsdt.rmi;

interface RMIData extends java.rmi.Remote {
    
    byte[] getData() throws java.rmi.RemoteException;
    
    int getLength() throws java.rmi.RemoteException;
    
    String getSenderName() throws java.rmi.RemoteException;
    
    int getPriority() throws java.rmi.RemoteException;
    
    void setPriority(int priority) throws java.rmi.RemoteException;
    
    RMIChannel getChannel() throws java.rmi.RemoteException;
    
    void setChannel(RMIChannel rmichannel) throws java.rmi.RemoteException;
    
    void setSenderName(String s) throws java.rmi.RemoteException;
}
