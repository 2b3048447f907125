/*
 * Plays a streaming source through a chain of three nodes: a source node, a decoder and a
 * renderer, joined by port name and timed by the mixer time base. The source must be a
 * StreamingMediaSource. createNodes must run before connectNodes, because connecting reads the
 * node fields that createNodes sets. Gain and mute changes go straight to the renderer once it
 * exists, and closing disconnects the source.
 */
package com.sun.media.content.streaming.audio;

import com.sun.media.MediaPlayer;
import com.sun.media.codec.audio.StreamingDecoder;
import com.sun.media.protocol.StreamingMediaSource;
import com.sun.media.protocol.streaming.StreamingAudioSourceNode;
import com.sun.media.renderer.audio.StreamingAudioRenderer;

import java.io.IOException;

import javax.media.GainChangeEvent;
import javax.media.IncompatibleSourceException;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.media.protocol.PushDataSource;

/**
 * Plays the audio of a streaming source as it comes: source node, decoder, renderer.
 */
public class StreamingAudioPlayer extends MediaPlayer {
    protected StreamingAudioSourceNode audioSourceNode;
    protected StreamingDecoder decoder;
    protected StreamingAudioRenderer audioRenderer;

    public StreamingAudioPlayer(PushDataSource s) {
	try {
	    setSource(s);
	} catch (IncompatibleSourceException e) {
	    // The checked exception is rethrown unchecked, so constructing the player with a wrong
	    // source fails at once.
	    throw new IllegalArgumentException(e);
	}
    }

    public StreamingAudioPlayer() {
    }

    public void setSource(DataSource s) throws IncompatibleSourceException {
	// Rejecting other sources here keeps the cast in createNodes valid.
	if (!(s instanceof StreamingMediaSource))
	    throw new IncompatibleSourceException();
	try {
	    super.setSource(s);
	} catch (IOException e) {
	    throw new IncompatibleSourceException();
	}
    }

    protected boolean createNodes() {
	// A source node that is already set means the nodes were built, so a second call adds no more
	// nodes.
	if (audioSourceNode != null)
	    return true;
	try {
	    audioSourceNode = new StreamingAudioSourceNode((StreamingMediaSource)getSource());
	} catch (IOException e) {
	    return false;
	}
	audioSourceNode.setProgressControl(progressControl);
	decoder = new StreamingDecoder();
	audioRenderer = new StreamingAudioRenderer();
	addNode(audioSourceNode);
	addNode(decoder);
	addNode(audioRenderer);
	return true;
    }

    protected boolean connectNodes() {
	// These port names must match the names the nodes register for their ports.
	audioSourceNode.getOutputPort("AudioOut").connectTo(decoder.getInputPort("AudioIn"));
	decoder.getOutputPort("AudioOut").connectTo(audioRenderer.getInputPort("AudioIn"));
	return true;
    }

    protected boolean audioEnabled() {
	return true;
    }

    protected boolean videoEnabled() {
	return false;
    }

    protected TimeBase getMasterTimeBase() {
	return mixerTimeBase;
    }

    public void gainChange(GainChangeEvent gce) {
	// A gain change that arrives before the nodes are built is dropped.
	if (audioRenderer != null)
	    audioRenderer.setGain(gce.getLevel());
    }

    public void muteChange(boolean mute) {
	if (audioRenderer != null)
	    audioRenderer.setMute(mute);
    }

    /**
     * Ends the source's session with the player.
     */
    protected void doClose() {
	if (getSource() != null)
	    getSource().disconnect();
    }
}
