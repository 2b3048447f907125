package com.sun.media.codec.audio.gsm;

import org.tritonus.lowlevel.gsm.GSMDecoder;
import org.tritonus.lowlevel.gsm.InvalidGSMFrameException;

/**
 * Decodes GSM 06.10 frames into 160 16-bit little-endian samples, through the GSM decoder of the
 * Tritonus library. Frames come either as standard 33-byte frames or, inside WAV files, as pairs
 * packed into 65 bytes (least significant bit first, no signature); such a frame is repacked into
 * the standard layout first. The second frame of a pair begins in the middle of byte 32.
 */
public class GsmDec {
    /** Bits of the parameters of a frame, in order: 8 LARs, then 4 x (N, b, M, xmax, 13 x). */
    private static final int[] BITS = new int[76];

    static {
	int[] lar = { 6, 6, 5, 5, 4, 4, 3, 3 };
	System.arraycopy(lar, 0, BITS, 0, 8);
	for (int s = 0; s < 4; s++) {
	    int base = 8 + s * 17;
	    BITS[base] = 7;
	    BITS[base + 1] = 2;
	    BITS[base + 2] = 2;
	    BITS[base + 3] = 6;
	    for (int i = 0; i < 13; i++)
		BITS[base + 4 + i] = 3;
	}
    }

    private GSMDecoder decoder;
    private boolean secondOfPair;
    private byte[] frame = new byte[33];

    public void decoderInit() {
	decoder = new GSMDecoder();
	secondOfPair = false;
    }

    /**
     * Decodes the frame at in[inOffset] into 320 bytes at out[outOffset]; false if it is no
     * valid frame.
     */
    public boolean decodeFrame(byte[] in, int inOffset, byte[] out, int outOffset,
			       boolean msFormat) {
	byte[] src = in;
	int offset = inOffset;
	if (msFormat) {
	    unpack(in, inOffset, secondOfPair ? 4 : 0);
	    secondOfPair = !secondOfPair;
	    src = frame;
	    offset = 0;
	}
	try {
	    decoder.decode(src, offset, out, outOffset, false);
	    return true;
	} catch (InvalidGSMFrameException e) {
	    return false;
	} catch (ArrayIndexOutOfBoundsException e) {
	    return false;
	}
    }

    /**
     * Repacks a frame of a 65-byte pair, starting bitOffset bits into in[offset], into the
     * standard frame: the signature 0xD, then the same parameters most significant bit first.
     */
    private void unpack(byte[] in, int offset, int bitOffset) {
	java.util.Arrays.fill(frame, (byte)0);
	int inBit = bitOffset;
	int outBit = 4;
	frame[0] = (byte)0xd0;
	for (int p = 0; p < BITS.length; p++) {
	    int value = 0;
	    for (int i = 0; i < BITS[p]; i++, inBit++)
		value |= ((in[offset + (inBit >> 3)] >> (inBit & 7)) & 1) << i;
	    for (int i = BITS[p] - 1; i >= 0; i--, outBit++)
		frame[outBit >> 3] |= ((value >> i) & 1) << (7 - (outBit & 7));
	}
    }
}
