package com.sun.media.protocol.streaming;

/**
 * What a streaming source node learns of a packet before its data: the data's size and when it
 * is due.
 */
public interface Header {
    public int getPacketSize();

    public long getPresentationTime();
}
