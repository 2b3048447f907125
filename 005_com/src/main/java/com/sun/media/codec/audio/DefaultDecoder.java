package com.sun.media.codec.audio;

import com.sun.media.AudData;
import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputPort;
import com.sun.media.MediaDecoder;
import com.sun.media.MediaFormat;
import com.sun.media.format.audio.AudioFormat;

/**
 * The audio decoder node. Linear PCM passes through; mu-law and A-law become 16-bit signed
 * little-endian PCM here; any other codec c is decoded by the plug-in
 * com.sun.media.codec.audio.c.Codec, which takes its output buffers from this node. Data is
 * decoded in the caller's thread as it is put in, and goes on to the next input.
 */
public class DefaultDecoder extends MediaDecoder {
    private AudioFormat inputFormat, outputFormat;
    private String codecName;
    private AudioIn input = new AudioIn();

    public DefaultDecoder() {
	registerInput("AudioIn", input);
	registerOutput("AudioOut", new OutputPort());
    }

    public DefaultDecoder(String codecName) {
	this();
	this.codecName = codecName;
    }

    public DefaultDecoder(AudioFormat fmt) {
	this(fmt.getCodec());
	setup(fmt);
    }

    public boolean supports(MediaFormat fmt) {
	if (!(fmt instanceof AudioFormat))
	    return false;
	String c = fmt.getCodec();
	if ("linear".equals(c)) {
	    int size = ((AudioFormat)fmt).getSampleSize();
	    return size == 8 || size == 16;
	}
	return "g711_ulaw".equals(c) || "g711_alaw".equals(c) || loadCodec((AudioFormat)fmt) != null;
    }

    private com.sun.media.Codec loadCodec(AudioFormat fmt) {
	String name = codecName != null && !codecName.equals(fmt.getCodec()) ? codecName : fmt.getCodec();
	return loadCodec("audio", name, fmt);
    }

    /**
     * Chooses the decoding for a new input format.
     */
    private void setup(AudioFormat fmt) {
	if (fmt == inputFormat)
	    return;
	inputFormat = fmt;
	codec = null;
	String c = fmt.getCodec();
	if ("linear".equals(c)) {
	    outputFormat = fmt;
	} else if ("g711_ulaw".equals(c) || "g711_alaw".equals(c)) {
	    outputFormat = new AudioFormat(fmt.getSampleRate(), "JAUDIO_LINEAR", 16,
					   fmt.getChannels(), 2);
	    outputFormat.setnBlockAlign(2 * fmt.getChannels());
	    outputFormat.setFrameSize(2 * fmt.getFrameSize());
	} else {
	    codec = loadCodec(fmt);
	    if (codec != null && !codec.initialize(this, fmt))
		codec = null;
	    outputFormat = null;
	}
    }

    /**
     * Decodes one buffer and hands the result on; a negative length is the end of media and is
     * handed on as such.
     */
    public void putData(Data in) {
	if (in.getLength() < 0) {
	    Format f = outputFormat != null ? outputFormat : in.getFormat();
	    Data out = getOutputBuffer(f);
	    out.setLength(Data.EOM);
	    nextIn.putData(out);
	    return;
	}
	if (in.getLength() == 0 || !(in.getFormat() instanceof AudioFormat))
	    return;
	setup((AudioFormat)in.getFormat());
	if (codec != null) {
	    if (codec.checkFormat(in)) {
		codec.decode(in);
		outputFormat = (AudioFormat)codec.getOutputFormat();
	    }
	    return;
	}
	if (outputFormat == null)
	    return;
	byte[] src = (byte[])in.getBuffer();
	int len = in.getLength();
	AudData out = (AudData)getOutputBuffer(outputFormat);
	if (outputFormat == inputFormat) {
	    out.ensureBufferSize(len);
	    System.arraycopy(src, 0, (byte[])out.getBuffer(), 0, len);
	    out.setLength(len);
	} else {
	    out.ensureBufferSize(2 * len);
	    byte[] dst = (byte[])out.getBuffer();
	    boolean ulaw = "g711_ulaw".equals(inputFormat.getCodec());
	    for (int i = 0; i < len; i++) {
		int s = ulaw ? ulaw2linear(src[i]) : alaw2linear(src[i]);
		dst[2 * i] = (byte)s;
		dst[2 * i + 1] = (byte)(s >> 8);
	    }
	    out.setLength(2 * len);
	}
	out.setFormat(outputFormat);
	out.setPresentationTime(in.getPresentationTime());
	nextIn.putData(out);
    }

    static int ulaw2linear(byte u) {
	int x = ~u & 0xff;
	int t = (((x & 0x0f) << 3) + 0x84) << ((x >> 4) & 7);
	return (x & 0x80) != 0 ? 0x84 - t : t - 0x84;
    }

    static int alaw2linear(byte a) {
	int x = (a ^ 0x55) & 0xff;
	int seg = (x >> 4) & 7;
	int t = ((x & 0x0f) << 4) + 8;
	if (seg != 0)
	    t = (t + 0x100) << (seg - 1);
	return (x & 0x80) != 0 ? t : -t;
    }

    protected Format getOutputFormat() {
	return outputFormat;
    }

    class AudioIn extends InputPort {
	AudioIn() {
	    super(DefaultDecoder.this);
	}

	public void putData(Object p) {
	    DefaultDecoder.this.putData((Data)p);
	}

	public Object tryGetContainer() {
	    return tryGetContainer(inputFormat);
	}

	public Object getContainer() {
	    return getContainer(inputFormat);
	}

	/**
	 * A buffer only while the next input has one free, so that a caller filling every buffer
	 * it can get stops when the renderer is full.
	 */
	public Object tryGetContainer(Format f) {
	    Object next = nextIn.tryGetContainer(outputFormat != null ? outputFormat : f);
	    if (next == null)
		return null;
	    nextIn.putContainer(next);
	    return getContainer(f);
	}

	/**
	 * A new buffer each time: a source may fill the next one while this one is decoded.
	 */
	public Object getContainer(Format f) {
	    return new AudData(f, f instanceof AudioFormat ? ((AudioFormat)f).getFrameSize() : 0);
	}

	public void putContainer(Object p) {
	}

	public void flush() {
	    DefaultDecoder.this.flush();
	}
    }
}
