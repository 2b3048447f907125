/*
 * Defines the contract every player back end meets, so callers can drive playback, clock, audio,
 * video frames and events through one type. PeerManager creates instances through providers. When
 * only lightweight playback is wanted, it checks getCapabilities for isLightweight and disposes of
 * peers that lack it. The rendering methods have defaults, so a peer that does not paint in Java
 * still satisfies the interface.
 */
package com.sun.media.jmcimpl;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.event.MediaEvent;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import javax.swing.JComponent;
import javax.swing.JPanel;

public interface PlayerPeer
{
    /**
     * invalid has ordinal 0, outside the legal range the comment gives, and is the state
     * PlayerStateMachine starts in.
     */
    enum MediaState {
        invalid,        // 1 <= state <= 6 are legal states
        onlyHasURI,
        binding,
        mediaAvailable,
        prerolling,
        paused,
        playing
    }

    /**
     * Reported as a set by getCapabilities. Of these, PeerManager reads only isLightweight.
     */
    static enum Capabilities {
        isLightweight, supportsPositioning, supportsSeeking, supportsVolume, supportsBalance, supportsFader, supportsNotificationTimes, supportsRate
    }

    void setSource( URI source ) throws MediaException;

    MediaPeer getMediaPeer();

    void dispose();

    // CLOCK MANAGEMENT
    void start();

    void stop();

    void pause();

    void setMediaTime( double mediaTime ) throws MediaException;

    double getMediaTime();

    void setStartTime( double startTime ) throws MediaException;

    double getStartTime();

    void setStopTime( double stopTime ) throws MediaException;

    double getStopTime();

    double getDuration();

    void setRate( double rate );

    double getRate();

    // SOUND AND VIDEO CONTROL
    void setVolume( float vol );

    float getVolume();

    void setBalance( float bal );

    void getFrameData( VideoDataBuffer vDataBuffer );

    void releaseFrameData( VideoDataBuffer vDataBuffer );

    float getBalance();

    void setFader( float fader );

    float getFader();

    // AUTOMATION
    void setEventQueue( BlockingQueue<MediaEvent> queue );

    void setNotificationTimes( List<Double> times );

    void setAutoRepeat( boolean autoRepeat );

    void setResizeBehavior( VideoControl.ResizeBehavior resizePolicy );

    Set<Capabilities> getCapabilities();

    // Frame size of the movie, as reported by the peer.
    int getFrameWidth();

    int getFrameHeight();

    // VIDEO RENDERING, for peers that draw their frames in Java. A peer without one shows an
    // empty pane and paints nothing.
    default JComponent getMediaPane() {
        return new JPanel();
    }

    default void paintVideoFrame( Graphics g, Rectangle bounds ) {
    }

}
