/*
 * Reads a download's cache file from its own position and never reads past the bytes the caching
 * control reports as downloaded. It marks end of stream when the control's waitFor gives up.
 */
package com.sun.media.protocol.reliable.caching;

import com.sun.media.MediaCachingControl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * Reads the cache file of a download, waiting for the bytes not yet downloaded.
 */
public class CachingInputStream implements PullSourceStream, Seekable {
    private MediaCachingControl control;
    private RandomAccessFile in;
    private long length;
    private long position = 0;
    private boolean eos = false;

    public CachingInputStream(MediaCachingControl control, File file, long length)
	throws IOException {
	this.control = control;
	in = new RandomAccessFile(file, "r");
	this.length = length;
    }

    public long getDownloaded() {
	return control.getContentProgress();
    }

    public synchronized int read(byte[] buffer, int offset, int len) throws IOException {
	// When waitFor returns false, endOfStream reports true until the next seek.
	if (!control.waitFor(position)) {
	    eos = true;
	    return -1;
	}
	in.seek(position);
	// Example: at position 1000 with 1500 bytes downloaded, a request for 4096 bytes reads at most
	// 500.
	int n = in.read(buffer, offset, (int)Math.min(len, getDownloaded() - position));
	if (n > 0)
	    position += n;
	return n;
    }

    /**
     * Clearing eos lets reading resume from the new position.
     */
    public synchronized long seek(long where) {
	position = where;
	eos = false;
	return position;
    }

    public long tell() {
	return position;
    }

    public boolean isRandomAccess() {
	return true;
    }

    /**
     * This is true while the position is at or past the downloaded bytes.
     */
    public boolean willReadBlock() {
	return position >= getDownloaded();
    }

    public ContentDescriptor getContentDescriptor() {
	return null;
    }

    public long getContentLength() {
	return length;
    }

    public boolean endOfStream() {
	return eos;
    }

    public void close() throws IOException {
	in.close();
    }
}
