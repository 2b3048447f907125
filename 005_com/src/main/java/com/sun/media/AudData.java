package com.sun.media;

/**
 * A buffer of audio bytes with its format.
 */
public class AudData extends Data {
    private Format format;
    private byte[] buffer;
    private int length;
    private Object header;

    public AudData(Format format, int size) {
	this.format = format;
	buffer = new byte[size];
    }

    /**
     * A buffer that holds length bytes, with no format yet.
     */
    public AudData(byte[] buffer, int length) {
	this.buffer = buffer;
	this.length = length;
    }

    public Format getFormat() {
	return format;
    }

    public boolean setFormat(Format f) {
	format = f;
	return true;
    }

    public Object getBuffer() {
	return buffer;
    }

    /**
     * Grows the buffer to at least size bytes; the data in it is dropped.
     */
    public void ensureBufferSize(int size) {
	if (buffer.length < size)
	    buffer = new byte[size];
    }

    public int getBufferSize() {
	return buffer.length;
    }

    public int getLength() {
	return length;
    }

    public void setLength(int len) {
	length = len;
    }

    public Object getHeader() {
	return header;
    }

    public void setHeader(Object header) {
	this.header = header;
    }
}
