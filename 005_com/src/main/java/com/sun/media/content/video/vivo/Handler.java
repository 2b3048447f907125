/*
 * Plays Vivo media by building a node graph on top of MediaPlayer: a StreamableSourceNode over the
 * data source, an optional audio or video decoder, and an audio and a video renderer. createNodes
 * builds the source node and both renderers once, and connectNodes then wires source to codec to
 * renderer for each enabled track, closes the renderer of a disabled track, and sets the master
 * time base and media length. Most other methods read movieSourceNode or the renderers, so they
 * expect createNodes to have succeeded. The zoom methods and doProcessEvent share width, height
 * and scale, and the control panel is built lazily and disposed on close.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.InputConnectable;
import com.sun.media.MediaController;
import com.sun.media.MediaDecoder;
import com.sun.media.MediaFilter;
import com.sun.media.MediaPlayer;
import com.sun.media.OutputConnectable;
import com.sun.media.SizeChangeEvent;
import com.sun.media.codec.video.DefaultDecoder;
import com.sun.media.format.video.YUVFormat;
import com.sun.media.protocol.reliable.StreamableSourceNode;
import com.sun.media.renderer.audio.AudioRenderer;
import com.sun.media.renderer.video.VideoRenderer;
import com.sun.media.ui.DefaultControlPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;

import javax.media.ControllerEvent;
import javax.media.GainChangeEvent;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

public class Handler extends MediaPlayer {

    /**
     * Built on first request by getControlPanelComponent and cast back to DefaultControlPanel in
     * doClose, so only that type may be stored here.
     */
    private Component playbackPanel;
    private StreamableSourceNode movieSourceNode;
    private MediaFilter aCodecNode, vCodecNode;
    private VideoRenderer videoRenderer;
    private AudioRenderer audioRenderer;
    /**
     * Set only after the source node and renderers have been added, so a failed createNodes can be
     * retried.
     */
    private boolean nodesHaveBeenCreated = false;
    /**
     * Stays null until connectNodes or deviceBusy sets it to the system time base.
     */
    private TimeBase masterTimeBase;
    /**
     * Starting from 1, zoomIn stops at 2 (1 to 2, then 2 is not below 2) and zoomOut stops at 0.25
     * (1, 0.5, 0.25); a SizeChangeEvent in doProcessEvent can set any value.
     */
    private float scale = 1;
    /**
     * connectNodes sets these to the unscaled source size; doProcessEvent overwrites them with the
     * event's size, which doZoom then multiplies by scale.
     */
    private int width,  height;
    /**
     * Kept so that a later createNodes can hand the caller's component and bounds to the new video
     * renderer.
     */
    private Component userRequestedComponent;
    private Rectangle userRequestedBounds;
    /**
     * Selectors passed to getCodecNode.
     */
    private static final int AUDIO_TRACK = 1;
    private static final int VIDEO_TRACK = 2;

    /**
     * Clearing the field after dispose makes getControlPanelComponent build a fresh panel if it is
     * asked for again.
     */
    protected void doClose() {

	if (playbackPanel != null) { // will create when needed
            ((DefaultControlPanel) playbackPanel).dispose();
            playbackPanel = null;
	}
    }

    protected TimeBase getMasterTimeBase() {
        return masterTimeBase;
    }

    protected void doStart() {
        super.doStart();
	playControl.setValue(true);
    }

    protected void doStop() {
        super.doStop();
	stopControl.setValue(true);
    }

    /**
     * Needs createNodes to have run; audio gets two buffers of the largest sound record, video one
     * of the largest video record, and the renderer is sized to the source frame.
     */
    protected void allocBuffers() {
        audioRenderer.allocBuffers(movieSourceNode.getMaxSoundSize(), 2);
        videoRenderer.allocBuffers(movieSourceNode.getMaxVideoSize(), 1);
	videoRenderer.setSize(movieSourceNode.getWidth(),
			      movieSourceNode.getHeight());
    }

    public void setSource(DataSource source)
	 throws java.io.IOException, IncompatibleSourceException {

	super.setSource(source);
    }

    /**
     * Creates the presentation format handler for vivo videos
     */
    protected boolean createNodes() {

	// Repeat calls return true without rebuilding anything.
	if (nodesHaveBeenCreated == true) // already created ?
	    return true;

	DataSource source;
	if (( source = getSource()) == null)
            return false;
	// create the PFH that will act as a source node
        try {
            // On either exception the method returns false with the flag still false, so nothing
            // has been added to the player yet.
            movieSourceNode = new StreamableSourceNode(getSource());
        } catch (IncompatibleSourceException e) {
            //  a streaming protocol handler that gives push data sources
            System.out.println("PushDataSource support is not implemented yet");
            return false;
        } catch (IOException e) {
            System.out.println("IOEception " + e);
            return false;
        }

	// The source node reports progress through the player's own progress control.
	movieSourceNode.setProgressControl(progressControl);

        //create the rederers
        audioRenderer = new AudioRenderer();
        videoRenderer = new VideoRenderer();
        // The user's component is applied before the renderer is added, so it is in place from the
        // start.
        if (userRequestedComponent != null)
            videoRenderer.setVisualComponent(userRequestedComponent, userRequestedBounds);
        //add the nodes to the player
        addNode(videoRenderer);
        addNode(audioRenderer, true);
        //add the source node to the player
        addNode(movieSourceNode);

	// Seeking and region selection are turned off for this player; getControlPanelComponent turns
	// seeking off again on the panel.
	regionControl.setEnable(false);
	regionControl.setEnabled(false);
	seekControl.setEnabled(false);

	nodesHaveBeenCreated = true;

	// Renderer controls are exposed through the player.
	addControls(audioRenderer.getControls());
        addControls(videoRenderer.getControls());
        
	videoRenderer.setFrameRateControl(frameRate);
        return true;
    }

    /**
     * Connect the source, codec and renderer nodes of the enabled tracks.
     */
    protected boolean connectNodes() {

        // Requires createNodes to have succeeded. A missing port makes this return false, possibly
        // after earlier links in the chain were already made.
        InputConnectable ic;
        OutputConnectable oc;

        // check if audio is enabled
        // if so connect source and decoder and decoder and renderer else
        // just remove the audio renderer

        if (movieSourceNode.getAudioEnable()) {

            // getCodecNode returns null for an unsupported audio format, which falls back to
            // feeding the source straight into the renderer.
            if ((aCodecNode = getCodecNode(AUDIO_TRACK)) != null) {

                oc = movieSourceNode.getOutputPort("AudioOut");
                ic = aCodecNode.getInputPort("AudioIn");
                if (oc == null || ic == null) {
                    System.err.println("Vivo Player:: Failed to connect: no ic or oc");
                    return false;
                }
                oc.connectTo(ic);

                //connect audio codec and renderer
                oc = aCodecNode.getOutputPort("AudioOut");
                ic = audioRenderer.getInputPort("AudioIn");
                if (oc == null || ic == null) {
                    System.err.println("Vivo Player:: Failed to connect: no ic or oc");
                    return false;
                }                
                oc.connectTo(ic);
            } else { //connect the source directly to the audio renderer
                oc = movieSourceNode.getOutputPort("AudioOut");
                ic = audioRenderer.getInputPort("AudioIn");
                if (oc == null || ic == null) {
                    System.err.println("Vivo Player:: Failed to connect: no ic or oc");
                    return false;
                }                
                oc.connectTo(ic);
            }
            // Same buffer layout as allocBuffers: two buffers of the largest sound record.
            audioRenderer.allocBuffers(movieSourceNode.getMaxSoundSize(), 2);
        } else {
            // With audio off, the renderer is taken out of the graph and closed rather than left
            // idle.
            removeNode(audioRenderer);
            audioRenderer.close();
        }        
        // check if video is enabled
        // if so connect source and decoder and decoder and renderer else
        // just remove the video renderer.

        if (movieSourceNode.getVideoEnable()) {
            // Unlike audio, video has no path that skips the decoder, so an unsupported format
            // fails the whole connection.
            if ((vCodecNode = getCodecNode(VIDEO_TRACK)) == null) {
                System.err.println("Unable to create codec for " +
                    movieSourceNode.getVideoFormat().getCodec());
                return false;
            }
            //connect source and codec
            oc = movieSourceNode.getOutputPort("VideoOut");
            ic = vCodecNode.getInputPort("VideoIn");
            if (oc == null || ic == null) {
                System.err.println("Vivo Player:: Failed to connect: no ic or oc");
                return false;
            }
            oc.connectTo(ic);
            ic.connectTo(oc);
            //connect decoder and renderer
            oc = vCodecNode.getOutputPort("VideoOut");
            ic = videoRenderer.getInputPort("VideoIn");
            if (oc == null || ic == null) {
                System.err.println("Vivo Player:: Failed to connect: no ic or oc");
                return false;
            }
            oc.connectTo(ic);
            //recompute size 
            int w = movieSourceNode.getWidth();
            int h = movieSourceNode.getHeight();
            // The third argument is w * h * 3, for example 230400 for a 320x240 frame.
            videoRenderer.setInputFormat(new YUVFormat(w, h, w * h * 3, 4, 1));
            
            // Recording the unscaled size and resetting scale to 1 makes later zooms start from
            // the source size.
            width = w;
            height = h;
            scale = 1;
            videoRenderer.setSize(w, h);
        } else {
            removeNode(videoRenderer);
            videoRenderer.close();
        }
        // The system clock is the master whether or not audio is present.
        masterTimeBase = MediaPlayer.systemTimeBase;
        // The media length is the source duration in nanoseconds.
        setMediaLength(movieSourceNode.getDuration().getNanoseconds());
        return true;
    }

    protected boolean audioEnabled() {
        // Before createNodes there is no source node, so no track counts as enabled.
        return (movieSourceNode != null) ? movieSourceNode.getAudioEnable() : false;
    }

    protected boolean videoEnabled() {
        return (movieSourceNode != null) ? movieSourceNode.getVideoEnable() : false;
    }

    /**
     * Handles a busy MediaController. If the audio renderer is busy and
     * there is a video track, audio is disabled and the player is slaved
     * to the system time base. Returns false if the controller cannot be
     * dropped.
     */
    protected boolean deviceBusy(MediaController mc) {
        if (mc instanceof AudioRenderer) {
            // With no video track, losing audio leaves nothing to play, so prefetch cannot
            // continue.
            if (movieSourceNode.getVideoEnable() == false) {
                System.out.println("Handler: deviceBusy: audio device busy and no video track. preftech fails");
                return false;
            } else {
		// Audio is dropped on the source first, so only video is produced once the player follows
		// the system clock.
		movieSourceNode.disableAudio();
                masterTimeBase = MediaPlayer.systemTimeBase;
                try {
                    slaveToMasterTimeBase(MediaPlayer.systemTimeBase);
		    return true;
                } catch (IncompatibleTimeBaseException e) {
                    System.out.println(e);
		    return false;
                }
            }
        }
	// Any other busy controller is accepted without change.
	return true;
    }

    public void flush() {
    }

    /**
     * Return the suitable codec for the supplied type 
     * @param type AUDIO_TRACK or VIDEO_TRACK
     */
    private MediaFilter getCodecNode(int type) {

	// For video an unsupported format is reported and null returned; for audio null is returned
	// silently; any other type also yields null.
	if (type ==  VIDEO_TRACK) {
	    MediaDecoder decoder = new DefaultDecoder();
	    if (!decoder.supports(movieSourceNode.getVideoFormat())) {
		System.err.println("Unsupported codec: " + 
		    movieSourceNode.getVideoFormat().getCodec());
		return null;
	    }
	    return decoder;

	} else if (type ==  AUDIO_TRACK) {

	    com.sun.media.codec.audio.DefaultDecoder adecoder =
	      new com.sun.media.codec.audio.DefaultDecoder();
	    if (adecoder.supports(movieSourceNode.getAudioFormat())) 
		 return adecoder;
	}
	return null;
    }

    /**
     * createNodes reads these only while building the renderer, so a call made after createNodes
     * does not reach that renderer from here.
     */
    public void setVisualComponent(Component c, Rectangle r) {
        super.setVisualComponent(c, r);
        userRequestedComponent = c;
        userRequestedBounds = r;
    }

    public Component getVisualComponent() {
        // The base class result is discarded; with no video, or before createNodes, this returns
        // null.
        super.getVisualComponent();
        
        if (videoEnabled()) {
            return videoRenderer.getVisualComponent();
        } 
        else {
            return null;
        }
    }

    public Component getControlPanelComponent() {
        // The base result is discarded. The panel is built once, told whether video exists, and
        // seeking is disabled on every call.
        super.getControlPanelComponent();

	if (playbackPanel == null) {
            playbackPanel = new DefaultControlPanel(this, videoEnabled());
	}
        seekControl.setEnabled(false);
        playbackControl.getSeek().setEnabled(false);
	return playbackPanel;

    }

    /**
     * loc is a fraction of the duration; for example 0.5 of a 60 s clip gives a media time of
     * 30,000,000,000 ns.
     */
    public void seek(float loc) {
        System.out.println(seekControl.getEnabled());
	setMediaTime(new Time((long)(loc * getDuration().getNanoseconds())));
    }
    
    /**
     * With width 320, height 240 and scale 2 this gives 640x480; listeners get the event before
     * the renderer is resized, and the panel follows the new width.
     */
    public void doZoom() {
	int newWidth = (int)(width * scale);
	int newHeight = (int)(height * scale);

	SizeChangeEvent e = new SizeChangeEvent(this, newWidth, 
						newHeight, scale);
	sendEvent(e);

	videoRenderer.setSize(newWidth, newHeight);
        
        if (playbackPanel != null)
	  playbackPanel.setSize(newWidth, 0);
        
    }

    public void zoomIn() {
	if (scale < 2f) {
	    scale *= 2f;
	    doZoom();
	}
    }
        
    public void zoomOut() {
	if (scale > 0.25f) {
	    scale /= 2f;
	    doZoom();
	}
    }
    
    /**
     * Takes scale and size straight from the event. Example: after an event of 640x480 at scale 2,
     * zoomOut sets scale 1 and doZoom gives 640x480 again, because width now holds the scaled
     * size. Other events are ignored.
     */
    public void doProcessEvent(ControllerEvent evt) {
        if (evt instanceof SizeChangeEvent) {
            scale = ((SizeChangeEvent)evt).getScale();
            sendEvent(evt);
            SizeChangeEvent e = (SizeChangeEvent)evt;
            width = e.getWidth();
            height = e.getHeight();
            videoRenderer.setSize(width, height);
            if (playbackPanel != null)
                playbackPanel.setSize(width, 0);
        }
    }
    
    public void gainChange(GainChangeEvent gce) {
        // The renderer exists only after createNodes, hence the null check.
        if (audioRenderer != null)
            audioRenderer.setGain(gce.getLevel());
    }
    
    public void muteChange(boolean mute) {
        if (audioRenderer != null)
            audioRenderer.setMute(mute);
    }

  /**
   * Returns the preferred size of the control panel, or 320x240 if there
   * is none yet.
   */
   public Dimension getPreferredSize() { 
      if (playbackPanel != null) {
          return playbackPanel.getPreferredSize();
      } else {
          return new Dimension(320, 240);
      }
   }
}
