/*
 * Feeds a DefaultDecoder one buffer of encoded audio on AudioIn, then the same buffer again with
 * length -1 as end of media, and collects what AudioOut hands on in a Sink. decode checks that the
 * output is 16-bit little-endian and rebuilds it as shorts, and maxError compares those with the
 * tone that ToneFiles encoded. The tests cover mu-law and A-law within one quantisation step, GSM
 * in its standard and WAV-packed layouts giving identical samples, and each accepted G.723.1 frame
 * type by output length.
 */
package com.sun.media.codec.audio;

import static org.junit.Assert.*;

import com.sun.media.AudData;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.MediaProcessor;
import com.sun.media.OutputConnectable;
import com.sun.media.content.audio.ToneFiles;
import com.sun.media.format.audio.AudioFormat;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The decoder node turns each encoding into 16-bit little-endian samples close to the tone that
 * was encoded.
 */
public class DefaultDecoderTest {
    /** Collects what the decoder hands on. */
    static class Sink implements InputConnectable {
	/**
	 * Every data payload is appended in arrival order, format keeps the last buffer's format, and
	 * eom records that an end-of-media buffer came.
	 */
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	AudioFormat format;
	boolean eom;

	public Object getContainer(Format f) {
	    return new AudData(f, ((AudioFormat)f).getFrameSize());
	}
	public void putData(Object p) {
	    AudData d = (AudData)p;
	    // A negative length carries no data, but the format is still taken from that buffer below.
	    if (d.getLength() < 0)
		eom = true;
	    else
		bytes.write((byte[])d.getBuffer(), 0, d.getLength());
	    format = (AudioFormat)d.getFormat();
	}
	public Object tryGetContainer(Format f) { return getContainer(f); }
	public Object tryGetContainer() { return null; }
	public Object getContainer() { return null; }
	public void putContainer(Object p) { }
	public boolean tryPutData(Object p) { putData(p); return true; }
	public void flush() { }
	public void connectTo(OutputConnectable o) { }
	public OutputConnectable connectedTo() { return null; }
	public Format[] listFormats() { return null; }
	public void setFormat(Format f) { }
	public Format getFormat() { return null; }
	public MediaProcessor getMediaProcessor() { return null; }
    }

    static short[] decode(AudioFormat fmt, byte[] data, Sink sink) {
	DefaultDecoder dec = new DefaultDecoder();
	assertTrue(dec.supports(fmt));
	// The sink is connected before any data is put, so it receives the output from the first
	// buffer on.
	dec.getOutputPort("AudioOut").connectTo(sink);
	InputConnectable in = dec.getInputPort("AudioIn");
	AudData buf = (AudData)in.getContainer(fmt);
	// The encoded bytes must fit the container the input port hands out; a longer array makes
	// arraycopy throw.
	System.arraycopy(data, 0, (byte[])buf.getBuffer(), 0, data.length);
	buf.setLength(data.length);
	in.putData(buf);
	// Reusing the buffer with length -1 signals end of media, which must reach the sink as eom.
	buf.setLength(-1);
	in.putData(buf);
	assertTrue(sink.eom);
	assertEquals(16, sink.format.getSampleSize());
	assertFalse(sink.format.isBigEndian());
	byte[] b = sink.bytes.toByteArray();
	short[] s = new short[b.length / 2];
	for (int i = 0; i < s.length; i++)
	    s[i] = (short)((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
	return s;
    }

    /** The largest difference from the tone, from sample 'from' on. */
    static int maxError(short[] tone, short[] got, int from) {
	// Output must have exactly as many samples as the tone; from lets a test skip the decoder's
	// first samples.
	assertEquals(tone.length, got.length);
	int max = 0;
	for (int i = from; i < tone.length; i++)
	    max = Math.max(max, Math.abs(tone[i] - got[i]));
	return max;
    }

    @Test
    public void g711DecodesWithinTheQuantisationStep() throws Exception {
	short[] tone = ToneFiles.tone(0.05);
	for (boolean ulaw : new boolean[] { true, false }) {
	    AudioFormat fmt = new AudioFormat(8000, ulaw ? "JAUDIO_G711_ULAW" : "JAUDIO_G711_ALAW",
					      8, 1, 0, tone.length, 0);
	    short[] got = decode(fmt, ToneFiles.law(tone, ulaw), new Sink());
	    // The tone's peak of 8000 lies in the segments whose step is 256 for both laws, so no
	    // decoded sample may be further off.
	    assertTrue(ulaw + " " + maxError(tone, got, 0), maxError(tone, got, 0) <= 256);
	}
    }

    @Test
    public void gsmDecodesStandardAndWavPackedFramesAlike() throws Exception {
	short[] tone = ToneFiles.tone(0.16);
	byte[] frames = ToneFiles.gsmFrames(tone);
	AudioFormat std = new AudioFormat(8000, "gsm", 16, 1, 2);
	short[] a = decode(std, frames, new Sink());
	AudioFormat wav = new AudioFormat(8000, "gsm", 16, 1, 2);
	// Same format but type 2, the 65-byte paired layout that gsmPairs writes; both must decode to
	// the same samples.
	wav.setType(2);
	short[] b = decode(wav, ToneFiles.gsmPairs(frames), new Sink());
	assertArrayEquals(a, b);
	// past the decoder's first frames the tone comes back, within the codec's loss
	assertTrue(maxError(tone, a, 480) < 3000);
    }

    /**
     * G.723.1 frames of each type that the codec takes (the type in the low two bits of the first
     * byte: 0 of 24 bytes, 1 of 20, 3 of 4) become 240 samples each.
     */
    @Test
    public void g723FramesOfEachAcceptedTypeBecome240SamplesEach() {
	int[][] types = { { 0, 24 }, { 1, 20 }, { 3, 4 } };
	for (int[] t : types) {
	    byte[] frames = new byte[3 * t[1]];
	    for (int i = 0; i < frames.length; i += t[1])
		frames[i] = (byte)t[0];
	    assertEquals(3 * 240, decode(new AudioFormat(8000, "g723", 16, 1, 2), frames, new Sink()).length);
	}
    }
}
