package com.sun.media;

import com.sun.media.format.video.VidFormat;

/**
 * A buffer of video with its format: bytes, or ints where the format's elements are 4 bytes.
 * A packet of a stream may carry its header beside the data.
 */
public class VidData extends Data {
    protected VidFormat format;
    private Object buffer;
    private int length;
    private Object header;

    public VidData() {
    }

    public Format getFormat() {
	return format;
    }

    public boolean setFormat(Format f) {
	if (f != null && !(f instanceof VidFormat))
	    return false;
	format = (VidFormat)f;
	return true;
    }

    /**
     * Allocates the buffer that the format asks for.
     */
    public void allocateBuffer() {
	if (format.getElementSize() == 4)
	    buffer = new int[format.getBufferSize()];
	else
	    buffer = new byte[format.getBufferSize()];
    }

    public Object getBuffer() {
	return buffer;
    }

    public int getBufferSize() {
	return buffer instanceof int[] ? ((int[])buffer).length : ((byte[])buffer).length;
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

    /**
     * firstChunk is 1 where the packet starts a picture; only the header is kept.
     */
    public void setHeader(Object header, int firstChunk) {
	this.header = header;
    }
}
