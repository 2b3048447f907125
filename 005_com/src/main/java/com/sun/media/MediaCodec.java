package com.sun.media;

/**
 * The base of the codec plug-ins that a decoder loads by name. The decoder hands itself in as the
 * output; the codec takes its output buffers from it and hands them back when decoded.
 */
public abstract class MediaCodec implements Codec {
    private CodecOutput output;
    private float scale = 0;

    public boolean initialize(CodecOutput con, MediaFormat fmt) {
	output = con;
	return initialize(fmt);
    }

    protected abstract boolean initialize(MediaFormat fmt);

    protected Data getOutputBuffer(Format f) {
	return output.getOutputBuffer(f);
    }

    protected Data tryGetOutputBuffer(Format f) {
	return output.tryGetOutputBuffer(f);
    }

    protected void decodeUpdate(Data d) {
	output.decodeUpdate(d);
    }

    protected void decodeFailureUpdate(Data d) {
	output.decodeFailureUpdate(d);
    }

    public float getMinScale() {
	return 1.0f;
    }

    public float getMaxScale() {
	return 1.0f;
    }

    public float getScale() {
	return scale;
    }

    public float setScale(float factor) {
	return scale;
    }

    public void flush() {
    }
}
