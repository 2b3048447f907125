package com.sun.media;

/**
 * A filter that decodes one kind of media. It is the output of the codec plug-in it loads: the
 * codec takes its buffers from the input connected to the decoder's output port, and hands them
 * on decoded.
 */
public abstract class MediaDecoder extends MediaFilter implements CodecOutput {
    protected com.sun.media.Codec codec;
    protected InputConnectable nextIn;

    /**
     * Whether this decoder can decode the format.
     */
    public abstract boolean supports(MediaFormat format);

    /**
     * The format of the decoded data, null before it is known.
     */
    protected abstract Format getOutputFormat();

    /**
     * The codec plug-in com.sun.media.codec.&lt;kind&gt;.&lt;name&gt;.Codec, if there is one and it
     * supports the format.
     */
    protected static com.sun.media.Codec loadCodec(String kind, String name, MediaFormat fmt) {
	try {
	    Object c = Class.forName("com.sun.media.codec." + kind + "." + name + ".Codec")
		.getDeclaredConstructor().newInstance();
	    if (c instanceof com.sun.media.Codec && ((com.sun.media.Codec)c).supports(fmt))
		return (com.sun.media.Codec)c;
	} catch (Exception e) {
	} catch (LinkageError e) {
	}
	return null;
    }

    public Data getOutputBuffer(Format f) {
	return (Data)nextIn.getContainer(f);
    }

    public Data tryGetOutputBuffer(Format f) {
	return (Data)nextIn.tryGetContainer(f);
    }

    public void decodeUpdate(Data d) {
	nextIn.putData(d);
    }

    public void decodeFailureUpdate(Data d) {
	nextIn.putContainer(d);
    }

    public void flush() {
	if (codec != null)
	    codec.flush();
	super.flush();
    }

    /**
     * The output port: the decoded data goes to the input connected here.
     */
    public class OutputPort implements OutputConnectable {
	public Format[] listFormats() {
	    return null;
	}

	public void setFormat(Format f) {
	}

	public Format getFormat() {
	    return getOutputFormat();
	}

	public MediaProcessor getMediaProcessor() {
	    return MediaDecoder.this;
	}

	public void connectTo(InputConnectable in) {
	    nextIn = in;
	    in.connectTo(this);
	}

	public InputConnectable connectedTo() {
	    return nextIn;
	}
    }
}
