package com.sun.media.format.video;

import com.sun.media.Format;
import com.sun.media.MediaFormat;

/**
 * The format of a video buffer: the picture size, and the size of the buffer that holds one
 * picture, counted in elements of elementSize bytes (4: an int per element, else a byte).
 */
public class VidFormat extends MediaFormat {
    protected int width;
    protected int height;
    protected int bufferSize;
    protected int elementSize = 1;

    public VidFormat() {
    }

    public VidFormat(int width, int height, int bufferSize, int elementSize) {
	this.width = width;
	this.height = height;
	this.bufferSize = bufferSize;
	this.elementSize = elementSize;
    }

    /**
     * This format if the seed is a video format of the same class and size, else null.
     */
    public Format match(Format seed) {
	if (seed == null || seed.getClass() != getClass())
	    return null;
	VidFormat f = (VidFormat)seed;
	return f.width == width && f.height == height ? this : null;
    }

    public int getWidth() {
	return width;
    }

    public void setWidth(int width) {
	this.width = width;
    }

    public int getHeight() {
	return height;
    }

    public void setHeight(int height) {
	this.height = height;
    }

    public int getBufferSize() {
	return bufferSize;
    }

    public int getElementSize() {
	return elementSize;
    }
}
