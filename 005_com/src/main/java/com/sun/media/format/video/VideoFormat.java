package com.sun.media.format.video;

/**
 * The format of a compressed video track, as the parsers give it: the codec, the pixel depth,
 * the frame period in microseconds, the number of frames and the largest frame in bytes.
 */
public class VideoFormat extends VidFormat {
    private int depth;
    private int usPerFrame;
    private int totalFrames;
    private long duration = -1;

    public VideoFormat() {
    }

    public VideoFormat(int width, int height, int bufferSize, int elementSize) {
	super(width, height, bufferSize, elementSize);
    }

    public VideoFormat(String codec, int depth, int usPerFrame, int totalFrames,
		       int width, int height) {
	this(codec, depth, usPerFrame, totalFrames, width * height * Math.max(depth, 8) / 8,
	     width, height);
    }

    public VideoFormat(String codec, int depth, int usPerFrame, int totalFrames,
		       int maxFrameSize, int width, int height) {
	super(width, height, maxFrameSize, 1);
	this.codec = codec;
	this.depth = depth;
	this.usPerFrame = usPerFrame;
	this.totalFrames = totalFrames;
    }

    public int getDepth() {
	return depth;
    }

    /**
     * The largest frame in bytes: the buffer size.
     */
    public void setFrameSize(int size) {
	bufferSize = size;
    }

    /**
     * In the unit that the parser sets it in.
     */
    public long getDuration() {
	return duration;
    }

    public void setDuration(long duration) {
	this.duration = duration;
    }
}
