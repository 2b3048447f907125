package com.sun.media.protocol.streaming;

/**
 * The header of one depacketized RTP unit: its payload header as ints (the flags a packet
 * decoder reads), presentation time in nanoseconds, marker bit and payload size.
 */
public class RTPHeader implements Header {
    private int[] flags;
    private long timestamp;
    private int marker;
    private int payloadsize;

    public RTPHeader(int[] flags, long timestamp, int marker, int payloadsize) {
	this.flags = flags;
	this.timestamp = timestamp;
	this.marker = marker;
	this.payloadsize = payloadsize;
    }

    public int getPacketSize() {
	return payloadsize;
    }

    public long getPresentationTime() {
	return timestamp;
    }

    public int[] getFlags() {
	return flags;
    }

    /**
     * The marker bit: 1 on the last packet of a frame.
     */
    public int getSync() {
	return marker;
    }
}
