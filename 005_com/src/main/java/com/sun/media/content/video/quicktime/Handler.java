package com.sun.media.content.video.quicktime;

import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.MediaDecoder;
import com.sun.media.MediaFormat;
import com.sun.media.MediaPlayer;
import com.sun.media.MediaProcessor;
import com.sun.media.MediaSourceNode;
import com.sun.media.Parser;
import com.sun.media.Track;
import com.sun.media.UnsupportedFormatEvent;
import com.sun.media.content.DefaultParserFactory;
import com.sun.media.content.video.TChunkList;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.format.video.VideoFormat;
import com.sun.media.renderer.audio.AudioRenderer;
import com.sun.media.renderer.video.VideoRenderer;
import com.sun.media.ui.DefaultControlPanel;
import com.sun.media.util.LoopThread;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

import javax.media.ConnectionErrorEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainChangeEvent;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * Player of movie files whose parser gives tracks of chunks: a source node reads the chunks of
 * the first video and the first audio track; video goes through the video decoder to the video
 * renderer, audio through the audio decoder to the audio renderer. A track that no decoder plays
 * fails the realize with an UnsupportedFormatEvent.
 */
public class Handler extends MediaPlayer {
    private MovieSourceNode sourceNode;
    private VideoRenderer videoRenderer;
    private AudioRenderer audioRenderer;
    private boolean nodesHaveBeenCreated = false;
    private Component controlComp;
    private Component userRequestedComponent;
    private Rectangle userRequestedBounds;

    protected boolean createNodes() {
	if (nodesHaveBeenCreated)
	    return true;
	if (getSource() == null)
	    return false;
	try {
	    sourceNode = new MovieSourceNode(getSource());
	} catch (IOException e) {
	    System.err.println("Handler: " + e.getMessage());
	    return false;
	}
	videoRenderer = new VideoRenderer();
	if (userRequestedComponent != null)
	    videoRenderer.setVisualComponent(userRequestedComponent, userRequestedBounds);
	videoRenderer.setFrameRateControl(frameRate);
	audioRenderer = new AudioRenderer();
	addNode(sourceNode);
	addNode(videoRenderer);
	addNode(audioRenderer, true);
	addControls(audioRenderer.getControls());
	nodesHaveBeenCreated = true;
	return true;
    }

    protected boolean connectNodes() {
	VideoFormat vf = (VideoFormat)sourceNode.getFormat(sourceNode.video);
	if (!connect(vf, new com.sun.media.codec.video.DefaultDecoder(), "Video", videoRenderer)
	    || !connect(sourceNode.getFormat(sourceNode.audio),
			new com.sun.media.codec.audio.DefaultDecoder(), "Audio", audioRenderer))
	    return false;
	if (vf != null)
	    videoRenderer.setSize(vf.getWidth(), Math.abs(vf.getHeight()));
	setMediaLength(sourceNode.getDuration().getNanoseconds());
	return true;
    }

    /**
     * Joins source, decoder and renderer of one kind ("Video" or "Audio"); a renderer with no
     * track leaves the player.
     */
    private boolean connect(MediaFormat f, MediaDecoder decoder, String kind, MediaProcessor renderer) {
	if (f == null) {
	    removeNode(renderer);
	    renderer.close();
	    return true;
	}
	if (!decoder.supports(f)) {
	    System.err.println("Unsupported codec: " + f.getCodec());
	    sendEvent(new UnsupportedFormatEvent(this, f));
	    return false;
	}
	sourceNode.getOutputPort(kind + "Out").connectTo(decoder.getInputPort(kind + "In"));
	decoder.getOutputPort(kind + "Out").connectTo(renderer.getInputPort(kind + "In"));
	return true;
    }

    protected TimeBase getMasterTimeBase() {
	return MediaPlayer.systemTimeBase;
    }

    protected boolean audioEnabled() {
	return sourceNode != null && sourceNode.audio != null;
    }

    protected boolean videoEnabled() {
	return sourceNode != null && sourceNode.video != null;
    }

    public void setVisualComponent(Component c, Rectangle r) {
	userRequestedComponent = c;
	userRequestedBounds = r;
	if (videoRenderer != null)
	    videoRenderer.setVisualComponent(c, r);
    }

    public Component getVisualComponent() {
	return videoEnabled() ? videoRenderer.getVisualComponent() : null;
    }

    public Component getControlPanelComponent() {
	if (controlComp == null)
	    controlComp = new DefaultControlPanel(this, videoEnabled());
	return controlComp;
    }

    protected void doClose() {
	if (controlComp != null)
	    ((DefaultControlPanel)controlComp).dispose();
	controlComp = null;
    }

    public void gainChange(GainChangeEvent gce) {
	if (audioRenderer != null)
	    audioRenderer.setGain(gce.getLevel());
    }

    public void muteChange(boolean mute) {
	if (audioRenderer != null)
	    audioRenderer.setMute(mute);
    }

    /**
     * Reads the chunks of the first video and the first audio track from a seekable stream, each
     * track on a thread of its own, and hands them on through the "VideoOut" and "AudioOut" ports
     * with their presentation times: a video chunk plays for its frame period, an audio chunk as
     * long as its bytes last at the track's byte rate. The end of a track goes on as a buffer of
     * negative length; when every track has ended, the node reaches end of media.
     */
    static class MovieSourceNode extends MediaSourceNode {
	Track video, audio;
	private PullDataSource source;
	private PullSourceStream pss;
	private Vector readers = new Vector();
	private int ended;

	MovieSourceNode(DataSource ds) throws IOException {
	    if (!(ds instanceof PullDataSource))
		throw new IOException("Only PullDataSources are implemented");
	    source = (PullDataSource)ds;
	}

	MediaFormat getFormat(Track t) {
	    return t == null ? null : (MediaFormat)t.getFormat();
	}

	protected boolean doRealize() {
	    Parser parser = DefaultParserFactory.createParser(source.getContentType());
	    if (parser == null)
		return false;
	    pss = source.getStreams()[0];
	    if (!(pss instanceof Seekable))
		return false;
	    if (!readHeader(parser, pss))
		return false;
	    Track[] t = parser.getTracks();
	    for (int i = 0; i < t.length; i++) {
		if (t[i].getChunkList() == null)
		    continue;
		if (video == null && t[i].getFormat() instanceof VideoFormat)
		    video = t[i];
		else if (audio == null && t[i].getFormat() instanceof AudioFormat)
		    audio = t[i];
	    }
	    if (video != null)
		registerOutput("VideoOut", new Out(video));
	    if (audio != null)
		registerOutput("AudioOut", new Out(audio));
	    setMediaLength(Math.max(duration(video), duration(audio)));
	    return video != null || audio != null;
	}

	/**
	 * How far chunk i moves the track on: its bytes for audio, its microseconds for video.
	 */
	static long length(Track t, int i) {
	    TChunkList list = t.getChunkList();
	    if (t.getFormat() instanceof AudioFormat)
		return list.GetEndEntry(i) - list.GetStartEntry(i);
	    return list.GetDuration(i);
	}

	/**
	 * The time (ns) at a position of the track, in the unit of length.
	 */
	static long time(Track t, long position) {
	    if (t.getFormat() instanceof AudioFormat) {
		int rate = ((AudioFormat)t.getFormat()).getBytesPerSec();
		return rate > 0 ? position * Time.ONE_SECOND / rate : 0;
	    }
	    return position * 1000;
	}

	static long duration(Track t) {
	    if (t == null)
		return -1;
	    long position = 0;
	    for (int i = 0; i < t.getChunkList().GetNumEntries(); i++)
		position += length(t, i);
	    return time(t, position);
	}

	protected void doStart() {
	    for (int i = 0; i < readers.size(); i++) {
		TrackReader r = (TrackReader)readers.elementAt(i);
		if (r.isAlive())
		    r.restart();
		else
		    r.start();
	    }
	}

	protected void doStop() {
	    for (int i = 0; i < readers.size(); i++)
		((TrackReader)readers.elementAt(i)).pause();
	}

	protected void doClose() {
	    for (int i = 0; i < readers.size(); i++)
		((TrackReader)readers.elementAt(i)).kill();
	    source.disconnect();
	}

	/**
	 * Each track goes on from its chunk at the time set, when its reader runs next.
	 */
	public void setMediaTime(Time now) {
	    super.setMediaTime(now);
	    synchronized (this) {
		ended = 0;
	    }
	    for (int i = 0; i < readers.size(); i++) {
		TrackReader r = (TrackReader)readers.elementAt(i);
		synchronized (r) {
		    r.seekTo = now.getNanoseconds();
		}
	    }
	}

	private void trackEnded() {
	    synchronized (this) {
		if (++ended < readers.size())
		    return;
		stop();
	    }
	    sendEvent(new EndOfMediaEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
	}

	class TrackReader extends LoopThread {
	    private Track track;
	    private InputConnectable next;
	    private int chunk = 0;
	    private long position = 0;
	    private long seekTo = -1;

	    TrackReader(Track track, InputConnectable next) {
		this.track = track;
		this.next = next;
		setName("MovieSourceNode reader");
	    }

	    protected void process() {
		TChunkList list = track.getChunkList();
		long target;
		synchronized (this) {
		    target = seekTo;
		    seekTo = -1;
		}
		if (target >= 0) {
		    for (chunk = 0, position = 0; chunk < list.GetNumEntries()
			     && time(track, position + length(track, chunk)) <= target; chunk++)
			position += length(track, chunk);
		}
		Format f = track.getFormat();
		Data d = (Data)next.getContainer(f);
		if (chunk >= list.GetNumEntries()) {
		    d.setLength(Data.EOM);
		    next.putData(d);
		    pause();
		    trackEnded();
		    return;
		}
		int start = list.GetStartEntry(chunk);
		int len = list.GetEndEntry(chunk) - start;
		try {
		    synchronized (pss) {
			((Seekable)pss).seek(start);
			len = Math.max(readFrame(pss, d, len), 0);
		    }
		} catch (IOException e) {
		    next.putContainer(d);
		    pause();
		    sendEvent(new ConnectionErrorEvent(MovieSourceNode.this, e.getMessage()));
		    return;
		}
		d.setFormat(f);
		d.setLength(len);
		d.setPresentationTime(time(track, position));
		position += length(track, chunk++);
		next.putData(d);
	    }
	}

	class Out extends OutputPort {
	    private Track track;

	    Out(Track track) {
		this.track = track;
	    }

	    public Format getFormat() {
		return track.getFormat();
	    }

	    public void connectTo(InputConnectable port) {
		super.connectTo(port);
		readers.addElement(new TrackReader(track, port));
	    }
	}
    }
}
