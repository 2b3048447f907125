package com.sun.media.format.audio;

import com.sun.media.Format;
import com.sun.media.MediaFormat;

import javax.media.Time;

/**
 * The format of an audio track. Flag bit 0 means big-endian samples, bit 1 signed samples. The
 * encoding names the sample coding ("JAUDIO_LINEAR", "JAUDIO_G711_ULAW", "gsm", ...); the codec is
 * its short name ("linear", "g711_ulaw", "gsm", ...), the one that picks the decoder. Data size and
 * header size give where the samples lie in the stream; the duration (in nanoseconds) is derived
 * from the data size and the byte rate where the parser set none.
 */
public class AudioFormat extends MediaFormat {
    private int sampleRate = -1;
    private String encoding;
    private int sampleSize = -1;
    private int channels = -1;
    private int flags;
    private int dataSize;
    private int headerSize;
    private int nBlockAlign;
    private int bytesPerSec;
    private long duration = -1;
    private int type;
    private int frameSize;

    public AudioFormat() {
    }

    public AudioFormat(int sampleRate, String encoding, int sampleSize, int channels, int flags) {
	this.sampleRate = sampleRate;
	setEncoding(encoding);
	this.sampleSize = sampleSize;
	this.channels = channels;
	this.flags = flags;
    }

    public AudioFormat(int sampleRate, String encoding, int sampleSize, int channels, int flags,
		       int dataSize, int headerSize) {
	this(sampleRate, encoding, sampleSize, channels, flags);
	this.dataSize = dataSize;
	this.headerSize = headerSize;
    }

    /**
     * This format if the seed has the same rate and channels; null when they differ or this
     * format has none set yet.
     */
    public Format match(Format seed) {
	if (sampleRate <= 0 || channels <= 0 || !(seed instanceof AudioFormat))
	    return null;
	AudioFormat f = (AudioFormat)seed;
	if (f.sampleRate != sampleRate || f.channels != channels)
	    return null;
	return this;
    }

    public String getEncoding() {
	return encoding;
    }

    public void setEncoding(String encoding) {
	this.encoding = encoding;
	if ("JAUDIO_LINEAR".equals(encoding) || "none".equals(encoding))
	    codec = "linear";
	else if ("JAUDIO_G711_ULAW".equals(encoding))
	    codec = "g711_ulaw";
	else if ("JAUDIO_G711_ALAW".equals(encoding))
	    codec = "g711_alaw";
	else
	    codec = encoding;
    }

    public int getSampleRate() {
	return sampleRate;
    }

    public int getSampleSize() {
	return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
	this.sampleSize = sampleSize;
    }

    public int getChannels() {
	return channels;
    }

    public int getFlags() {
	return flags;
    }

    public void setFlags(int flags) {
	this.flags = flags;
    }

    public boolean isBigEndian() {
	return (flags & 1) != 0;
    }

    public boolean isSigned() {
	return (flags & 2) != 0;
    }

    public int getDataSize() {
	return dataSize;
    }

    public int getHeaderSize() {
	return headerSize;
    }

    public int getnBlockAlign() {
	return nBlockAlign;
    }

    public void setnBlockAlign(int nBlockAlign) {
	this.nBlockAlign = nBlockAlign;
    }

    /**
     * The byte rate set by the parser, else the one of the samples.
     */
    public int getBytesPerSec() {
	if (bytesPerSec > 0)
	    return bytesPerSec;
	return sampleRate * channels * sampleSize / 8;
    }

    public void setBytesPerSec(int bytesPerSec) {
	this.bytesPerSec = bytesPerSec;
    }

    public long getDuration() {
	if (duration < 0 && dataSize > 0 && getBytesPerSec() > 0)
	    return dataSize * Time.ONE_SECOND / getBytesPerSec();
	return duration;
    }

    public void setDuration(long duration) {
	this.duration = duration;
    }

    public int getType() {
	return type;
    }

    public void setType(int type) {
	this.type = type;
    }

    /**
     * The bytes a buffer holds: as set by the parser or codec, else a quarter of a second in whole
     * blocks.
     */
    public int getFrameSize() {
	if (frameSize > 0)
	    return frameSize;
	int block = nBlockAlign > 0 ? nBlockAlign : Math.max(1, channels * sampleSize / 8);
	int size = getBytesPerSec() / 4;
	return Math.max(block, size - size % block);
    }

    public void setFrameSize(int frameSize) {
	this.frameSize = frameSize;
    }

    public String toString() {
	return encoding + ", " + sampleRate + " Hz, " + sampleSize + "-bit, " + channels
	    + " channel(s), flags " + flags;
    }
}
