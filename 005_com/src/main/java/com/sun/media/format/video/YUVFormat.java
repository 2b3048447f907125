package com.sun.media.format.video;

/**
 * Planar YCbCr pictures, as decoders give them.
 */
public class YUVFormat extends VidFormat {
    private int yuvType;

    public YUVFormat(int width, int height, int bufferSize, int elementSize, int yuvType) {
	super(width, height, bufferSize, elementSize);
	this.yuvType = yuvType;
    }
}
