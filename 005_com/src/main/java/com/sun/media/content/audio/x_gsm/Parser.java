/*
 * Describes a GSM stream as one audio track without reading any header bytes: readHeader fixes
 * 1650 bytes per second in 33-byte blocks and derives frame size and duration from the content
 * length.
 */
package com.sun.media.content.audio.x_gsm;

import com.sun.media.BadHeaderException;
import com.sun.media.Track;
import com.sun.media.content.audio.ContainerParser;
import com.sun.media.format.audio.AudioFormat;

import java.io.IOException;

import javax.media.Time;
import javax.media.protocol.PullSourceStream;

public class Parser extends ContainerParser {
    public void setSourceStream(PullSourceStream pss) {
	super.setSourceStream(pss);
    }

    public void readHeader() throws BadHeaderException, IOException {

	AudioFormat format =
	    new AudioFormat(8000, "gsm", 16, 1, 2);

	format.setBytesPerSec(1650);
	format.setnBlockAlign(33);

	long contentLength = pss.getContentLength();
	// Streams of one second or less round down to whole blocks, e.g. 1000 bytes gives 990.
	if (contentLength > 1650) 
	    format.setFrameSize(1650);
	else
	    // make sure the frameSize is a multiple frame size 
	    format.setFrameSize((int) contentLength - (int) contentLength % 33);
	format.setDuration(contentLength * Time.ONE_SECOND / 1650);

	Track tk = new Track();
	tk.setFormat(format);
	addTrack(tk);
    }

}
