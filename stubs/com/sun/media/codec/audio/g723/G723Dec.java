package com.sun.media.codec.audio.g723;

/**
 * Stand-in for the G.723.1 speech decoder, which no served package offers: each frame becomes
 * silence of the frame's length (240 samples, 16-bit).
 */
public class G723Dec {
    public void decoderOpen() {
    }

    public void decoderReset() {
    }

    public void decodeFrame(byte[] in, int inOffset, byte[] out, int outOffset) {
	java.util.Arrays.fill(out, outOffset, outOffset + 480, (byte)0);
    }
}
