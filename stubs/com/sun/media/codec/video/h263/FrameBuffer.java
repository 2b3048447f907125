package com.sun.media.codec.video.h263;

import java.util.Arrays;

/**
 * Stand-in for the H.263 decoder's picture: a luma plane and two chroma planes of half the width
 * and height, mid-grey.
 */
public class FrameBuffer {
    public int width, height;
    public int[] Y, Cb, Cr;

    public FrameBuffer(int width, int height) {
	this.width = width;
	this.height = height;
	Y = new int[width * height];
	Cb = new int[width * height / 4];
	Cr = new int[width * height / 4];
	Arrays.fill(Y, 128);
	Arrays.fill(Cb, 128);
	Arrays.fill(Cr, 128);
    }
}
