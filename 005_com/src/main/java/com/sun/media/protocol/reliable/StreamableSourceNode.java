package com.sun.media.protocol.reliable;

import com.sun.media.ExtendedParser;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.MediaSourceNode;
import com.sun.media.Parser;
import com.sun.media.content.DefaultParserFactory;
import com.sun.media.content.video.vivo.MediaStream;
import com.sun.media.controls.ProgressControl;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.format.video.VideoFormat;
import com.sun.media.util.LoopThread;

import java.io.IOException;
import java.util.Vector;

import javax.media.ControllerErrorEvent;
import javax.media.EndOfMediaEvent;
import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.media.protocol.PullDataSource;

/**
 * The source node of files that are read record by record in one pass (Vivo): realize reads the
 * header; while started, one thread parses the records into the logical streams, and one thread a
 * stream hands each complete buffer on through "VideoOut" or "AudioOut". At the end of the file
 * each stream hands on a buffer of negative length, and the node reaches end of media.
 */
public class StreamableSourceNode extends MediaSourceNode {
    private PullDataSource source;
    private ExtendedParser parser;
    private MediaStream video, audio;
    private boolean audioDisabled = false;
    private ProgressControl progressControl;
    private Vector threads = new Vector();
    private int ended;
    private boolean closing = false;

    public StreamableSourceNode(DataSource ds) throws IOException, IncompatibleSourceException {
	if (!(ds instanceof PullDataSource))
	    throw new IncompatibleSourceException("Only PullDataSources are implemented");
	source = (PullDataSource)ds;
    }

    public void setProgressControl(ProgressControl pc) {
	progressControl = pc;
    }

    protected boolean doRealize() {
	Parser p = DefaultParserFactory.createParser(source.getContentType());
	if (!(p instanceof ExtendedParser))
	    return false;
	parser = (ExtendedParser)p;
	if (!readHeader(parser, source.getStreams()[0]))
	    return false;
	MediaStream[] s = parser.getLogicalStreams();
	for (int i = 0; i < s.length; i++) {
	    if (s[i].getFormat() instanceof VideoFormat)
		video = s[i];
	    else if (s[i].getFormat() instanceof AudioFormat)
		audio = s[i];
	}
	// a stream the file doesn't have takes no data, so the parser never waits for its reader
	if (parser instanceof com.sun.media.content.video.vivo.Parser) {
	    com.sun.media.content.video.vivo.Parser vivo = (com.sun.media.content.video.vivo.Parser)parser;
	    vivo.mVideoSink.setDiscard(video == null);
	    vivo.mG723HighSink.setDiscard(audio == null);
	}
	if (video != null)
	    registerOutput("VideoOut", new Out(video));
	if (audio != null)
	    registerOutput("AudioOut", new Out(audio));
	setMediaLength(getDuration().getNanoseconds());
	return video != null || audio != null;
    }

    public boolean getVideoEnable() {
	return video != null;
    }

    public boolean getAudioEnable() {
	return audio != null && !audioDisabled;
    }

    /**
     * The audio is read and dropped, as where no audio device is free.
     */
    public void disableAudio() {
	audioDisabled = true;
	if (audio != null)
	    audio.setDiscard(true);
    }

    public VideoFormat getVideoFormat() {
	return video == null ? null : (VideoFormat)video.getFormat();
    }

    public AudioFormat getAudioFormat() {
	return audio == null ? null : (AudioFormat)audio.getFormat();
    }

    public int getWidth() {
	return video == null ? 0 : getVideoFormat().getWidth();
    }

    public int getHeight() {
	return video == null ? 0 : getVideoFormat().getHeight();
    }

    public int getMaxVideoSize() {
	return video == null ? 0 : getVideoFormat().getBufferSize();
    }

    public int getMaxSoundSize() {
	return audio == null ? 0 : getAudioFormat().getFrameSize();
    }

    /**
     * The longest of the streams.
     */
    public Time getDuration() {
	long d = Math.max(video == null ? -1 : getVideoFormat().getDuration(),
			  audio == null ? -1 : getAudioFormat().getDuration());
	return new Time(d);
    }

    protected void doStart() {
	if (threads.isEmpty()) {
	    threads.addElement(new LoopThread() {
		protected void process() {
		    int rc = parser.parseRecord();
		    if (rc == 0)
			return;
		    pause();
		    if (rc != -1)
			sendEvent(new ControllerErrorEvent(StreamableSourceNode.this,
							   "Error while parsing: " + rc));
		}
	    });
	    if (video != null)
		threads.addElement(new Feeder(video));
	    if (getAudioEnable())
		threads.addElement(new Feeder(audio));
	    for (int i = 0; i < threads.size(); i++)
		((LoopThread)threads.elementAt(i)).start();
	} else {
	    for (int i = 0; i < threads.size(); i++)
		((LoopThread)threads.elementAt(i)).restart();
	}
    }

    protected void doStop() {
	for (int i = 0; i < threads.size(); i++)
	    ((LoopThread)threads.elementAt(i)).pause();
    }

    /**
     * The readers may wait for data that will not come: they are woken and the streams dropped.
     */
    protected void doClose() {
	closing = true;
	if (video != null)
	    video.setDiscard(true);
	if (audio != null)
	    audio.setDiscard(true);
	for (int i = 0; i < threads.size(); i++) {
	    ((LoopThread)threads.elementAt(i)).kill();
	    ((LoopThread)threads.elementAt(i)).interrupt();
	}
	source.disconnect();
    }

    private void streamEnded() {
	synchronized (this) {
	    if (++ended < threads.size() - 1)
		return;
	    stop();
	}
	sendEvent(new EndOfMediaEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
    }

    /**
     * Hands the complete buffers of one stream on, until the one of negative length.
     */
    class Feeder extends LoopThread {
	private MediaStream stream;

	Feeder(MediaStream stream) {
	    this.stream = stream;
	    setName("StreamableSourceNode feeder");
	}

	protected void process() {
	    try {
		if (stream.process(false) >= 0)
		    return;
	    } catch (RuntimeException e) {
		if (!closing)
		    throw e;
	    }
	    pause();
	    streamEnded();
	}
    }

    class Out extends OutputPort {
	private MediaStream stream;

	Out(MediaStream stream) {
	    this.stream = stream;
	}

	public Format getFormat() {
	    return stream.getFormat();
	}

	public void connectTo(InputConnectable port) {
	    stream.connect(port);
	    super.connectTo(port);
	}
    }
}
