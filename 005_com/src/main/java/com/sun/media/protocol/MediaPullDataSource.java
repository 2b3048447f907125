/*
 * Opens a locator's URL connection on connect and wraps its input in one pull stream that a
 * subclass makes. The stream is labelled with the connection's content type in package form,
 * corrected from the path's extension when that type is generic or absent. disconnect closes the
 * streams it knows how to close. setParser must come before setTrackID, which checks the id
 * against the parser's tracks.
 */
package com.sun.media.protocol;

import com.sun.media.MediaPullSourceStream;
import com.sun.media.Parser;
import com.sun.media.content.InvalidTrackIDException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;

/**
 * A pull data source over a URL connection. The content type is reported in package form; where
 * the protocol gives none, it comes from the file name's extension.
 */
public abstract class MediaPullDataSource extends PullDataSource {
    protected PullSourceStream[] srcStreams;
    protected boolean connected = false;
    protected String contentType;
    protected Parser parser;
    protected int trackID = -1;

    /**
     * Pairs of a lower-case file extension and a package-form content type, tried in order by
     * getCorrectedContentType.
     */
    private static final String[][] extensionTypes = {
	{ "wav", "audio.x_wav" }, { "au", "audio.basic" }, { "snd", "audio.basic" },
	{ "aif", "audio.x_aiff" }, { "aiff", "audio.x_aiff" }, { "aifc", "audio.x_aiff" },
	{ "gsm", "audio.x_gsm" }, { "avi", "video.x_msvideo" }, { "viv", "video.vivo" },
    };

    /**
     * A malformed locator yields null, which connect turns into an IOException.
     */
    public URL getURL() {
	try {
	    return getLocator().getURL();
	} catch (MalformedURLException e) {
	    return null;
	}
    }

    public void connect() throws IOException {
	// A second connect keeps the streams already open.
	if (connected)
	    return;
	URL url = getURL();
	if (url == null)
	    throw new IOException("Bad locator: " + getLocator());
	URLConnection c = url.openConnection();
	InputStream is = c.getInputStream();
	// Example: a server answering "application/octet-stream" for a path ending in ".au" gives
	// "audio.basic".
	contentType = getCorrectedContentType(ContentDescriptor.mimeTypeToPackageName(c.getContentType()));
	// The content length comes straight from the connection, and is -1 where the server gives
	// none.
	srcStreams = new PullSourceStream[] {
	    createPullSourceStream(is, new ContentDescriptor(contentType), url,
				   c.getContentLengthLong())
	};
	// This is set last, so an exception while opening leaves the source unconnected and connect
	// may be tried again.
	connected = true;
    }

    public void disconnect() {
	if (!connected)
	    return;
	connected = false;
	for (int i = 0; srcStreams != null && i < srcStreams.length; i++) {
	    try {
		// Streams of other types are left open, and an IOException from one close doesn't stop the
		// others.
		if (srcStreams[i] instanceof MediaPullSourceStream)
		    ((MediaPullSourceStream)srcStreams[i]).close();
	    } catch (IOException e) {
	    }
	}
    }

    public void start() throws IOException {
    }

    public void stop() throws IOException {
    }

    public String getContentType() {
	return contentType;
    }

    public PullSourceStream[] getStreams() {
	return srcStreams;
    }

    /**
     * A generic or missing type, or the JDK's old name for AVI, is replaced by the one of the file
     * name's extension.
     */
    protected String getCorrectedContentType(String type) {
	// Only null, these generic types, "text.plain" and the JDK's AVI name fall through to the
	// extension lookup.
	if (type != null && !type.equals("content.unknown")
	    && !type.equals("application.octet_stream") && !type.equals("text.plain")
	    && !type.equals("application.x_troff_msvideo"))
	    return type;
	URL url = getURL();
	// getPath leaves out any query, and lower-casing lets "Clip.WAV" match "wav"; with no URL, no
	// extension matches.
	String name = url == null ? "" : url.getPath().toLowerCase();
	for (int i = 0; i < extensionTypes.length; i++)
	    if (name.endsWith("." + extensionTypes[i][0]))
		return extensionTypes[i][1];
	// When no extension matches, the uncorrected type is kept, possibly null.
	return type;
    }

    public void setParser(Parser parser) {
	this.parser = parser;
    }

    /**
     * Selects the parser's track that is read.
     */
    public void setTrackID(int id) throws InvalidTrackIDException {
	// Valid ids run from 0 to one less than the parser's track count, and without a parser every
	// id is rejected.
	if (parser == null || id < 0 || id >= parser.getTracks().length)
	    throw new InvalidTrackIDException("No track " + id);
	trackID = id;
    }

    /**
     * This is called once per connect with the opened input, and the result becomes the only
     * element of the streams array.
     */
    public abstract MediaPullSourceStream createPullSourceStream(InputStream isStream,
	ContentDescriptor cd, URL url, long streamSize);
}
