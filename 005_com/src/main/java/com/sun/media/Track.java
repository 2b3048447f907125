package com.sun.media;

import com.sun.media.content.video.TChunkList;
import com.sun.media.format.audio.AudioFormat;

import javax.media.Time;

/**
 * One track of a parsed stream: its format, and the mapping between media time and the byte
 * offset of its data in the stream.
 */
public class Track {
    private Format format;
    private TChunkList chunks;

    public Track() {
    }

    /**
     * A track of a movie file, read chunk by chunk.
     */
    public Track(TChunkList chunks) {
	this.chunks = chunks;
    }

    public TChunkList getChunkList() {
	return chunks;
    }

    public Format getFormat() {
	return format;
    }

    public void setFormat(Format format) {
	this.format = format;
    }

    /**
     * The stream offset of the data at a media time, on a block boundary.
     */
    public long time2Offset(Time t) {
	if (!(format instanceof AudioFormat))
	    return 0;
	AudioFormat af = (AudioFormat)format;
	long bytes = (long)(t.getSeconds() * af.getBytesPerSec());
	if (af.getnBlockAlign() > 0)
	    bytes -= bytes % af.getnBlockAlign();
	return af.getHeaderSize() + bytes;
    }

    public Time offset2Time(long offset) {
	if (!(format instanceof AudioFormat) || ((AudioFormat)format).getBytesPerSec() <= 0)
	    return new Time(0);
	AudioFormat af = (AudioFormat)format;
	return new Time((offset - af.getHeaderSize()) * Time.ONE_SECOND / af.getBytesPerSec());
    }
}
