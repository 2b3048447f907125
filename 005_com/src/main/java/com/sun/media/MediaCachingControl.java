/*
 * Copies a pull stream into a local file on a thread of its own, so that a reader can use the
 * bytes already fetched while the rest still arrives. The download thread and the readers share
 * the file, the volatile progress count and the done flag, and they meet on this object's monitor:
 * each write raises progress and wakes any caller blocked in waitFor. startDownload starts at most
 * one thread, and dispose stops the loop and deletes the file.
 */
package com.sun.media;

import com.sun.media.protocol.reliable.caching.CachingInputStream;
import com.sun.media.util.MediaThread;
import com.sun.media.util.Update;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.media.CachingControl;
import javax.media.protocol.PullSourceStream;

/**
 * Downloads a stream into a local cache file on a thread of its own; the player reads the file
 * through getStream while the download goes on, and the callback hears of each piece.
 */
public class MediaCachingControl implements CachingControl {
    private PullSourceStream source;
    private long length;
    private File file;
    private RandomAccessFile out;
    private CachingInputStream stream;
    private Update callback;
    private int bufferSize = 16 * 1024;
    private volatile long progress = 0;
    private volatile boolean downloading = false;
    private volatile boolean done = false;
    private MediaThread thread;

    public MediaCachingControl(PullSourceStream source, long length, String localPath) {
	this.source = source;
	this.length = length;
	file = new File(localPath);
	file.deleteOnExit();
	// If the file cannot be opened, done is set so that startDownload does nothing and waitFor
	// returns at once.
	try {
	    out = new RandomAccessFile(file, "rw");
	    stream = new CachingInputStream(this, file, length);
	} catch (IOException e) {
	    done = true;
	}
    }

    public void setCallback(Update callback) {
	this.callback = callback;
    }

    public void setBufferSize(int size) {
	bufferSize = size;
    }

    public CachingInputStream getStream() {
	return stream;
    }

    public synchronized void startDownload() {
	// A second call, or a call after the download ended or failed, starts no new thread.
	if (thread != null || done)
	    return;
	downloading = true;
	thread = new MediaThread() {
	    public void run() {
		download();
	    }
	};
	thread.setName("cache download");
	thread.start();
    }

    private void download() {
	byte[] buf = new byte[bufferSize];
	try {
	    while (downloading) {
		int n = source.read(buf, 0, buf.length);
		if (n < 0)
		    break;
		// Each piece is written at offset progress, so the file holds the stream's bytes in order
		// from position 0.
		out.seek(progress);
		out.write(buf, 0, n);
		// progress is raised under the monitor, and notifyAll wakes waitFor, so a waiting reader
		// sees the new bytes at once.
		synchronized (this) {
		    progress += n;
		    notifyAll();
		}
		if (callback != null)
		    callback.update();
	    }
	} catch (IOException e) {
	}
	// This runs on end of stream, after stopDownload and after a read error, so waiters never
	// block forever.
	synchronized (this) {
	    done = true;
	    downloading = false;
	    notifyAll();
	}
	if (callback != null)
	    callback.update();
    }

    public void stopDownload() {
	// Only clears the flag; the loop ends after the read in progress returns.
	downloading = false;
    }

    /**
     * Waits until the byte at position is in the file or the download ended.
     */
    public synchronized boolean waitFor(long position) {
	// The timed wait also rechecks the condition every 100 ms without a notify; for example, with
	// position 20000 and progress 16384 it waits until the next 16 KB piece raises progress to
	// 32768.
	while (position >= progress && !done) {
	    try {
		wait(100);
	    } catch (InterruptedException e) {
		return false;
	    }
	}
	// true only if the byte arrived; false when the download ended short of it.
	return position < progress;
    }

    public void dispose() {
	stopDownload();
	try {
	    out.close();
	    stream.close();
	} catch (IOException e) {
	} catch (NullPointerException e) {
	}
	file.delete();
    }

    public long getContentLength() {
	// A negative length is reported as LENGTH_UNKNOWN.
	return length < 0 ? LENGTH_UNKNOWN : length;
    }

    public long getContentProgress() {
	return progress;
    }

    public long getStart() {
	return 0;
    }

    public long getEnd() {
	return progress;
    }

    public Component getControlComponent() {
	return null;
    }
}
