/*
 * Holds a message payload with its length, sender, priority and channel, and serves them through
 * the RMIData interface; because it is Serializable it can also travel by value.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.RemoteException;

class RMIDataImpl extends _RMIJSDTObjectImpl implements RMIData, java.io.Serializable {
    
    /**
     * Stores the given buffer reference without copying it, and keeps len as given without
     * checking it against buf.length.
     */
    public RMIDataImpl(int len, byte buf[], int pr, RMIChannel ch, String sender) throws RemoteException {
        length      = len;
        data        = buf;
        priority    = pr;
        rmiChannel  = ch;
        senderName  = sender;
    }
    
    //implementation
    
    public byte[] getData()
    throws RemoteException {
        // Returns the stored array itself, so a local caller that changes it changes this object's
        // payload.
        return data;
    }
    
    public int getLength()
    throws RemoteException {
        return length;
    }
    
    public String getSenderName()
    throws RemoteException {
        return senderName;
    }
    
    public int getPriority()
    throws RemoteException {
        return priority;
    }
    
    public void setPriority(int priority)
    throws RemoteException {
        this.priority = priority;
    }
    
    public RMIChannel getChannel()
    throws RemoteException {
        return rmiChannel;
    }
    
    public void setChannel(RMIChannel channel)
    throws RemoteException {
        rmiChannel = channel;
    }
    
    public void setSenderName(String senderName)
    throws RemoteException {
        this.senderName = senderName;
    }
    
    //data
    private int         length;
    private byte[]      data;
    private int         priority        = 2;
    private String      senderName;
    private RMIChannel  rmiChannel;
}
