package com.sun.media.content.video.vivo;

/**
 * The sink of an audio stream: complete records gather in one buffer, which is handed on by
 * flush (the parser calls it when a video frame comes), or when it can't take another record as
 * long as the last.
 */
public class CVvAudioSink extends CVvMediaSink {
	private int recordStart;

	public CVvAudioSink(boolean iv) {
		super(iv);
	}

	public synchronized void setData(byte[] d, long pts, boolean p) {
		int end = getBufferOffset();
		super.setData(d, pts, p && 2 * end - recordStart > mCurrent.getBufferSize());
		recordStart = end;
	}

	public synchronized void flush() {
		if (mCurrent != null && getBufferOffset() > 0) {
			super.setData(null, 0, true);
			setLength(getBufferOffset());
		}
	}

	public synchronized com.sun.media.Data feedIC() {
		com.sun.media.Data d = super.feedIC();
		recordStart = 0;
		return d;
	}
}
