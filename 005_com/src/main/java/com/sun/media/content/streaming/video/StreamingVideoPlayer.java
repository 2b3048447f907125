/*
 * Builds a video chain in place of the inherited audio one: a source node, a video decoder and a
 * renderer. createNodes and connectNodes are overridden without calling super, so no audio nodes
 * are built, and audio is reported as disabled. The source check, the closing and the gain and
 * mute handling come from the parent class; in this class no audio renderer is set, so gain and
 * mute changes do nothing.
 */
package com.sun.media.content.streaming.video;

import com.sun.media.codec.video.DefaultDecoder;
import com.sun.media.content.streaming.audio.StreamingAudioPlayer;
import com.sun.media.protocol.StreamingMediaSource;
import com.sun.media.protocol.streaming.StreamingSourceNode;
import com.sun.media.renderer.video.StreamingVideoRenderer;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.IOException;

import javax.media.TimeBase;
import javax.media.protocol.PushDataSource;

/**
 * Shows the video of a streaming source as it comes: source node, video decoder, renderer. The
 * source, its session and the closing are the streaming audio player's.
 */
public class StreamingVideoPlayer extends StreamingAudioPlayer {
    protected StreamingSourceNode videoSourceNode;
    protected DefaultDecoder videoDecoder;
    /**
     * The renderer is made with the player, unlike the other nodes, so getVisualComponent and
     * setVisualComponent work before createNodes runs.
     */
    protected StreamingVideoRenderer videoRenderer = new StreamingVideoRenderer();

    public StreamingVideoPlayer(PushDataSource s) {
	super(s);
    }

    public StreamingVideoPlayer() {
    }

    protected boolean createNodes() {
	// A source node that is already set means the nodes were built; calling again adds nothing.
	if (videoSourceNode != null)
	    return true;
	try {
	    videoSourceNode = new StreamingSourceNode((StreamingMediaSource)getSource());
	} catch (IOException e) {
	    return false;
	}
	videoSourceNode.setProgressControl(progressControl);
	videoRenderer.setFrameRateControl(frameRate);
	videoDecoder = new DefaultDecoder();
	addNode(videoSourceNode);
	addNode(videoDecoder);
	addNode(videoRenderer);
	return true;
    }

    protected boolean connectNodes() {
	videoSourceNode.getOutputPort("VideoOut").connectTo(videoDecoder.getInputPort("VideoIn"));
	videoDecoder.getOutputPort("VideoOut").connectTo(videoRenderer.getInputPort("VideoIn"));
	return true;
    }

    protected boolean audioEnabled() {
	return false;
    }

    protected boolean videoEnabled() {
	return true;
    }

    protected TimeBase getMasterTimeBase() {
	// Uses the system time base instead of the mixer's, because no audio is rendered to drive the
	// clock.
	return systemTimeBase;
    }

    public Component getVisualComponent() {
	return videoRenderer.getVisualComponent();
    }

    public void setVisualComponent(Component c, Rectangle r) {
	videoRenderer.setVisualComponent(c, r);
    }
}
