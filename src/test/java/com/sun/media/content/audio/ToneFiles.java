/*
 * Builds test audio and containers. tone makes the samples; pcm16, pcm8unsigned and law turn them
 * into PCM or G.711 bytes; gsmFrames encodes them as GSM 06.10 with the tritonus Encoder, and
 * gsmPairs repacks those frames for WAV. wav, au and aiff wrap such bytes in their headers and
 * save them through write, while serve offers bytes over loopback HTTP. Every header states RATE
 * and one channel.
 */
package com.sun.media.content.audio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

import org.tritonus.lowlevel.gsm.Encoder;

/**
 * Writes short 440 Hz tones, 8000 Hz mono, in the file types the players read.
 */
public class ToneFiles {
    /**
     * Sample rate of every tone and of every header written here; tone also uses it for the sample
     * count and the phase step.
     */
    static final int RATE = 8000;

    public static short[] tone(double seconds) {
	// Truncated toward zero: 0.05 s gives 400 samples.
	short[] s = new short[(int)(seconds * RATE)];
	for (int i = 0; i < s.length; i++)
	    s[i] = (short)(8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
	return s;
    }

    public static byte[] pcm16(short[] s, boolean bigEndian) {
	byte[] b = new byte[s.length * 2];
	for (int i = 0; i < s.length; i++) {
	    // Big-endian puts the low byte at offset 1: 0x1234 is written as 0x12, 0x34.
	    b[2 * i + (bigEndian ? 1 : 0)] = (byte)s[i];
	    b[2 * i + (bigEndian ? 0 : 1)] = (byte)(s[i] >> 8);
	}
	return b;
    }

    static byte[] pcm8unsigned(short[] s) {
	byte[] b = new byte[s.length];
	for (int i = 0; i < s.length; i++)
	    b[i] = (byte)((s[i] >> 8) + 128);
	return b;
    }

    /** G.711 mu-law (the inverse of the decoder's table). */
    static byte ulaw(short sample) {
	int s = sample, sign = 0;
	if (s < 0) { s = -s; sign = 0x80; }
	// Clipping at 32635 keeps the biased magnitude within 15 bits: 32635 + 132 = 32767.
	s = Math.min(s, 32635) + 0x84;
	int exp = 7;
	// exp counts down from 7 to the highest set bit among bits 14..8, minus 7; e.g. 1132 (1000 +
	// 0x84) has its top bit at 10, giving exp 3.
	for (int mask = 0x4000; (s & mask) == 0 && exp > 0; mask >>= 1)
	    exp--;
	// Four mantissa bits follow the leading one, and the whole byte is inverted.
	return (byte)~(sign | (exp << 4) | ((s >> (exp + 3)) & 0x0f));
    }

    /** G.711 A-law. */
    static byte alaw(short sample) {
	// Works on 13-bit magnitudes; positives carry sign bit 0x80, and negatives take -s-1, so -1
	// maps to 0.
	int s = sample >> 3, sign = 0x80;
	if (s < 0) { s = -s - 1; sign = 0; }
	int seg = 0;
	// seg counts how far the magnitude reaches past 32 doubled seg times, capped at 7; e.g. 1000
	// gives 5.
	while (seg < 7 && s >= (32 << seg))
	    seg++;
	// Segment 0 keeps s>>1, 0..15, as a linear value; higher segments put seg in bits 6..4 and
	// four bits below the leading one.
	int v = seg == 0 ? s >> 1 : (seg << 4) | ((s >> seg) & 0x0f);
	// XOR with 0x55 toggles alternate bits of the finished byte.
	return (byte)((sign | v) ^ 0x55);
    }

    public static byte[] law(short[] s, boolean ulaw) {
	byte[] b = new byte[s.length];
	for (int i = 0; i < s.length; i++)
	    b[i] = ulaw ? ulaw(s[i]) : alaw(s[i]);
	return b;
    }

    /** Standard 33-byte GSM 06.10 frames. */
    public static byte[] gsmFrames(short[] s) {
	Encoder enc = new Encoder();
	// Only whole 160-sample frames are encoded: 1300 samples give 8 frames and drop 20.
	int n = s.length / 160;
	byte[] out = new byte[n * 33];
	short[] block = new short[160];
	byte[] frame = new byte[33];
	for (int f = 0; f < n; f++) {
	    System.arraycopy(s, f * 160, block, 0, 160);
	    enc.encode(block, frame);
	    System.arraycopy(frame, 0, out, f * 33, 33);
	}
	return out;
    }

    /**
     * Pairs of standard frames repacked into the 65-byte layout of GSM inside WAV: the same
     * parameters (8 LARs of 6,6,5,5,4,4,3,3 bits, then 4 x (7,2,2,6 bits and 13 x 3 bits)), each
     * written least significant bit first, without the 4-bit signature.
     */
    public static byte[] gsmPairs(byte[] frames) {
	int[] lar = { 6, 6, 5, 5, 4, 4, 3, 3 };
	// Two 33-byte frames make one 65-byte block; an odd last frame is dropped.
	int pairs = frames.length / 66;
	byte[] out = new byte[pairs * 65];
	int outBit = 0;
	for (int f = 0; f < pairs * 2; f++) {
	    // Each frame is 264 bits, and the first 4 (the signature) are skipped.
	    int inBit = f * 264 + 4;
	    for (int p = 0; p < 76; p++) {
		// After the 8 LARs come four subframes of 17 parameters; q picks the width, 7, 2, 2, 6 and
		// then 3 bits: 36 + 4 x 56 = 260 bits a frame.
		int q = (p - 8) % 17;
		int bits = p < 8 ? lar[p] : q == 0 ? 7 : q < 3 ? 2 : q == 3 ? 6 : 3;
		int value = 0;
		for (int i = 0; i < bits; i++, inBit++)
		    value = (value << 1) | ((frames[inBit >> 3] >> (7 - (inBit & 7))) & 1);
		for (int i = 0; i < bits; i++, outBit++)
		    out[outBit >> 3] |= ((value >> i) & 1) << (outBit & 7);
	    }
	}
	return out;
    }

    public static File wav(File dir, String name, int tag, int bits, int blockAlign, int byteRate,
		    byte[] extra, byte[] data) throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	b.write("RIFF".getBytes("US-ASCII"));
	// The RIFF size counts all that follows it: WAVE, the fmt header and body, the data header and
	// the data.
	le32(b, 4 + 8 + 16 + extra.length + 8 + data.length);
	b.write("WAVEfmt ".getBytes("US-ASCII"));
	// The fmt body is 16 bytes plus extra; a caller needing cbSize passes it inside extra, as the
	// GSM file does.
	le32(b, 16 + extra.length);
	le16(b, tag);
	le16(b, 1);
	le32(b, RATE);
	le32(b, byteRate);
	le16(b, blockAlign);
	le16(b, bits);
	b.write(extra);
	b.write("data".getBytes("US-ASCII"));
	le32(b, data.length);
	b.write(data);
	return write(dir, name, b.toByteArray());
    }

    static File au(File dir, String name, int encoding, byte[] data) throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(b);
	// Six big-endian ints: magic, data offset 24 (the size of these six), data size, encoding,
	// rate and one channel.
	d.writeInt(0x2e736e64);
	d.writeInt(24);
	d.writeInt(data.length);
	d.writeInt(encoding);
	d.writeInt(RATE);
	d.writeInt(1);
	d.write(data);
	return write(dir, name, b.toByteArray());
    }

    /**
     * An AIFF file of the samples; as AIFC, with a version chunk and a COMM chunk that ends in the
     * compression "NONE" and its name, as common tools write it.
     */
    static File aiff(File dir, String name, short[] s, boolean aifc) throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(b);
	byte[] data = pcm16(s, true);
	d.writeBytes("FORM");
	// FORM counts the type, then 12 bytes of FVER plus a 46-byte COMM for AIFC (26 bytes
	// otherwise), then 16 SSND header bytes and the data.
	d.writeInt(4 + (aifc ? 12 + 46 : 26) + 16 + data.length);
	d.writeBytes(aifc ? "AIFCFVER" : "AIFF");
	if (aifc) {
	    d.writeInt(4);
	    d.writeInt(0xA2805140);
	}
	d.writeBytes("COMM");
	d.writeInt(aifc ? 38 : 18);
	d.writeShort(1);
	d.writeInt(s.length);
	d.writeShort(16);
	d.writeShort(0x400B);          // 8000 = 0xFA000000 * 2^(0x400B - 16383 - 31)
	d.writeInt(0xFA000000);
	d.writeInt(0);
	if (aifc) {
	    d.writeBytes("NONE");
	    d.writeByte(14);
	    d.writeBytes("not compressed");
	    // The pad byte makes the 1 + 14 byte name string even, which gives the 38-byte COMM body.
	    d.writeByte(0);
	}
	d.writeBytes("SSND");
	// The size covers the zero offset and zero block size written next, then the samples.
	d.writeInt(8 + data.length);
	d.writeInt(0);
	d.writeInt(0);
	d.write(data);
	return write(dir, name, b.toByteArray());
    }

    /**
     * A started loopback HTTP server that answers every request with the bytes, of the type given.
     */
    public static HttpServer serve(byte[] bytes, String contentType) throws IOException {
	// Port 0 lets the system pick a free port, which callers read back through getAddress.
	HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	server.createContext("/", exchange -> {
	    exchange.getResponseHeaders().set("Content-Type", contentType);
	    exchange.sendResponseHeaders(200, bytes.length);
	    exchange.getResponseBody().write(bytes);
	    exchange.close();
	});
	server.start();
	return server;
    }

    public static File write(File dir, String name, byte[] bytes) throws IOException {
	File f = new File(dir, name);
	FileOutputStream out = new FileOutputStream(f);
	out.write(bytes);
	out.close();
	return f;
    }

    private static void le32(ByteArrayOutputStream b, int v) {
	le16(b, v);
	le16(b, v >> 16);
    }

    private static void le16(ByteArrayOutputStream b, int v) {
	// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so v needs no masking; le32
	// writes 0x12345678 as 78 56 34 12.
	b.write(v);
	b.write(v >> 8);
    }
}
