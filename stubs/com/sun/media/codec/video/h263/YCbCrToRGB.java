package com.sun.media.codec.video.h263;

/**
 * Stand-in for the H.263 decoder's colour conversion: planar 4:2:0 YCbCr to packed pixels with
 * red in the low byte, then green, blue and alpha.
 */
public class YCbCrToRGB {
    /**
     * Converts the frame (frameWidth x frameHeight) into out, a picture of width x height;
     * bytesPerPixel is that of out's pixels, 4.
     */
    public static void convert(int[] Y, int[] Cb, int[] Cr, int[] out, int frameWidth,
			       int frameHeight, int width, int height, int alpha, int bytesPerPixel) {
	for (int y = 0; y < Math.min(frameHeight, height); y++) {
	    for (int x = 0; x < Math.min(frameWidth, width); x++) {
		int c = (y / 2) * (frameWidth / 2) + x / 2;
		int l = Y[y * frameWidth + x], u = Cb[c] - 128, v = Cr[c] - 128;
		int r = clip(l + (1436 * v >> 10));
		int g = clip(l - (352 * u + 731 * v >> 10));
		int b = clip(l + (1815 * u >> 10));
		out[y * width + x] = alpha << 24 | b << 16 | g << 8 | r;
	    }
	}
    }

    private static int clip(int v) {
	return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
