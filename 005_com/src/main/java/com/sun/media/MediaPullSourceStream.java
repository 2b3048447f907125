/*
 * Wraps an input stream opened from a URL as a seekable pull stream, counting the bytes that reads
 * and skips move past. A seek forward skips bytes; a seek back closes the stream, opens the URL
 * again at byte 0 and then skips forward. A read that returns end of data sets the end flag; a
 * later seek clears it, or sets it again if the seek hits an I/O error.
 */
package com.sun.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * A stream read from a URL. Seeking forward skips; seeking back opens the URL again.
 */
public class MediaPullSourceStream implements PullSourceStream, Seekable {
    private InputStream in;
    private ContentDescriptor cd;
    private URL url;
    private long length;
    private long position = 0;
    private boolean eos = false;

    public MediaPullSourceStream(InputStream in, ContentDescriptor cd, URL url, long length) {
	this.in = in;
	this.cd = cd;
	this.url = url;
	this.length = length;
    }

    public ContentDescriptor getContentDescriptor() {
	return cd;
    }

    public long getContentLength() {
	return length;
    }

    public boolean endOfStream() {
	return eos;
    }

    public boolean willReadBlock() {
	try {
	    // The stream counts as blocking when it has not ended and no bytes are available yet; an
	    // I/O error also counts as blocking.
	    return !eos && in.available() == 0;
	} catch (IOException e) {
	    return true;
	}
    }

    public synchronized int read(byte[] buffer, int offset, int len) throws IOException {
	int n = in.read(buffer, offset, len);
	if (n < 0)
	    eos = true;
	else
	    position += n;
	return n;
    }

    public synchronized long seek(long where) {
	try {
	    if (where < position) {
		in.close();
		in = url.openStream();
		position = 0;
	    }
	    // Skip may move fewer bytes than asked, so this loops. If a skip moves none, the loop
	    // stops and the returned position falls short of the target.
	    while (position < where) {
		long n = in.skip(where - position);
		if (n <= 0)
		    break;
		position += n;
	    }
	    eos = false;
	} catch (IOException e) {
	    eos = true;
	}
	return position;
    }

    public long tell() {
	return position;
    }

    public boolean isRandomAccess() {
	return true;
    }

    public void close() throws IOException {
	in.close();
    }
}
