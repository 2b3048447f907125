/*
 * Plays a media source in lightweight mode by driving a CoreVideoMedia peer and handing its
 * decoded frames out as VideoDataBuffer objects. The base player calls plugin_newFrame to pull one
 * pending frame from the peer and plugin_transferFrame to move it into the caller's buffer, and
 * the caller later hands it back through releaseFrameData. Frames given out are tracked in two
 * identity maps keyed by their nio Buffer: live frames, and frames still locked when the live map
 * was flushed. Rate changes are stored and reach the peer only while playing, and start, stop,
 * pause and teardown all flush the frame maps.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.OperationUnsupportedException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.event.SizeChangedEvent;
import com.sun.media.jmcimpl.AbstractPlayerPeer;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.net.URI;
import java.nio.Buffer;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * The CoreVideoPlayer is a player implementation that provides support for the
 * lightweight playback mode via the corevideo native library. The class follows
 * the design specifications as outlined in {@link com.sun.media.jmcimpl.PlayerPeer PlayerPeer}.
 */
class CoreVideoPlayer extends AbstractPlayerPeer implements PlayerPeer {

    private float fader = 0;
    private CoreVideoMedia mediaPeer = null;
    /**
     * While true, plugin_setRate only records the rate; plugin_start clears it, and pause and stop
     * set it again.
     */
    private boolean deferRateChange = true;
    private VideoDataBuffer.Format[] supportedPixelFormats;
    /**
     * Frames already given to callers, keyed by nio Buffer with identity comparison so distinct
     * buffers with equal contents stay separate; holding this map as a lock also guards
     * nextVideoFrame.
     */
    private final IdentityHashMap videoBufferList = new IdentityHashMap(64);
    /**
     * Frames that were still locked when the live map was flushed; releaseFrameData disposes each
     * one once the caller hands it back.
     */
    private final IdentityHashMap staleBufferList = new IdentityHashMap(8);
    /**
     * Frame fetched by plugin_newFrame and not yet taken by plugin_transferFrame; at most one is
     * held, and no new frame is fetched until this one is taken.
     */
    private CoreVideoBuffer nextVideoFrame = null;
    /**
     * Size of the previous frame, starting at 0 by 0 so the first frame with a nonzero size raises
     * a SizeChangedEvent.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    public CoreVideoPlayer(VideoDataBuffer.Format[] pixFormats) throws MediaException {
        super();
        earlyTaskLoop = true;
        deferRateChange = true;
        mediaPeer = null;
        // A null format list falls back to XRGB alone, so getPixelFormats never returns null.
        if (null == pixFormats) {
            pixFormats = new VideoDataBuffer.Format[]{VideoDataBuffer.Format.XRGB};
        }
        supportedPixelFormats = pixFormats;
    }

    public CoreVideoPlayer(final CoreVideoMedia thePeer, VideoDataBuffer.Format[] pixFormats) throws MediaException {
        this(pixFormats);
        setMedia(thePeer);
    }

    @Override
    public synchronized MediaPeer getMediaPeer() {
        return mediaPeer;
    }

    /**
     * Returns the list of supported pixel formats.
     *
     * @return The supported pixel formats of the player implementation.
     */
    public VideoDataBuffer.Format[] getPixelFormats() {
        return supportedPixelFormats;
    }

    @Override
    public void finalize() {
        dispose();
    }

    @Override
    protected synchronized double plugin_getMediaTime() {
        if (null != mediaPeer) {
            return mediaPeer.getMediaTime();
        }
        // With no media attached the time is negative infinity rather than zero, which keeps "no
        // media" apart from the start of a movie.
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Reports whether a frame is waiting, fetching from the peer only when none is pending, so
     * repeated calls before a transfer do not drop frames. A change in width or height from the
     * previous frame fires a SizeChangedEvent stamped with the peer's media time; e.g. frames of
     * 640x480 then 1280x720 raise one event carrying 1280 and 720. Without a peer it throws
     * OperationUnsupportedException.
     */
    @Override
    protected synchronized boolean plugin_newFrame() {
        if (null != mediaPeer) {
            synchronized (videoBufferList) {
                if (null == nextVideoFrame) {
                    nextVideoFrame = mediaPeer.getNextFrame();
                    if (null != nextVideoFrame) {
                        if (lastWidth != nextVideoFrame.getWidth() || lastHeight != nextVideoFrame.getHeight()) {
                            lastWidth = nextVideoFrame.getWidth();
                            lastHeight = nextVideoFrame.getHeight();
                            sendEvent(new SizeChangedEvent(mediaPeer.getMediaTime(), "Size Changed", this, lastWidth, lastHeight));
                        }
                    }
                }
            }
            return (null != nextVideoFrame);
        } else {
            throw new OperationUnsupportedException("bad movie : " + uri);
        }
    }

    @Override
    protected synchronized void plugin_pause() {
        if (null != mediaPeer) {
            // Rate changes made while paused are only remembered; plugin_start applies them.
            deferRateChange = true;
            mediaPeer.stop();
            ClearVideoBufferList();
        }
    }

    @Override
    protected synchronized void plugin_start() {
        if (null != mediaPeer) {
            // The stored rate is applied before play so the peer starts at the last rate requested
            // while stopped or paused.
            deferRateChange = false;
            native_SetRate(g_lastRateSet);
            mediaPeer.play();
            ClearVideoBufferList();
        }
    }

    @Override
    protected synchronized void plugin_stop() {
        if (null != mediaPeer) {
            deferRateChange = true;
            mediaPeer.stop();
            ClearVideoBufferList();
        }
    }

    @Override
    protected synchronized void plugin_provideCleanContext() {
        ReleaseResources();
    }

    /**
     * Stops, closes and drops the peer while holding the currentImagePump lock, so other code
     * synchronized on that object cannot run during teardown; the frame maps are flushed
     * afterwards. Does nothing when no peer is attached.
     */
    private void ReleaseResources() {
        if (null != mediaPeer) {
            synchronized (currentImagePump) {
                mediaPeer.stop();
                mediaPeer.close();
                mediaPeer = null;
                ClearVideoBufferList();
            }
        }
    }

    private void native_SetRate(final double newRate) {
        if (null != mediaPeer) {
            mediaPeer.setRate(newRate);
        }
    }

    @Override
    protected synchronized void plugin_prerollMovie() {
        if (null != mediaPeer) {
            processPluginEvent(101);
        }
    }

    @Override
    protected synchronized void plugin_setBalance(final float newBalance) {
        if (null != mediaPeer) {
            mediaPeer.setBalance(newBalance);
        }
    }
    float g_fader = 0;

    @Override
    protected synchronized void plugin_setFader(final float newFader) {
        // The fader value is only stored and reported back through syncMovieProperties; it is not
        // sent to the peer.
        g_fader = newFader;
    }

    double g_lastRateSet = 1.0;

    @Override
    protected synchronized void plugin_setRate(final double newRate) {
        // The rate is remembered in every case so plugin_start can re-apply it; it reaches the
        // peer at once only while playing.
        g_lastRateSet = newRate;
        if (!deferRateChange) {
            native_SetRate(newRate);
        }
    }

    /**
     * Setting the same peer again does nothing; a different peer first releases the current one,
     * and only a non-null new peer triggers plugin event 100, so passing null just detaches.
     */
    private synchronized void setMedia(final CoreVideoMedia newPeer) {
        if (newPeer == mediaPeer) {
            return;
        } else if (null != mediaPeer) {
            ReleaseResources();
        }

        mediaPeer = newPeer;

        if (null != mediaPeer) {
            processPluginEvent(100);
        }
    }

    @Override
    protected synchronized void plugin_setSource(final URI uri) {
        // A null source closes and detaches the current media instead of creating a peer.
        if (null == uri) {
            ReleaseResources();
            return;
        }
        setMedia(new CoreVideoMedia(uri, this));
    }

    @Override
    protected synchronized void plugin_setMediaTime(final double time) {
        if (null != mediaPeer) {
            mediaPeer.setMediaTime(time);
        }
    }

    @Override
    protected synchronized void plugin_setStopTime(final double time) {
        /* No action. */
    }

    @Override
    protected synchronized void plugin_setStartTime(final double time) {
        /* No action. */
    }

    @Override
    protected boolean plugin_endOfMedia() {
        return false;
    }

    @Override
    protected synchronized void plugin_getMovieProperties() {
        // The null check matters because syncMovieProperties reads mediaPeer without one.
        if (null != mediaPeer) {
            mediaPeer.updateMovieProperties();
            syncMovieProperties();
        }
    }

    private double getProgressTime() {
        double time = Double.NEGATIVE_INFINITY;

        if (null != mediaPeer) {
            time = mediaPeer.getAvailableDuration();
        }
        return time;
    }

    /**
     * Copies the peer's size, duration, rate, buffered duration, media time, volume and balance,
     * plus the locally stored fader, into a new properties object for the base class. A peer must
     * be attached before calling.
     */
    protected final void syncMovieProperties() {
        final NativePlayerPeerProperties newProperties = new NativePlayerPeerProperties();

        newProperties.imageWidth = mediaPeer.getMovieWidth();
        newProperties.imageHeight = mediaPeer.getMovieHeight();
        newProperties.duration = mediaPeer.getDuration();
        newProperties.rate = mediaPeer.getRate();
        newProperties.bufferProgressTime = getProgressTime();
        newProperties.mediaTime = mediaPeer.getMediaTime();
        newProperties.volume = mediaPeer.getVolume();
        newProperties.balance = mediaPeer.getBalance();
        newProperties.fader = g_fader;
        syncMovieProperties(newProperties);
    }

    @Override
    protected synchronized void plugin_setVolume(final float volume) {
        if (null != mediaPeer) {
            mediaPeer.setVolume(volume);
        }
    }

    @Override
    protected void plugin_transferFrame(final int[] pixels, final int frameWidth, final int frameHeight) {
        /* Not implemented */
    }

    /**
     * Moves the pending frame into dataBuffer and clears it, so each fetched frame is handed out
     * once; with no frame pending, the caller's buffer is left null. The frame is registered in
     * the live map so releaseFrameData can find and unlock it later.
     */
    @Override
    protected void plugin_transferFrame(VideoDataBuffer dataBuffer) {
        CoreVideoBuffer videoBuffer = null;

        synchronized (videoBufferList) {
            videoBuffer = nextVideoFrame;
            nextVideoFrame = null;
            dataBuffer.setBuffer(null);
            if (null != videoBuffer) {
                Buffer nioBuf = videoBuffer.getBuffer();

                nioBuf.rewind();
                // A reused nio buffer keeps its first mapping.
                if (!videoBufferList.containsKey(nioBuf)) {
                    videoBufferList.put(nioBuf, videoBuffer);
                }
                dataBuffer.setBuffer(nioBuf);
                dataBuffer.setWidth(videoBuffer.getWidth());
                dataBuffer.setHeight(videoBuffer.getHeight());
                dataBuffer.setLineStride(videoBuffer.getLineStride());
                dataBuffer.setFormat(videoBuffer.getFormat());
            }
        }
    }

    /**
     * Takes the buffer back from data and unlocks the frame that owns it. A frame in the live map
     * is only unlocked and stays mapped until the next flush; a frame found only in the stale map
     * is unlocked, disposed and removed. Buffers in neither map are ignored.
     */
    @Override
    public void releaseFrameData(VideoDataBuffer data) {
        Buffer buf = data.getBuffer();

        data.setBuffer(null);
        if (null != buf) {
            CoreVideoBuffer cvBuf = null;

            synchronized (videoBufferList) {
                if (videoBufferList.containsKey(buf)) {
                    cvBuf = (CoreVideoBuffer) videoBufferList.get(buf);
                    if (null != cvBuf) {
                        cvBuf.unlock();
                    }
                }
            }
            if (null == cvBuf) {
                synchronized (staleBufferList) {
                    if (staleBufferList.containsKey(buf)) {
                        cvBuf = (CoreVideoBuffer) staleBufferList.get(buf);
                        if (null != cvBuf) {
                            cvBuf.unlock();
                            cvBuf.dispose();
                            staleBufferList.remove(buf);
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties the live map: unlocked frames are disposed at once, while locked ones, still held by
     * a caller, move to the stale map under their nio buffer. The pending frame, never handed out,
     * is unlocked and disposed. Then the stale map is swept and frames unlocked since are disposed
     * and removed.
     */
    private void ClearVideoBufferList() {

        synchronized (videoBufferList) {
            Iterator iter = videoBufferList.values().iterator();

            while (iter.hasNext()) {
                CoreVideoBuffer buf = (CoreVideoBuffer) iter.next();

                if (null != buf) {
                    if (!buf.isLocked()) {
                        buf.dispose();
                    } else {
                        synchronized (staleBufferList) {
                            staleBufferList.put(buf.getBuffer(), buf);
                        }
                    }
                }
                iter.remove();
            }
            videoBufferList.clear();

            if (null != nextVideoFrame) {
                nextVideoFrame.unlock();
                nextVideoFrame.dispose();
                nextVideoFrame = null;
            }
        }

        // examine all of the left over buffers
        synchronized (staleBufferList) {
            Iterator iter = staleBufferList.values().iterator();

            while (iter.hasNext()) {
                CoreVideoBuffer buf = (CoreVideoBuffer) iter.next();

                if (null != buf) {
                    if (!buf.isLocked()) {
                        buf.dispose();
                        iter.remove();
                    }
                }
            }
        }
    }
}
