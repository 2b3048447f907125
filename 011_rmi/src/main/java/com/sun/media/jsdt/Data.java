/*
 * Holds the bytes received on a channel, with the count of bytes that matter, and the sender,
 * channel and priority, which are set after construction.
 */
package com.sun.media.jsdt;

/**
 * Data received on a channel: the bytes, their priority, the sender and the channel.
 */
public class Data {

    private byte[] data;
    private int length;
    /**
     * Zero until setPriority is called.
     */
    private int priority;
    private String senderName;
    private Channel channel;

    public Data(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public byte[] getDataAsBytes() {
        // Copies only the first length bytes into a new array, so callers never share the buffer
        // given to the constructor; for a 10-byte buffer and a length of 4 it returns 4 bytes. A
        // length larger than the buffer makes arraycopy throw IndexOutOfBoundsException.
        byte[] bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
        return bytes;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
