package com.sun.media;

/**
 * A format with a codec name, the name that picks the decoder.
 */
public abstract class MediaFormat implements Format, Cloneable {
    protected String codec;
    protected byte[] codecData;

    public String getCodec() {
	return codec;
    }

    public void setCodec(String codec) {
	this.codec = codec;
    }

    public byte[] getCodecData() {
	return codecData;
    }

    public void setCodecData(byte[] data) {
	codecData = data;
    }

    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new InternalError(e.toString());
	}
    }
}
