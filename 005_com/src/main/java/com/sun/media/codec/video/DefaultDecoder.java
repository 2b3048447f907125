package com.sun.media.codec.video;

import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputPort;
import com.sun.media.MediaDecoder;
import com.sun.media.MediaFormat;
import com.sun.media.VidData;
import com.sun.media.format.video.RGBFormat;
import com.sun.media.format.video.VidFormat;
import com.sun.media.format.video.VideoFormat;

import java.util.Vector;

/**
 * The video decoder node. Uncompressed frames (no codec name, or "DIB": bottom-up rows of 24- or
 * 32-bit BGR pixels) become packed RGB pictures here; any other codec c is decoded by the plug-in
 * com.sun.media.codec.video.c.Codec, which takes its output buffers from this node. Data is
 * decoded in the caller's thread as it is put in, and goes on to the next input.
 */
public class DefaultDecoder extends MediaDecoder {
    private VideoFormat inputFormat;
    private Format outputFormat;
    private Vector free = new Vector();

    public DefaultDecoder() {
	registerInput("VideoIn", new VideoIn());
	registerOutput("VideoOut", new OutputPort());
    }

    private static String codecName(MediaFormat fmt) {
	return fmt.getCodec() == null ? "" : fmt.getCodec().trim().toLowerCase();
    }

    private static boolean uncompressed(VideoFormat fmt) {
	String c = codecName(fmt);
	return (c.length() == 0 || c.equals("dib")) && (fmt.getDepth() == 24 || fmt.getDepth() == 32);
    }

    public boolean supports(MediaFormat fmt) {
	if (!(fmt instanceof VideoFormat))
	    return false;
	return uncompressed((VideoFormat)fmt) || loadCodec("video", codecName(fmt), fmt) != null;
    }

    /**
     * Chooses the decoding for a new input format.
     */
    private void setup(VideoFormat fmt) {
	if (fmt == inputFormat)
	    return;
	inputFormat = fmt;
	codec = null;
	if (uncompressed(fmt)) {
	    int w = fmt.getWidth(), h = Math.abs(fmt.getHeight());
	    outputFormat = new RGBFormat(w, h, w * h, 4, 0xff0000, 0xff00, 0xff, 4);
	} else {
	    codec = loadCodec("video", codecName(fmt), fmt);
	    if (codec != null && !codec.initialize(this, fmt))
		codec = null;
	    outputFormat = codec == null ? null : codec.getOutputFormat();
	}
    }

    /**
     * Decodes one frame and hands the picture on; a negative length is the end of media and is
     * handed on as such.
     */
    public void putData(Data in) {
	try {
	    if (in.getLength() < 0) {
		Data out = getOutputBuffer(outputFormat != null ? outputFormat : in.getFormat());
		out.setLength(Data.EOM);
		nextIn.putData(out);
	    } else if (in.getLength() > 0 && in.getFormat() instanceof VideoFormat) {
		setup((VideoFormat)in.getFormat());
		if (codec != null) {
		    // false: the picture size changed and the codec made a new output format
		    if (!codec.checkFormat(in))
			outputFormat = codec.getOutputFormat();
		    codec.decode(in);
		} else if (outputFormat != null) {
		    decodeDIB(in);
		}
	    }
	} finally {
	    synchronized (free) {
		free.addElement(in);
	    }
	}
    }

    private void decodeDIB(Data in) {
	RGBFormat f = (RGBFormat)outputFormat;
	int w = f.getWidth(), h = f.getHeight();
	int bpp = inputFormat.getDepth() / 8, stride = (w * bpp + 3) & ~3;
	byte[] src = (byte[])in.getBuffer();
	Data out = getOutputBuffer(f);
	int[] dst = (int[])out.getBuffer();
	boolean bottomUp = inputFormat.getHeight() > 0;
	for (int y = 0; y < h; y++) {
	    int r = bottomUp ? h - 1 - y : y;
	    if ((r + 1) * stride > in.getLength())
		continue;
	    int s = r * stride, d = y * w;
	    for (int x = 0; x < w; x++, s += bpp)
		dst[d + x] = (src[s] & 0xff) | (src[s + 1] & 0xff) << 8 | (src[s + 2] & 0xff) << 16;
	}
	out.setLength(w * h);
	out.setPresentationTime(in.getPresentationTime());
	out.setDuration(in.getDuration());
	nextIn.putData(out);
    }

    protected Format getOutputFormat() {
	return outputFormat;
    }

    class VideoIn extends InputPort {
	VideoIn() {
	    super(DefaultDecoder.this);
	}

	public void putData(Object p) {
	    DefaultDecoder.this.putData((Data)p);
	}

	public Object tryGetContainer(Format f) {
	    return getContainer(f);
	}

	/**
	 * A buffer for one frame of the format (without one, the format of the output connected
	 * here); a buffer is lent until it is put back with its data, so the caller may fill the
	 * next one while this one is decoded.
	 */
	public Object getContainer(Format f) {
	    if (f == null)
		f = format != null ? format : connectedTo().getFormat();
	    VidFormat vf = (VidFormat)f;
	    synchronized (free) {
		for (int i = 0; i < free.size(); i++) {
		    VidData d = (VidData)free.elementAt(i);
		    if (d.getBufferSize() >= vf.getBufferSize() + 3) {
			free.removeElementAt(i);
			d.setFormat(vf);
			d.setLength(0);
			return d;
		    }
		}
	    }
	    VidData d = new VidData();
	    // three bytes more: a codec may end the frame with a start code
	    d.setFormat(new VidFormat(0, 0, vf.getBufferSize() + 3, 1));
	    d.allocateBuffer();
	    d.setFormat(vf);
	    return d;
	}

	public void putContainer(Object p) {
	    synchronized (free) {
		free.addElement(p);
	    }
	}

	public void flush() {
	    DefaultDecoder.this.flush();
	}
    }
}
