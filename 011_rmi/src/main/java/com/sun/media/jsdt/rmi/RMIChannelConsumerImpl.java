/*
 * Receives channel data over RMI for a local ChannelConsumer. dataReceived copies the priority,
 * sender name and channel of the RMIData into a new local Data object, built from its bytes and
 * length, and passes that to the wrapped consumer.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ChannelConsumer;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMIChannelConsumerImpl extends _RMIJSDTObjectImpl 
    implements RMIChannelConsumer, Serializable
{
    protected ChannelConsumer consumer;
    protected String name;

    public RMIChannelConsumerImpl(ChannelConsumer consumer, String name)
        throws RemoteException {
        this.consumer = consumer;
        this.name = name;
    }

    public void dataReceived(RMIData data) throws RemoteException {
        com.sun.media.jsdt.Data dataLocal =
                new com.sun.media.jsdt.Data(data.getData(), data.getLength());
        dataLocal.setPriority(data.getPriority());
        dataLocal.setSenderName(data.getSenderName());
        dataLocal.setChannel(data.getChannel().getChannel());
        try {
            // Consumer failures are printed and swallowed, so the remote sender sees a normal
            // return.
            consumer.dataReceived(dataLocal);
        } catch (Throwable th) {
            System.err.println("DataReceivedThread: handleMessage: " + th);
        }
    }
}
