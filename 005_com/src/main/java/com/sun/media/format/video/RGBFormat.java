package com.sun.media.format.video;

/**
 * Packed RGB pictures, top row first; the masks pick each colour out of a pixel.
 */
public class RGBFormat extends VidFormat {
    private int redMask, greenMask, blueMask;
    private int bytesPerPixel;

    public RGBFormat(int width, int height, int bufferSize, int elementSize,
		     int redMask, int greenMask, int blueMask, int bytesPerPixel) {
	super(width, height, bufferSize, elementSize);
	this.redMask = redMask;
	this.greenMask = greenMask;
	this.blueMask = blueMask;
	this.bytesPerPixel = bytesPerPixel;
    }

    public int getRedMask() {
	return redMask;
    }

    public int getGreenMask() {
	return greenMask;
    }

    public int getBlueMask() {
	return blueMask;
    }
}
