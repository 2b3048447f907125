/*
 * Gives parsers reads of fixed-size, big-endian values from the pull stream and a list of the
 * tracks found. Every read goes through the four-byte scratch buffer b, so one parser must not be
 * read from two threads at once. A short read is repeated until the count is met, and end of
 * stream throws EOFException.
 */
package com.sun.media;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * Base of the parsers: reads big-endian values from the source stream and keeps the tracks.
 */
public abstract class MediaParser implements Parser {
    protected PullSourceStream pss;
    protected int totalBytes;
    protected boolean streamable;
    private Vector tracks = new Vector();
    private byte[] b = new byte[4];

    public void setSourceStream(PullSourceStream pss) {
	this.pss = pss;
    }

    public Track[] getTracks() {
	Track[] t = new Track[tracks.size()];
	tracks.copyInto(t);
	return t;
    }

    protected void addTrack(Track t) {
	tracks.addElement(t);
    }

    /**
     * Goes back to the start of the stream.
     */
    protected void reReadStream() throws IOException {
	// If the stream is not Seekable, nothing is done and reading goes on from the current
	// position.
	if (pss instanceof Seekable)
	    ((Seekable)pss).seek(0);
    }

    private void readFully(int n) throws IOException {
	int got = 0;
	while (got < n) {
	    // A read may return fewer bytes than asked for, so the loop repeats until n bytes are in
	    // b.
	    int r = pss.read(b, got, n - got);
	    if (r < 0)
		throw new EOFException();
	    got += r;
	}
    }

    protected int readInt() throws IOException {
	readFully(4);
	// Big-endian: the bytes 00 00 01 02 give 258.
	return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    protected short readShort() throws IOException {
	readFully(2);
	return (short)(((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    protected int readByte() throws IOException {
	readFully(1);
	// The byte is signed: 0xFF gives -1.
	return b[0];
    }

    /**
     * Reads four bytes as a tag such as "RIFF".
     */
    protected String readString() throws IOException {
	readFully(4);
	return new String(b, 0, 4, "ISO-8859-1");
    }

    protected void skipBytes(int n) throws IOException {
	// The buffer holds at most 4096 bytes; when n is zero or negative, nothing is skipped.
	byte[] skip = new byte[Math.min(Math.max(n, 0), 4096)];
	while (n > 0) {
	    int r = pss.read(skip, 0, Math.min(n, skip.length));
	    if (r < 0)
		throw new EOFException();
	    n -= r;
	}
    }
}
