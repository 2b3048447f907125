package com.sun.media.renderer.video;

import com.sun.media.Format;
import com.sun.media.VidData;
import com.sun.media.format.video.VidFormat;
import com.sun.media.format.video.YUVFormat;

/**
 * A YCbCr picture; nBlocks and blocks tell which part of it changed (x, y, width, height).
 */
public class YUVData extends VidData {
    public int nBlocks;
    public int[] blocks = new int[4];

    public YUVData(Format f) {
	// The cast throws ClassCastException unless f is a YUVFormat.
	YUVFormat fmt = (YUVFormat)f;

	format = (VidFormat)fmt.clone();
	allocateBuffer();
    }
}
