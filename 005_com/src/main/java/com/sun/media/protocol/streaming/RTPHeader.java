package com.sun.media.protocol.streaming;

/**
 * The header of an RTP video packet: the words of its payload header and its marker, which ends
 * a picture.
 */
public class RTPHeader {
    private int[] payloadHeader;
    private int marker;

    public RTPHeader(int[] payloadHeader, long timestamp, int marker, int payloadSize) {
	this.payloadHeader = payloadHeader;
	this.marker = marker;
    }

    public int[] getFlags() {
	return payloadHeader;
    }

    public int getSync() {
	return marker;
    }
}
