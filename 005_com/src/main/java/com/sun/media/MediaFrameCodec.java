package com.sun.media;

/**
 * A codec that decodes each input buffer into one output buffer.
 */
public abstract class MediaFrameCodec extends MediaCodec {
    /**
     * Decodes in into out; false if it failed.
     */
    public abstract boolean decode(Data in, Data out);

    public boolean decode(Data in) {
	Data out = getOutputBuffer(getOutputFormat());
	if (in.getLength() < 0) {
	    out.setLength(Data.EOM);
	    decodeUpdate(out);
	    return true;
	}
	if (!decode(in, out)) {
	    decodeFailureUpdate(out);
	    return false;
	}
	out.setPresentationTime(in.getPresentationTime());
	decodeUpdate(out);
	return true;
    }
}
