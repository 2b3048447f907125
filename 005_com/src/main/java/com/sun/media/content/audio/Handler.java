/*
 * Plays audio-only content as a player that builds a fixed node graph. createNodes makes a source
 * node over the data source and an audio renderer. connectNodes then links source, decoder filter
 * and renderer through their "AudioOut" and "AudioIn" ports. createNodes must succeed before
 * connectNodes, flush and doRealize, which all read the node fields it sets. Gain and mute changes
 * go straight to the renderer, the rate is held at 1.0 and no visual component is offered.
 */
package com.sun.media.content.audio;

import com.sun.media.InputConnectable;
import com.sun.media.MediaFilter;
import com.sun.media.MediaPlayer;
import com.sun.media.OutputConnectable;
import com.sun.media.codec.audio.DefaultDecoder;
import com.sun.media.controls.StringControl;
import com.sun.media.protocol.reliable.AudioSourceNode;
import com.sun.media.renderer.audio.AudioRenderer;
import com.sun.media.ui.DefaultControlPanel;

import java.awt.Component;
import java.io.IOException;

import javax.media.GainChangeEvent;
import javax.media.GainControl;
import javax.media.NotRealizedError;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

public class Handler extends MediaPlayer 
{
    // Audio components
    protected AudioSourceNode audioSourceNode;
    /**
     * Set in createNodes; gainChange and muteChange check it for null because they can run before
     * the nodes exist.
     */
    protected AudioRenderer audioRenderer;
    private MediaFilter codecNode;
    /**
     * Makes createNodes idempotent: a later call returns true without building new nodes.
     */
    protected boolean nodesHaveBeenCreated = false;

    /**
     * Starts as the inherited mixer time base and is assigned it again once connectNodes has
     * linked the nodes.
     */
    private TimeBase masterTimeBase = mixerTimeBase;
    private Component controlComp;

    // exposed controls
    private StringControl audioProps;

    public Handler(DataSource ds) {
    }
    public Handler() {}
    /**
     * The superclass result is discarded and null is always returned, since this player has no
     * video to show.
     */
    public Component getVisualComponent() {
	super.getVisualComponent();

	return null;
    }

    public GainControl getGainControl() {
	return super.getGainControl();
    }

    /**
     * The panel is built on the first call and reused after that, until doClose disposes it and
     * clears the field so the next call builds a fresh one.
     */
    public Component getControlPanelComponent() {
	super.getControlPanelComponent();
	// create the controlcomp as required.
	if (controlComp == null)
	    controlComp = new DefaultControlPanel(this);
	return controlComp;
    }

    public void doClose()
    {
	if (controlComp != null)
	    ((DefaultControlPanel)controlComp).dispose();
	controlComp = null;
    }
    
    protected TimeBase getMasterTimeBase() {
	return masterTimeBase;
    }

    /**
     * Returns false with no nodes added when there is no data source or the source node cannot be
     * opened; in the second case the field is reset to null.
     */
    protected boolean createNodes() {
	if (nodesHaveBeenCreated)
	    return true;
	DataSource dataSource;
	if ((dataSource = getSource()) == null) {
	    System.err.println("DataSource has not been specified");
	    return false;
	}

	// Always create the source node.
	try {
	    audioSourceNode = new AudioSourceNode(getSource());
	} catch (IOException e) {
	    System.err.println("Handler: " + e.getMessage() + 
			       ": Unable to create AudioSourceNode");
	    audioSourceNode = null;
	    return false;
	}
	// Provide the progressControl and regionControl to
	// the source node.
	audioSourceNode.setProgressControl(progressControl);
	audioSourceNode.setRegionControl(regionControl);

	// Always create a audio renderer.
	audioRenderer = new AudioRenderer();

	// Both nodes are registered only after the source node has its progress and region controls,
	// and the renderer's controls are exposed only after a successful build.
	addNode(audioSourceNode);
	addNode(audioRenderer);
	nodesHaveBeenCreated = true;

	// Expose the renderer's controls.
	addControls(audioRenderer.getControls());

	return true;
    }

    /**
     * getCodecNode always returns a new decoder, so the chain is always source to decoder to
     * renderer. Each missing port stops with false, and links already made stay in place.
     */
    protected boolean connectNodes() {
	boolean CodecEnable = false;
	OutputConnectable outputConnectable;
	InputConnectable inputConnectable;

	// Check if we want to use the codec
	if ((codecNode = getCodecNode()) != null) {
	    CodecEnable = true;
	}

	if ((outputConnectable = audioSourceNode.getOutputPort("AudioOut"))
	    == null) {
	    System.err.println("Handler: Unable to get Output Port");
	    return false;
	}

	if (CodecEnable) {
	    if ((inputConnectable = codecNode.getInputPort("AudioIn"))
		== null) {
		System.err.println(
		    "(DVIAudio)Handler: Unable to get Input Port");
		return false;
	    }
	    outputConnectable.connectTo(inputConnectable);

	    if ((outputConnectable = codecNode.getOutputPort("AudioOut"))
		== null) {
		System.err.println(
		    "(DVIAudio)Handler: Unable to get Output Port");
		return false;
	    }

	}

	if ((inputConnectable = audioRenderer.getInputPort("AudioIn"))
	    == null) {
	    System.err.println("Handler: Unable to get Input Port");
	    return false;
	}
	outputConnectable.connectTo(inputConnectable);
	// Get the master timebase.
	masterTimeBase = mixerTimeBase;
	return true;
    }

    /**
     * The media length is stored in nanoseconds only when the superclass realize succeeds, and
     * audioSourceNode must already be set at that point.
     */
    protected final synchronized boolean doRealize() {
	if (super.doRealize()) {
	    // Set the media length now that we have a source node.
	    setMediaLength(audioSourceNode.getDuration().getNanoseconds());
	    return true;
	}
	return false;
    }

    protected boolean audioEnabled()
    {
	return true;
    }
    
    protected boolean videoEnabled()
    {
	return false;
    }
    /**
     * Needs the source node that createNodes builds.
     */
    public void flush() {
	audioSourceNode.flush();
    }

    private MediaFilter getCodecNode() {
	return (new DefaultDecoder());
    }

    protected final void doStart() {
	super.doStart();
    }

    protected void doStop() {
	super.doStop();
    }

    public void gainChange(GainChangeEvent gce) {
	if (audioRenderer != null) {
	    audioRenderer.setGain(gce.getLevel());
	}
    }

    public void muteChange(boolean mute) {
	if (audioRenderer != null) {
	    audioRenderer.setMute(mute);
	}
    }

    public float ORIGsetRate(float rateValue) {
	return super.setRate(1.0f);
    }

    public float setRate(float rate) {
	//
	// If this object is unrealized or still realizing, throw an
	// exception. Otherwise do nothing and return 1.0f as the rate.
	//
	if (state == 100 || state == 200)
	    throw new NotRealizedError(
		"Cannot set rate on an unrealized Player.");
	else
	    return 1.0f;
    }
}
