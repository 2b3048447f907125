/*
 * Drives a native Flash object through a long handle, where zero means no object or one already
 * released. The constructor creates the object and starts a daemon monitor thread that polls the
 * native playing state and posts started and stopped events to the queue given by setEventQueue.
 * setSource must run before size queries: it probes the URI with FlashMedia, checks the required
 * Flash version and hands the URI to the native side. Many controls are no-ops that return fixed
 * values, and transport calls do nothing once the handle is zero.
 */
package com.sun.media.jmcimpl.plugins.flash;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnsupportedException;
import com.sun.media.jmc.OperationUnsupportedException;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.event.MediaEvent;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.VideoRendererEvent;
import com.sun.media.jmcimpl.MediaNetworkProvider;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

class FlashPlayer implements PlayerPeer {
    private static final boolean trace = false;
    private final boolean useEDT = true;
    private long id = 0;
    private BlockingQueue <MediaEvent> eventQueue = null;
    private FlashMedia mediaPeer = null;
    private MonitorThread monitorThread = new MonitorThread(this);
    
    static {
        // The native library must initialize before any instance exists; throwing here makes the
        // class fail to initialize, so no constructor can run.
        if (!nInit()) {
            throw new MediaException("could not initialize FlashPlayer native lib");
        }
        MediaNetworkProvider.activate();
    }

    public FlashPlayer() throws MediaException {
        this(true);
    }

    public FlashPlayer(boolean lightweight) throws MediaException {
        // A zero handle aborts construction before the monitor thread starts, so no thread is left
        // polling a missing object.
        id = nCreate(lightweight);
        if (id == 0) {
            throw new MediaException("Could not create native Flash object");
        }
        monitorThread.start();
        nSetBGColor(id, 0);
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable t) {
            // ignored
        }
        // Releases the native object if dispose was never called; zeroing the handle ensures it is
        // freed only once.
        if (id != 0) {
            nFinalize(id);
            id = 0;
        }
    }

    public void setSource(URI uri) throws MediaException {
        if (id == 0) {
            throw new MediaUnsupportedException("no native Flash object");
        }
        mediaPeer = new FlashMedia(uri);
        int ver = nGetFlashVersion(id);
        // The version packs the major number in the upper 16 bits and the minor in the lower:
        // 0x000A0002 gives 10.2, so a file needing version 11 is rejected.
        int verMajor = ver >> 16, verMinor = ver & 0xffff;
        if (mediaPeer.flashVersionRequired > verMajor) {
            throw new MediaUnsupportedException("the media requires Flash "
                    + mediaPeer.flashVersionRequired + ", currently installed Flash "
                    + verMajor + "." + verMinor);
        }
        updateSize(mediaPeer.width, mediaPeer.height);
        if (!nSetSource(id, uri.toASCIIString())) {
            throw new MediaException("can't open specified URI");
        }
        // Leaves the newly loaded movie stopped, so playback begins only with start.
        nStop(id);
    }
    
    public void dispose() {
        // Holds the same lock the monitor thread takes around nIsPlaying, so the handle is not
        // freed while that call is using it.
        synchronized (this) {
            if (this.id != 0) {
                nFinalize(id);
                this.id = 0;
            }
        }
    }
    
    public void start() {
        if (this.id != 0) {
            nStart(id);
        }
    }

    public void pause() {
    }

    public void stop() {
        if (this.id != 0) {
            nStop(id);
        }
    }

    public void  setMediaTime(double time) throws MediaException {
        // only rewinding to the start is supported
        if (time == 0. && this.id != 0) {
            nRewind(id);
        }
    }

    public double getMediaTime() {
        return Double.NEGATIVE_INFINITY;
    }

    public void setStartTime(double time) throws MediaException {
    }

    public double getStartTime() {
        return Double.NEGATIVE_INFINITY;
    }

    public void setStopTime(double time) throws MediaException {
    }

    public double getStopTime() {
        return Double.NEGATIVE_INFINITY;
    }

    public double getDuration() {
        return Double.NEGATIVE_INFINITY;
    }

    public int getFrameWidth() {
        // Needs a successful setSource first; mediaPeer is null until then.
        return mediaPeer.width;
    }

    public int getFrameHeight() {
        return mediaPeer.height;
    }

    public void setRate(double rate) {
    }

    public double getRate() {
        return 1.;
    }

    public void setVolume(float volume) {
    }

    public float getVolume() {
        return 1;
    }

    public void setBalance(float balance) {
    }

    public float getBalance() {
        return 0;
    }

    public void setFader(float faderLevel) {
    }

    public float getFader() {
        return 0;
    }

    public void setEventQueue(BlockingQueue<MediaEvent> eventQueue) {
        this.eventQueue = eventQueue;
    }
    
    public void setNotificationTimes(List <Double> notifications) {
        // An empty list is accepted as a no-op; any requested notification throws.
        if (!notifications.isEmpty()) {
            throw new OperationUnsupportedException();
        }
    }

    public void setAutoRepeat(boolean autorepeat) {
        if (this.id != 0) {
            nSetAutoRepeat(id, autorepeat);
        }
    }

    public MediaPeer getMediaPeer() {
        return mediaPeer;
    }
    private Set<Capabilities>caps = null;
    
    public Set<Capabilities> getCapabilities() {
        // Built once on first call: a set holding only isLightweight, wrapped read-only.
        if (caps == null) {
            caps = EnumSet.noneOf(Capabilities.class);
            caps.add(Capabilities.isLightweight);
            caps = Collections.unmodifiableSet(caps);
        }
        return caps;
    }

    /**
     * Event codes handled by sendMediaEvent(int); the delay is the monitor thread's polling
     * interval in milliseconds.
     */
    private static final int eventContentUpdated = 1;
    private static final int eventReadyStateChanged = 2;
    private static final long MonitorThreadWaitDelay = 50;

    private void sendMediaEvent(MediaEvent evt) {
        if (eventQueue != null) {
            // offer does not block: if a bounded queue is full the event is dropped.
            eventQueue.offer(evt);
        }
    }

    /**
     * A content update repaints and posts a renderer event; a ready-state change reads the native
     * movie size, falls back to 320 by 240 when that fails, and calls updateSize only when it
     * differs from the size FlashMedia recorded. Other codes are ignored.
     */
    private void sendMediaEvent(final int eventID) {
        switch (eventID) {
            case eventContentUpdated:
                doRepaint();
                sendMediaEvent(new VideoRendererEvent(Double.NEGATIVE_INFINITY, 
                        "content updated", this, -1));
                break;
            case eventReadyStateChanged:
                if (this.id != 0) {
                    int[] size = new int[2];
                    if (!nGetMovieSize(this.id, size)) {
                        size[0] = FlashMedia.DEFAULT_WIDTH;
                        size[1] = FlashMedia.DEFAULT_HEIGHT;
                    }
                    if (mediaPeer.width != size[0] || mediaPeer.height != size[1]) {
                        updateSize(size[0], size[1]);                        
                    }
                }
                break;
        }
    }

    private void updateSize(final int width, final int height) {
    }
    
    private void doRepaint() {
    }

    public void getFrameData(VideoDataBuffer dataToFill) {
        throw new UnsupportedOperationException("unimplemented");
    }
    
    public void releaseFrameData(VideoDataBuffer dataToFill) {
        // do nothing for now...
    }

    
    /**
     * Integer scale-mode codes passed to nSetScaleMode.
     */
    private static class ScaleMode {
        public static final int ShowAll = 0;
        public static final int NoBorder = 1;
        public static final int ExactFit = 2;
        public static final int NoScale = 3;        
    }    
    public void setResizeBehavior(VideoControl.ResizeBehavior behavior) {
        // None maps to NoScale, Preserve to ShowAll and Stretch to ExactFit; any other behavior
        // leaves the native mode unchanged.
        switch (behavior) {
            case None:
                nSetScaleMode(id, ScaleMode.NoScale);
                break;
            case Preserve:
                nSetScaleMode(id, ScaleMode.ShowAll);
                break;
            case Stretch:
                nSetScaleMode(id, ScaleMode.ExactFit);
                break;
        }
    }
        

    // NATIVE CALLS -- native calls interfaces
    private static native boolean nInit();

    /**
     * Each instance method below after nCreate takes the handle nCreate returned as its id.
     */
    private native long nCreate(boolean windowless);

    private native void nFinalize(long id);

    private native boolean nIsWindowless(long id);

    private native boolean nSetSource(long id, String uri);

    private native boolean nStart(long id);

    private native boolean nStop(long id);

    private native boolean nRewind(long id);

    private native void nSetAutoRepeat(long id, boolean autoRepeat);

    private native boolean nGetAutoRepeat(long id);

    private native void nSetScaleMode(long id, int scaleMode);

    private native void nSetBGColor(long id, int bgrgb);

    private native void nSetBounds(long id, int x, int y, int w, int h);

    private native void nSetVisible(long id, boolean visible);

    private native int nGetReadyState(long id);

    private native boolean nIsPlaying(long id);

    private native long nGetFrameNumber(long id);

    private native long nGetFramePos(long id);

    private native boolean nGetMovieSize(long id, int sizeOut[]);

    private native int nGetFlashVersion(long id);

    private native int[] nGetImage(long id, int maxw, int maxh);

    private static class MonitorThread extends Thread {
        /**
         * A weak reference keeps the thread from holding the player reachable; the loop ends once
         * the player is collected or its handle is zeroed.
         */
        private final WeakReference<FlashPlayer> playerRef;
        MonitorThread(FlashPlayer player) {
            super("FlashPlayer monitor thread");
            // Daemon so the poller never keeps the JVM alive.
            this.setDaemon(true);
            playerRef = new WeakReference<FlashPlayer>(player);
        }
        @Override
        public void run() {
            boolean wasPlaying = false;
            FlashPlayer player;
            while ((player = playerRef.get()) != null) {
                // measure the change in the current state:
                boolean playing;
                synchronized (player) {
                    if (player.id == 0) {
                        break;
                    }
                    playing = player.nIsPlaying(player.id);
                }
                // Events fire only on a change of state; wasPlaying starts false, so a player seen
                // playing on the first poll posts started, and a stopped one posts nothing.
                if (playing ^ wasPlaying) {
                    wasPlaying = playing;
                    if (playing) {
                        player.sendMediaEvent(new MediaStateEvent(Double.NEGATIVE_INFINITY,
                                "started", player, MediaStateEvent.MediaState.STARTED));
                    } else {
                        player.sendMediaEvent(new MediaStateEvent(Double.NEGATIVE_INFINITY,
                                "stopped", player, MediaStateEvent.MediaState.STOPPED));
                    }
                }
                // Drops the strong reference before waiting, so the player can be collected
                // between polls.
                player = null;
                try {
                    // Waits up to 50 ms between polls; an interrupt just starts the next poll
                    // early.
                    synchronized (this) {wait(MonitorThreadWaitDelay);}
                } catch (InterruptedException ex) {}
            }
        }
    }
}
