package com.sun.media.codec.video.h263;

/**
 * Stand-in for the H.263 picture decoder, which no served package offers. It reads the picture
 * header (start code and source format) and gives a mid-grey picture of the coded size; it
 * decodes no macroblocks.
 */
public class H263Decoder {
    static final int[] widths = { 0, 128, 176, 352, 704, 1408, 0, 0 };
    static final int[] heights = { 0, 96, 144, 288, 576, 1152, 0, 0 };

    public FrameBuffer CurrentFrame;

    public void initBitstream() {
    }

    /**
     * 1 with CurrentFrame set, 0 without a picture start code, 2 for a source format other than
     * sub-QCIF to 16CIF.
     */
    public int DecodePicture(byte[] data, int offset, boolean fullPicture) {
	if (data.length < offset + 5 || data[offset] != 0 || data[offset + 1] != 0
	    || (data[offset + 2] & 0xfc) != 0x80)
	    return 0;
	int format = (data[offset + 4] >> 2) & 7;
	if (widths[format] == 0)
	    return 2;
	if (CurrentFrame == null || CurrentFrame.width != widths[format])
	    CurrentFrame = new FrameBuffer(widths[format], heights[format]);
	return 1;
    }
}
