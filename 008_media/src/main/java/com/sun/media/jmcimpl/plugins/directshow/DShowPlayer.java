/*
 * Implements the AbstractPlayerPeer plugin hooks for DirectShow by forwarding each playback call
 * to one DShowEngine. The engine is either passed in from the provider or media object, or
 * obtained in plugin_setSource through DShowEngine.canPlay with this player as a callback target.
 * plugin_provideCleanContext, or setting a null source, releases the engine. Most hooks
 * synchronize on the player. getMediaPeer builds a DShowMedia that shares this engine on demand.
 */
package com.sun.media.jmcimpl.plugins.directshow;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.control.VideoDataBuffer.Format;
import com.sun.media.jmcimpl.AbstractPlayerPeer;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.net.URI;

class DShowPlayer extends AbstractPlayerPeer implements PlayerPeer {

    private DShowEngine e = null;
    private DShowMedia mediaPeer = null;

    /**
     * Frames are treated as top-down unless the engine's video format is YV12, YUV_442 or YUV_444,
     * which flips platformCoordinatesTopDown to false.
     */
    private DShowPlayer()
        throws MediaException {
        super();
        e = null;
        mediaPeer = null;
        Format f = DShowEngine.getVideoFormat();
        super.platformCoordinatesTopDown = !((f == Format.YV12) || (f == Format.YUV_442) || (f == Format.YUV_444));
        earlyTaskLoop = true;

    }

    public DShowPlayer(DShowEngine theEngine, URI theURI)
        throws MediaException {

        this();
        // The engine is stored before setSource runs, so plugin_setSource sees a non-null e and
        // keeps it rather than opening a second engine for the same URI.
        e = theEngine;
        uri = theURI.normalize();
        setSource(theURI);
    }

    public DShowPlayer(URI theURI)
        throws MediaException {

        // With no engine yet, plugin_setSource has to open one through DShowEngine.canPlay.
        this();
        setSource(theURI);
    }

    public DShowPlayer(DShowMedia thePeer, DShowEngine theEngine, URI theURI)
        throws MediaException {

        this(theEngine, theURI);
        mediaPeer = thePeer;
    }

    /**
     * Returns null when there is neither an existing peer nor an engine. The DShowMedia(player,
     * engine) constructor drops its engine reference, so the engine stays owned by this player.
     */
    public synchronized MediaPeer getMediaPeer() {
        if (mediaPeer == null && e != null) {
            mediaPeer = new DShowMedia(this, e);
        }
        return mediaPeer;
    }

    public void finalize() {
        dispose();
    }

    protected synchronized double plugin_getMediaTime() {
        return e.getMediaTime(DShowPlayer.this);
    }

    protected synchronized boolean plugin_newFrame() {
        return e.newFrame(DShowPlayer.this);
    }

    protected synchronized void plugin_pause() {
        e.pause();
    }

    protected synchronized void plugin_start() {
        e.play();
    }

    protected synchronized void plugin_stop() {
        e.stop();
    }

    /**
     * Releases the engine; e is not used after this method is called.
     */
    protected synchronized void plugin_provideCleanContext() {
        // Releasing and then nulling e means later plugin calls that use the engine need a new
        // setSource first.
        if (null != e) {
            e.ReleaseResources();
        }
        e = null;
    }

    synchronized void sendMediaEvent(int eventID, long param) {
        getExecutor().execute(
            new Execute_mediaEvent(eventID));

    }

    protected synchronized void plugin_prerollMovie() {
        if (e != null) {
            synchronized (DShowPlayer.this) {
                e.preroll();
            }
        }
    }

    protected synchronized void plugin_setBalance(float newBalance) {
        e.setBalance(newBalance);
    }
    float g_fader = 0.0f;

    protected synchronized void plugin_setFader(float newFader) {
        // only stored; not passed to the engine
        g_fader = newFader;
    }

    protected synchronized void plugin_setRate(double newRate) {
        e.setRate(newRate);
    }

    /**
     * A null URI releases and clears the engine. Otherwise an existing engine is reused, and a new
     * one is requested only when none is held. earlyTaskLoop is set only when an engine is
     * actually available.
     */
    protected synchronized void plugin_setSource(URI uri) {
        if (null == uri) {
            if (null != e) {
                e.ReleaseResources();
            }
            e = null;
            return;
        }
        if (null == e) {
            e = DShowEngine.canPlay(uri, true, this);
        }
        if (null != e) {
            earlyTaskLoop = true;
        }
    }

    protected synchronized void plugin_setMediaTime(double time) {
        e.setMediaTime(time);
    }

    protected synchronized void plugin_setStopTime(double time) {
        e.setStopTime(time);
    }

    protected synchronized void plugin_setStartTime(double time) {
        e.setStartTime(time);
    }

    protected boolean plugin_endOfMedia() {
        return e.eom(this);
    }

    protected synchronized void plugin_getMovieProperties() {
        synchronized (DShowPlayer.this) {
            e.getMovieProperties(DShowPlayer.this);
        }
    }

    protected synchronized void plugin_setVolume(float newVolume) {
        newVolume = e.setVolume(newVolume);
    }

    @Override
    protected void plugin_transferFrame(final VideoDataBuffer db) {
        e.transferFrame(db);
    }

    @Override
    protected void plugin_transferFrame(int[] pixels, int frameWidth, int frameHeight) {
        e.transferFrame(pixels, frameWidth, frameHeight);
    }

    /**
     * Packs the values into NativePlayerPeerProperties for the superclass. The fader reported is
     * g_fader, the value last stored by plugin_setFader, not myFader.
     */
    void syncMovieProperties(
        int myWidth,
        int myHeight,
        double myDuration,
        double myRate,
        double myBufferProgressTime,
        double myMediaTime,
        float myVolume,
        float myBalance,
        float myFader) {

        NativePlayerPeerProperties nppProps = new NativePlayerPeerProperties();
        nppProps.imageWidth = myWidth;
        nppProps.imageHeight = myHeight;
        nppProps.duration = myDuration;
        nppProps.rate = myRate;
        nppProps.bufferProgressTime = myBufferProgressTime;
        nppProps.mediaTime = myMediaTime;
        nppProps.volume = myVolume;
        nppProps.balance = myBalance;
        nppProps.fader = this.g_fader;
        // Now, call super.
        super.syncMovieProperties(nppProps);

    }
}
