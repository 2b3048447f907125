package com.sun.media.content.video;

import com.sun.media.BadHeaderException;
import com.sun.media.MediaParser;

import java.io.IOException;

/**
 * Base class of the movie parsers: byte-order swaps for little-endian files.
 */
public abstract class ContainerParser extends MediaParser {
    /**
     * Whether the chunks of the tracks lie interleaved in the stream.
     */
    protected boolean interleaved;

    public ContainerParser() {
	streamable = true;
    }

    public abstract void readHeader() throws BadHeaderException, IOException;

    /**
     * The low 16 bits with their two bytes swapped, unsigned.
     */
    public static int Swap16(int x) {
	return ((x & 0xff) << 8) | ((x >> 8) & 0xff);
    }

    public static int Swap32(int x) {
	return Integer.reverseBytes(x);
    }

    /**
     * a * b / c without overflow.
     */
    public static long MulDiv32(int a, int b, int c) {
	return (long)a * b / c;
    }
}
