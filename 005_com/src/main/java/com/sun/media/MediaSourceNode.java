package com.sun.media;

import com.sun.media.codec.audio.DefaultDecoder;
import com.sun.media.controls.RegionControl;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.protocol.reliable.caching.CachingInputStream;

import java.io.File;
import java.io.IOException;

import javax.media.protocol.DataSource;
import javax.media.protocol.PullSourceStream;

/**
 * The node of a player that reads the data source and feeds the next nodes.
 */
public abstract class MediaSourceNode extends MediaProcessor {
    protected RegionControl regionControl;

    public void setRegionControl(RegionControl rc) {
	regionControl = rc;
    }

    /**
     * "FILE CACHE ENABLE" when the source is downloaded into a local cache file while it plays
     * (http sources), else "CACHE DISABLE".
     */
    protected String getCacheMechanism(DataSource ds) {
	if (ds instanceof com.sun.media.protocol.http.DataSource
	    && !(ds instanceof com.sun.media.protocol.file.DataSource))
	    return "FILE CACHE ENABLE";
	return "CACHE DISABLE";
    }

    /**
     * The folder of the cache files, ending in the separator.
     */
    protected String findLocalPath() {
	return System.getProperty("java.io.tmpdir") + File.separator;
    }

    protected String getCacheFile(String urlFile) {
	String name = urlFile.substring(urlFile.lastIndexOf('/') + 1);
	return "jmfcache-" + System.identityHashCode(this) + "-" + name;
    }

    protected int getCacheSize() {
	return 64 * 1024;
    }

    /**
     * Seeks the cache stream if the data there is already downloaded.
     */
    protected boolean trySeek(CachingInputStream cis, long where) {
	if (where > cis.getDownloaded())
	    return false;
	cis.seek(where);
	return true;
    }

    /**
     * Whether a decoder here plays the format.
     */
    protected boolean isSupported(MediaFormat format) {
	if (format instanceof AudioFormat)
	    return new DefaultDecoder().supports(format);
	return format != null;
    }

    /**
     * Reads the header of the stream with the parser; false, with the reason printed, where it
     * can't.
     */
    protected boolean readHeader(Parser parser, PullSourceStream pss) {
	parser.setSourceStream(pss);
	try {
	    parser.readHeader();
	} catch (BadHeaderException e) {
	    System.err.println("readHeader failed " + e);
	    return false;
	} catch (IOException e) {
	    System.err.println("readHeader failed " + e);
	    return false;
	}
	return true;
    }

    /**
     * Fills the buffer of the data from the stream; returns the bytes read, -1 at the end.
     */
    protected int readFrame(PullSourceStream pss, Data data, int size) throws IOException {
	byte[] buffer = (byte[])data.getBuffer();
	int total = 0;
	size = Math.min(size, buffer.length);
	while (total < size) {
	    int n = pss.read(buffer, total, size - total);
	    if (n < 0)
		return total == 0 ? -1 : total;
	    total += n;
	}
	return total;
    }

    /**
     * An output port for the data of one format; a subclass gives the format.
     */
    protected abstract class OutputPort implements OutputConnectable {
	protected InputConnectable nextIn;

	public Format[] listFormats() {
	    return new Format[] { getFormat() };
	}

	public void setFormat(Format f) {
	}

	public MediaProcessor getMediaProcessor() {
	    return MediaSourceNode.this;
	}

	public InputConnectable connectedTo() {
	    return nextIn;
	}

	public void connectTo(InputConnectable port) {
	    nextIn = port;
	    port.connectTo(this);
	}
    }
}
