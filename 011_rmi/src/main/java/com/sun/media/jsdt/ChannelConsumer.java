package com.sun.media.jsdt;

/**
 * Receives the data sent to its client on a channel.
 */
public interface ChannelConsumer {

    void dataReceived(Data data);
}
