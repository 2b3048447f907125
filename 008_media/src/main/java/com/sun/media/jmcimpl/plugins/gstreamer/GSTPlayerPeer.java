/*
 * Plays a URI through a native GStreamer pipeline identified by the handle in peerInfo, where 0
 * means no pipeline. plugin_setSource creates the pipeline and hands it a FrameHolder and an
 * EventHandler. The EventHandler receives end-of-stream, preroll and media-info notices, and the
 * FrameHolder flags new frames and copies pixels. Transport, seek, rate and volume calls forward
 * to the handle when it is nonzero. plugin_getMovieProperties snapshots native state into the
 * inherited properties, which isSeekable and plugin_getMediaTime then read.
 * plugin_provideCleanContext stops and destroys the pipeline and resets the fields, and several
 * methods take the instance lock so they cannot overlap it.
 */
package com.sun.media.jmcimpl.plugins.gstreamer;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmcimpl.AbstractPlayerPeer;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.Utils;

import java.net.URI;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.EnumSet;

/**
 * A simple implementation of the PlayerPeer based on Gstreamer
 */
class GSTPlayerPeer extends AbstractPlayerPeer {

    /**
     * Success/failure for setState function.
     */
    private enum StateChangeReturn {

        FAILURE(0),
        SUCCESS(1),
        ASYNC(2),
        NO_PREROLL(3);
        private int value;

        StateChangeReturn(int value) {
            this.value = value;
        }

        /**
         * Linear search over the four constants: 3 maps to NO_PREROLL, while any code without a
         * match, e.g. 7, maps to FAILURE.
         */
        static StateChangeReturn forInt(int value) {
            for (StateChangeReturn item : StateChangeReturn.values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return FAILURE;
        }
    }

    // private interface

    private long peerInfo;
    /**
     * Assigned by the media-info callback once the pipeline reports stream details; while it is
     * null, frame sizes are reported as 0.
     */
    private GSTMediaPeer mediaPeer;

    private native long nativeSetURI(String uriString, Object frameHolder, Object eventHandler);

    private native void nativeDestroyPeer(long nativeInfo);

    private native int nativePlay(long nativeInfo);

    private native int nativePause(long nativeInfo);

    private native int nativeStop(long nativeInfo);

    private native void nativeSetMediaTime(long nativeInfo, long mediaTime, double rate);

    private native void nativeSetRate(long nativeInfo, double rate);

    private native void nativeSetVolume(long nativeInfo, double volume);

    private native void nativeSetStopTime(long nativeInfo, long stopTime, double rate);

    private native void nativeSetStartTime(long nativeInfo, long startTime, double rate);

    /**
     * Last rate accepted by plugin_setRate; a value of 0 marks a pause caused by the rate rather
     * than by the caller.
     */
    private double rate = 1.0;
    /**
     * Set by the end-of-stream callback; while true, the reported media time equals the duration.
     * Cleared by seeking and by cleanup.
     */
    private boolean stateEOS = false;
    /**
     * Both this and eventHandler are handed to nativeSetURI; their private methods have no callers
     * in this class.
     */
    private FrameHolder frameHolder = new FrameHolder();
    private EventHandler eventHandler = new EventHandler();

    // AbstractPlayerPeer implementation

    @Override
    protected synchronized void plugin_setSource(URI uri) {
        if (uri != null) {
            // The returned handle is 0 when no pipeline could be created for the normalized URI
            // string.
            peerInfo = nativeSetURI(GSTUtils.normalize(uri).toString(), frameHolder, eventHandler);
            if (peerInfo == 0) {
                throw new MediaException("Could not create GStreamer peer");
            }

            // Event 100 is posted only after a nonzero handle has been stored.
            sendMediaEvent(100);
        }
    }

    @Override
    protected synchronized void plugin_provideCleanContext() {
        // A second call finds peerInfo already 0 and does nothing.
        if (peerInfo != 0) {
            // Stop the pipe synchronously before destroying it.
            plugin_stop();
            nativeDestroyPeer(peerInfo);
            // With the handle zeroed, the handle checks in the other plugin_ methods and in
            // queryProperties skip their native calls.
            peerInfo = 0;
            mediaPeer = null;
            rate = 1.0;
            stateEOS = false;
        }
    }

    /**
     * Snapshots native state and the Java fields together under the instance lock, then syncs them
     * outside it. When there is no handle, nothing is synced.
     */
    @Override
    protected void plugin_getMovieProperties() {
        AbstractPlayerPeer.NativePlayerPeerProperties result =
                new AbstractPlayerPeer.NativePlayerPeerProperties();
        synchronized (this) {
            // Queried under the lock, so cleanup cannot destroy the pipeline during the query.
            MovieProperties props = MovieProperties.queryProperties(peerInfo);
            if (props == null) {
                return;
            }
            result.imageWidth = (mediaPeer != null) ? mediaPeer.getFrameWidth() : 0;
            result.imageHeight = (mediaPeer != null) ? mediaPeer.getFrameHeight() : 0;
            result.duration = props.getDuration();
            // At end of stream the pipeline position is ignored and the duration is reported, so a
            // 120-second clip reads 120.0.
            result.mediaTime = stateEOS ? result.duration : props.getMediaTime();
            result.volume = props.getVolume();
            // Reports the Java-side rate, which is 0 after a rate-induced pause.
            result.rate = rate;
        }
        syncMovieProperties(result);
    }

    /**
     * Capabilities are rebuilt from scratch on each call; seeking is offered only for a finite
     * duration, the same test isSeekable applies.
     */
    @Override
    protected void setCaps(AbstractPlayerPeer.NativePlayerPeerProperties nppProps) {
        nppProps.caps = EnumSet.noneOf(PlayerPeer.Capabilities.class);
        nppProps.caps.add(PlayerPeer.Capabilities.isLightweight);
        nppProps.caps.add(PlayerPeer.Capabilities.supportsRate);
        nppProps.caps.add(PlayerPeer.Capabilities.supportsVolume);
        if (nppProps.duration != Double.POSITIVE_INFINITY) {
            // rough test of seekability
            nppProps.caps.add(PlayerPeer.Capabilities.supportsSeeking);
        }
    }

    /**
     * Pausing the pipeline prerolls it. On a NO_PREROLL result, event 101 is sent here at once;
     * this is the same id handle_preroll sends.
     */
    @Override
    protected void plugin_prerollMovie() {
        if (peerInfo != 0) {
            StateChangeReturn ret = StateChangeReturn.forInt(nativePause(peerInfo));
            if (ret == StateChangeReturn.NO_PREROLL) {
                sendMediaEvent(101);
            }
        }
    }

    /**
     * The state-change code returned by nativePlay, nativePause and nativeStop is not examined by
     * these three methods.
     */
    @Override
    protected void plugin_start() {
        if (peerInfo != 0) {
            nativePlay(peerInfo);
        }
    }

    @Override
    protected void plugin_pause() {
        if (peerInfo != 0) {
            nativePause(peerInfo);
        }
    }

    @Override
    protected void plugin_stop() {
        if (peerInfo != 0) {
            nativeStop(peerInfo);
        }
    }

    /**
     * Seekability is checked before the handle, so a non-seekable source throws even when there is
     * no pipeline.
     */
    @Override
    protected void plugin_setMediaTime(double time) {
        if (!isSeekable()) {
            throw new MediaException("Seeking is not available");
        }
        if (peerInfo != 0) {
            // here we clip against the duration
            time = Utils.reduceValue(time, 0.0, getDuration());
            // Seconds are converted with GSTUtils.toNanoseconds and sent together with the current
            // rate.
            nativeSetMediaTime(peerInfo, GSTUtils.toNanoseconds(time), getRate());
        }
        // Cleared even without a handle, so after a seek the reported media time comes from the
        // pipeline again.
        stateEOS = false;
    }

    @Override
    protected void plugin_setStopTime(double time) {
        if (peerInfo != 0) {
            // here we clip against the duration
            time = Utils.reduceValue(time, 0.0, getDuration());
            nativeSetStopTime(peerInfo, GSTUtils.toNanoseconds(time), getRate());
        }
    }

    /**
     * Unlike plugin_setMediaTime, neither this method nor plugin_setStopTime checks seekability
     * first.
     */
    @Override
    protected void plugin_setStartTime(double time) {
        if (peerInfo != 0) {
            time = Utils.reduceValue(time, 0.0, getDuration());
            nativeSetStartTime(peerInfo, GSTUtils.toNanoseconds(time), getRate());
        }
    }

    /**
     * Trace: from rate 1.0, setRate(0) calls pause() and stores 0; a following setRate(1.5) calls
     * nativeSetRate(1.5) and then start(), because the stored rate was 0. A rate equal to the
     * stored one returns at once.
     */
    @Override
    protected void plugin_setRate(double newRate) {
        if (newRate != rate) {
            // An attempt to set rate to 0 will simply cause a pause.
            if ((peerInfo == 0) || (newRate == 0)) {
                // pause() and start() are the inherited public controls, not the plugin_ methods.
                pause();
            } else {
                nativeSetRate(peerInfo, newRate);
                // If we were previously paused by a zero rate, restart the pipe.
                if (rate == 0) {
                    start();
                }
            }
            // Stored even when there is no handle, so the next properties snapshot reports it.
            rate = newRate;
        }
    }

    /**
     * Runs under the instance lock, so it cannot overlap plugin_provideCleanContext destroying the
     * handle.
     */
    @Override
    protected synchronized void plugin_setVolume(float volume) {
        if (peerInfo != 0) {
            nativeSetVolume(peerInfo, volume);
        }
    }

    @Override
    protected void plugin_setBalance(float newBalance) {
        // not supported
    }

    @Override
    protected void plugin_setFader(float fader) {
        // not supported
    }

    /**
     * hasNewFrame reads and clears the flag, so each render is reported once; a second call with
     * no render in between returns false.
     */
    @Override
    protected boolean plugin_newFrame() {
        return frameHolder.hasNewFrame();
    }

    @Override
    protected void plugin_transferFrame(int pixels[], int frameWidth, int frameHeight) {
        frameHolder.transferFrame(pixels, frameWidth, frameHeight);
    }

    /**
     * Fills the caller's VideoDataBuffer with an XRGB frame sized from mediaPeer, reusing its
     * IntBuffer when it fits.
     */
    @Override
    protected void plugin_transferFrame(VideoDataBuffer db) {
        int width;
        int height;

        if (mediaPeer == null) {
            db.setBuffer(null);
            return;
        }
        width = mediaPeer.getFrameWidth();
        height = mediaPeer.getFrameHeight();
        // Number of ints in one frame; for example, 640 by 480 gives 307200.
        int bSize = width * height;
        if (bSize == 0) {
            // we don't have a frame right now.
            // Return with a null buffer but propagate width and height (not Format)
            db.setWidth(width);
            db.setHeight(height);
            db.setBuffer(null);
            return;
        }

        Buffer b = db.getBuffer();
        IntBuffer ib = null;
        // Only an array-backed IntBuffer of exactly bSize ints is kept, because the pixels are
        // written through ib.array().
        if (b instanceof IntBuffer) {
            ib = (IntBuffer) b;
            // A buffer of a different size cannot be reused.
            if (ib.capacity() != bSize || !ib.hasArray()) {
                ib = null;

            }
        }
        b = null; // release back buffer if b was not null
        if (ib == null) {
            // A newly allocated heap buffer is array-backed, which the ib.array() call below
            // requires.
            b = ib = IntBuffer.allocate(bSize);
        }
        db.setBuffer(ib);
        ib.clear(); // as a safety precaution. Keeps position and limit in a consistent state.

        // width and height are set before the format
        db.setWidth(width);
        db.setHeight(height);
        db.setFormat(VideoDataBuffer.Format.XRGB);

        // The native transfer writes the pixels straight into the buffer's backing array.
        frameHolder.transferFrame(ib.array(), width, height);
    }

    /**
     * Synchronized like handle_media_info, which assigns this field.
     */
    @Override
    public synchronized MediaPeer getMediaPeer() {
        return mediaPeer;
    }

    // helper classes

    private class EventHandler {

        /**
         * Only marks end of stream; the position argument is not used.
         */
        private void handle_eos(long position) {
            synchronized (GSTPlayerPeer.this) {
                stateEOS = true;
            }
        }

        private void handle_buffering(int percent) {
            // not handled
        }

        /**
         * Posts event 101, the same id that plugin_prerollMovie sends for a NO_PREROLL result.
         */
        private void handle_preroll() {
            sendMediaEvent(101);
        }

        /**
         * uri is the inherited source field; a null mediaInfo sets mediaPeer to null and caches
         * nothing.
         */
        private void handle_media_info(GSTMediaInfo mediaInfo) {
            synchronized (GSTPlayerPeer.this) {
                mediaPeer = GSTMediaPeer.createMediaPeer(uri, mediaInfo);
            }
        }
    }

    private class FrameHolder {
        // package private interface

        private native void nativeTransferFrame(long peerInfo, int[] pixels, int frameWidth, int frameHeight);

        /**
         * Set by preroll and render, and cleared by hasNewFrame.
         */
        private boolean newFrameFlag = false;

        private void preroll() {
            render();
        }

        private void render() {
            newFrameFlag = true;
        }

        public synchronized boolean hasNewFrame() {
            boolean result = newFrameFlag;
            newFrameFlag = false;
            return result;
        }

        /**
         * Synchronized on the FrameHolder, so transfers are serialized with hasNewFrame; the
         * handle is read from the enclosing peer.
         */
        public synchronized void transferFrame(int pixels[], int frameWidth, int frameHeight) {
            nativeTransferFrame(peerInfo, pixels, frameWidth, frameHeight);
        }
    }

    /**
     * Holds the values from one native query; duration and media time stay raw longs until
     * GSTUtils.toSeconds converts them.
     */
    private static class MovieProperties {

        private static native MovieProperties nativeQueryProperties(long peerInfo);

        private long duration;
        private long mediaTime;
        private double volume;

        private MovieProperties(long duration, long mediaTime, double volume) {
            this.duration = duration;
            this.mediaTime = mediaTime;
            this.volume = volume;
        }

        static MovieProperties queryProperties(long peerInfo) {
            // A zero handle means no query and a null result, which plugin_getMovieProperties
            // treats as nothing to sync.
            return (peerInfo != 0) ? nativeQueryProperties(peerInfo) : null;
        }

        double getDuration() {
            return GSTUtils.toSeconds(duration);
        }

        double getMediaTime() {
            return GSTUtils.toSeconds(mediaTime);
        }

        float getVolume() {
            return (float) volume;
        }
    }

    /**
     * The event is handed as an Execute_mediaEvent to the executor from getExecutor rather than
     * delivered inline.
     */
    private void sendMediaEvent(int eventID) {
        getExecutor().execute(new AbstractPlayerPeer.Execute_mediaEvent(eventID));
    }

    /**
     * Reads the last synced duration under the currentProps lock; an infinite duration means
     * seeking is refused.
     */
    private final boolean isSeekable() {
        synchronized (currentProps) {
            return (currentProps.duration != Double.POSITIVE_INFINITY);
        }
    }

    /**
     * Always false; end of stream is tracked through stateEOS and reported as media time instead.
     */
    @Override
    protected boolean plugin_endOfMedia() {
        return false;
    }

    /**
     * Answers from the last synced snapshot rather than querying the pipeline.
     */
    @Override
    protected double plugin_getMediaTime() {
        synchronized (currentProps) {
            return currentProps.mediaTime;
        }
    }
}
