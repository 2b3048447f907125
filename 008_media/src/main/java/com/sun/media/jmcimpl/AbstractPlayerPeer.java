/*
 * Turns a set of abstract plugin hooks into a media player peer. Most public commands are queued
 * on one static, single-thread scheduled executor shared by every peer, where they call the plugin
 * hooks and then plugin_getMovieProperties; syncMovieProperties applies a reported property set to
 * currentProps and turns changes into events. Getters only read currentProps under its monitor.
 * The state moves from binding to prerolling on eventMediaAvailable, to paused on
 * eventPrerollComplete, and to playing on start; a start requested earlier is remembered in
 * pendingStart. While playing, a periodic task on the same executor polls for frames, fires
 * notification times, and handles end of media and buffer underrun. Frames are copied into a
 * BufferedImage when painting, and MediaPane draws them.
 */
package com.sun.media.jmcimpl;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.OperationUnsupportedException;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.event.BufferDownloadedProgressChangedEvent;
import com.sun.media.jmc.event.DurationChangedEvent;
import com.sun.media.jmc.event.MediaEvent;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.MediaTimeEvent;
import com.sun.media.jmc.event.SizeChangedEvent;
import com.sun.media.jmc.event.VideoRendererEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

/**
 * Base implementation of PlayerPeer on top of a set of plugin entry points.
 * Manages an image pump.
 */
public abstract class AbstractPlayerPeer implements PlayerPeer {

    // native methods
    abstract protected void plugin_setSource(URI location);

    /**
     * Called by setSource_Imp before each fresh binding, and by dispose.
     */
    abstract protected void plugin_provideCleanContext();

    abstract protected void plugin_start();

    abstract protected void plugin_stop();

    abstract protected void plugin_pause();

    /**
     * Runs on the executor thread through Execute_SetMediaTime, with a time that setMediaTime has
     * already clamped.
     */
    abstract protected void plugin_setMediaTime(double time);

    abstract protected void plugin_setStartTime(double time);

    abstract protected void plugin_setStopTime(double time);

    abstract protected double plugin_getMediaTime();
    
    abstract protected void plugin_setRate(double rate);

    abstract protected void plugin_setVolume(float volume);

    abstract protected void plugin_setBalance(float balance);

    abstract protected void plugin_setFader(float fader);

    /**
     * Called after almost every plugin command and once per task-loop tick; syncMovieProperties is
     * the shown way to apply a reported property set to currentProps.
     */
    abstract protected void plugin_getMovieProperties();

    abstract protected boolean plugin_endOfMedia();

    /**
     * Polled once per tick; a true result is turned into newFrameAvailable only while playing or
     * when a poster frame is wanted.
     */
    abstract protected boolean plugin_newFrame();
    
    /**
     * Called when eventMediaAvailable is processed and when setSource rewinds the current URI.
     */
    abstract protected void plugin_prerollMovie();

    /**
     * Fills the image's backing array, which holds width*height ints in TYPE_INT_RGB layout; it is
     * called on the painting thread while currentImagePump is locked.
     */
    abstract protected void plugin_transferFrame(int pixels[], int width,
            int height);

    /**
     * Used only by getFrameData, on the caller's thread.
     */
    abstract protected void plugin_transferFrame(VideoDataBuffer db);

    /**
     * Hook run after each frame copy into the image; it does nothing by default.
     */
    protected void plugin_postTransferFrame(BufferedImage image) {
    }

    /**
     * Hook run once for each newly allocated image, while currentImagePump is locked; it does
     * nothing by default.
     */
    protected void plugin_postImageCreate(BufferedImage image) {
    }

    // When set, a negative image height no longer means the frame is flipped.
    protected boolean platformCoordinatesTopDown = false;

    // Track local player settings
    private double startTime = Double.NEGATIVE_INFINITY;

    /**
     * Together with startTime, this bounds the play range; the infinities mean unbounded, and both
     * are reset on every new source binding.
     */
    private double stopTime = Double.POSITIVE_INFINITY;

    /**
     * Read by the task loop at end of media and written on the executor thread by setAutoRepeat.
     */
    private boolean autoRepeat = false;

    /**
     * When true, the next new frame is published even while not playing; the task loop clears it
     * after that one frame.
     */
    private boolean needPosterFrame = false;
    
    // When set, the task loop starts as soon as a new source is bound.
    protected boolean earlyTaskLoop = false;

    // Property changes to player
    private class ImagePumpState {
        /**
         * Read by paintVideoFrame and changed by setResizeBehavior, both under the
         * currentImagePump monitor.
         */
        public VideoControl.ResizeBehavior scaleMode = VideoControl.ResizeBehavior.Preserve;

        /**
         * updateOutRect returns this same object on each call and overwrites it, so it is only
         * valid while the pump lock is held.
         */
        public Rectangle updateRect = new Rectangle();

        /**
         * The live backing array of image; plugin_transferFrame writes the pixels here.
         */
        public int[] pixels = null;

        public DataBufferInt buffer = null;

        public BufferedImage image = null;

        /**
         * The Dimension object last taken from currentProps; computeNewImageBuffer compares it by
         * identity.
         */
        public Dimension imageSize = null;

        public boolean imageHorizontalFlipped = false;

        public boolean imageVerticalFlipped = false;
    };

    /**
     * Its monitor guards the image buffers, the scale mode and the newFrameAvailable handoff
     * between the task loop and painting.
     */
    protected final ImagePumpState currentImagePump = new ImagePumpState();

    /**
     * A snapshot of plugin-reported values; currentProps holds the applied one, and an
     * implementation fills another and passes it to syncMovieProperties.
     */
    public class NativePlayerPeerProperties {
        /**
         * Derived by syncMovieProperties from the absolute values of imageWidth and imageHeight.
         */
        public Dimension imageSize = new Dimension(0, 0);

        // The frame size as a plugin reports it; syncMovieProperties takes it as imageSize.
        public int imageWidth = 0;

        /**
         * The sign carries orientation: -480 gives a height of 480 and marks the frame vertically
         * flipped, unless platformCoordinatesTopDown is set.
         */
        public int imageHeight = 0;

        public boolean imageHorizontalFlipped = false;

        public boolean imageVerticalFlipped = false;

        /**
         * Stays POSITIVE_INFINITY until the plugin reports a length; setMediaTime and the range
         * setters clamp against it.
         */
        public double duration = Double.POSITIVE_INFINITY;

        public double rate = 1.0;

        /**
         * The media time up to which data has been downloaded; infinity means everything is
         * available. The task loop pauses when playback nears this value.
         */
        public double bufferProgressTime = Double.POSITIVE_INFINITY;

        public double mediaTime = 0.0;

        public float volume = 1.0f;

        public float balance = 0.0f;

        public float fader = 0.0f;

        public Set<Capabilities> caps = Collections
                .unmodifiableSet(EnumSet.noneOf(Capabilities.class));
    };

    /**
     * Every field is read and written under this object's monitor; the getters copy values out
     * while holding it.
     */
    protected final NativePlayerPeerProperties currentProps = new NativePlayerPeerProperties();

    // Synchronizes the players properties, and creates new image buffers if
    // necessary.
    protected final void syncMovieProperties(NativePlayerPeerProperties newProps) {
        // The unsigned size is derived first: -640 by -480 gives 640x480, while the signs set the
        // flip flags below.
        newProps.imageSize = new Dimension(Math.abs(newProps.imageWidth), Math.abs(newProps.imageHeight));
        synchronized (currentProps) {
            // Only a change of size updates the flip flags, allocates a new image and sends
            // SizeChangedEvent.
            if (!currentProps.imageSize.equals(newProps.imageSize)) {
                currentProps.imageHorizontalFlipped = newProps.imageWidth < 0;
                currentProps.imageSize.width = Math.abs(newProps.imageSize.width);

                // XOR with the platform flag: a height of -480 is flipped when
                // platformCoordinatesTopDown is false, and a height of +480 is flipped when it is
                // true.
                currentProps.imageVerticalFlipped = (newProps.imageHeight < 0) ^ platformCoordinatesTopDown;
                currentProps.imageSize.height = Math
                        .abs(newProps.imageSize.height);

                // After this, currentProps shares newProps' Dimension object, which differs from
                // the pump's, so computeNewImageBuffer reallocates the image.
                currentProps.imageSize = newProps.imageSize;
                // Runs while currentProps is held; it takes currentProps again (reentrant) and
                // then currentImagePump, which fixes the lock order currentProps before pump.
                computeNewImageBuffer();

                // The event gets its own Dimension copy, so listeners don't hold the live size
                // object.
                SizeChangedEvent ev = new SizeChangedEvent(newProps.mediaTime,
                        "Size Changed", this, new Dimension(newProps.imageSize));

                sendEvent(ev);
            }

            // The doubles are compared exactly; since infinity equals infinity, an unknown
            // duration that stays unknown sends no event.
            if (currentProps.duration != newProps.duration) {
                currentProps.duration = newProps.duration;
                DurationChangedEvent ev = new DurationChangedEvent(
                        newProps.mediaTime, "Duration changed", this,
                        newProps.duration);

                sendEvent(ev);
            }

            // A rate change is stored without sending an event.
            if (currentProps.rate != newProps.rate) {
                currentProps.rate = newProps.rate;
            }

            if (currentProps.bufferProgressTime != newProps.bufferProgressTime) {
                currentProps.bufferProgressTime = newProps.bufferProgressTime;
                BufferDownloadedProgressChangedEvent ev = new BufferDownloadedProgressChangedEvent(
                        newProps.mediaTime, "Buffer Downloaded", this,
                        currentProps.bufferProgressTime);

                sendEvent(ev);
            }

            // Time, volume, balance and fader are copied on every sync without events; setCaps
            // then rebuilds the capability set.
            currentProps.mediaTime = newProps.mediaTime;
            currentProps.volume = newProps.volume;
            currentProps.balance = newProps.balance;
            currentProps.fader = newProps.fader;
            setCaps(currentProps);
        }
    }

    // Used to make the Video
    private MediaPane mediaPane = null;

    // Local media tracking
    protected URI uri = null;

    protected int imageWidth = 0;

    protected int imageHeight = 0;

    /**
     * Static, so every peer in the JVM shares one thread: commands and task-loop ticks of all
     * players run one at a time, in queue order.
     */
    static ScheduledThreadPoolExecutor executor = null;

    // The executor's thread, which can't wait for a command queued behind the one it runs.
    static volatile Thread worker = null;

    /**
     * Creates the executor lazily under the lock of the runtime class object.
     */
    protected ScheduledThreadPoolExecutor getExecutor() {
        synchronized (getClass()) {
            if (executor == null) {
                // The factory records each thread it makes in worker, so awaitCommand can tell
                // when it is called from inside a command.
                executor = new ScheduledThreadPoolExecutor(1,
                        r -> worker = Executors.defaultThreadFactory().newThread(r));
                // Stops the periodic task-loop ticks if the executor is shut down.
                executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
            }
        }
        return executor;
    }

    /**
     * Null until setEventQueue is called; until then sendEvent buffers events in earlyEventQueue.
     */
    protected BlockingQueue<MediaEvent> eventQueue = null;

    // Holds events sent before an event queue has been set; they are moved
    // over in setEventQueue.
    protected BlockingQueue<MediaEvent> earlyEventQueue = new LinkedBlockingQueue<MediaEvent>();

    // //////////////////////////////////////////////////////////////
    // MediaPlayer interface
    // //////////////////////////////////////////////////////////////
    final public synchronized void setSource(final URI location)
            throws MediaException {

        // A null source is handled at once on the caller's thread: the task loop stops and the
        // plugin is unbound.
        if (null == location) {
            stopTaskLoop();
            uri = location;
            plugin_setSource(uri);
        } else {
            location.normalize();
            // Setting the current URI again rewinds instead of reloading. This runs synchronously
            // under the peer lock: reset, preroll, the paused state and a stopped event.
            if (location.normalize().equals(this.uri)) {
                // if the uri equals the last uri set, do not attempt to
                // redownload. We merely need to reset the state of the
                // player.
                plugin_pause();
                beforeNewSource();
                // Called while the peer lock is held, so awaitCommand returns at once and the seek
                // runs later, on the executor.
                setMediaTime(startTime);
                setMediaState(MediaState.prerolling);
                plugin_prerollMovie();
                afterNewSource();
                setMediaState(MediaState.paused);
                plugin_getMovieProperties();

                sendMovieEvent(eventStopped, getMediaTime());

                // Drops any start that was waiting for preroll to finish.
                pendingStart = false;
            } else {
                // uri is set before the load runs, so a repeated call with the same URI takes the
                // rewind branch even while the load is still queued.
                this.uri = location.normalize();
                // The load runs on the executor under the peer lock, ordered after any commands
                // queued earlier.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AbstractPlayerPeer.this) {
                            setSource_Imp();
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates the pane lazily on the event dispatch thread. If creation throws, null is returned
     * and the next call tries again.
     */
    public final synchronized JComponent getMediaPane() {

        if (mediaPane == null) {
            // The size is read before the hop to the EDT; before the plugin reports a size, it is
            // 0x0.
            final Dimension videoSize = getFrameSize();
            try {
                mediaPane = Utils.runOnEDT(new Utils.TypedRunnable<MediaPane>() {
                    public MediaPane run() {

                        final MediaPane pane = new MediaPane();

                        if (videoSize != null)
                            pane.setPreferredSize(videoSize);

                        return pane;
                    }
                });
            } catch (Exception ex) {
            }
        }

        return mediaPane;
    }

    public abstract MediaPeer getMediaPeer();

    /*
     * Completely disposes of the media player. No further calls should be made
     * to this object after this function returns.
     */
    final public synchronized void dispose() {
        // Clearing uri first means a later setSource with the old URI reloads it instead of
        // rewinding.
        uri = null;
        stopTaskLoop();
        plugin_provideCleanContext();
    }

    /*
     * Start the media player.
     */
    final public void start() {
        // Asynchronous: if the state is not paused yet, the command only sets pendingStart, and
        // playback begins once preroll completes.
        getExecutor().execute(new Execute_StartMedia());
    }

    /*
     * Stop the media player.
     */
    final public void stop() {
        getExecutor().execute(new Runnable() {
            public void run() {
                synchronized (AbstractPlayerPeer.this) {
                    // A stop in mediaAvailable sends no event and changes nothing.
                    if (getMediaState() == MediaState.mediaAvailable) {
                        // Do nothing
                    } else {
                        stopTaskLoop();
                        pendingStart = false;
                        plugin_stop();
                        plugin_getMovieProperties();

                        // The time is read under the props lock, right after the refresh, so the
                        // stopped event carries it.
                        synchronized (currentProps) {
                            sendMovieEvent(eventStopped,
                                    currentProps.mediaTime);
                        }

                        // After a stop, Execute_StartMedia no longer sees paused, so a start only
                        // sets pendingStart and waits for eventPrerollComplete.
                        setMediaState(MediaState.mediaAvailable);
                    }
                }
            }
        });
    }

    /*
     * Pause the media player.
     */
    final public void pause() {
        getExecutor().execute(new Runnable() {
            public void run() {
                synchronized (AbstractPlayerPeer.this) {
                    // Cancelling the pending start keeps a pause issued before preroll from being
                    // followed by playback; private_pause acts only while playing.
                    pendingStart = false;
                    private_pause();
                }
            }
        });
    }

    /*
     * Sets the media time of the player (seek).
     * 
     * @param time to seek to.
     */
    final public void setMediaTime(double newTime)
            throws OperationUnsupportedException {
        double duration;

        synchronized (currentProps) {
            // Exact comparison: asking for the current time again queues nothing.
            if (newTime == currentProps.mediaTime)
                return;
            duration = currentProps.duration;
        }

        // Check if within range. Otherwise set to proper range.
        if (newTime < 0 || newTime < startTime || newTime > stopTime || newTime > duration) {
            // Range bounds are applied first, then [0, duration]. With start 2, stop 10 and
            // duration 8, 12 becomes 10 and then 8, while -1 becomes 2. With default bounds, -1
            // becomes 0.
            if (newTime < startTime) {
                newTime = startTime;
            } else if (newTime > stopTime) {
                newTime = stopTime;
            }

            if (newTime < 0)
                newTime = 0;
            else if (newTime > duration)
                newTime = duration;
        }
        // The caller blocks until the seek has run, except on the executor thread or while holding
        // the peer lock.
        awaitCommand(getExecutor().submit(new Execute_SetMediaTime(newTime)));
    }

    /**
     * Waits until a queued command has run, so the caller reads the value after it. The executor's
     * thread and a caller holding the peer lock, which the command takes, don't wait.
     */
    private void awaitCommand(Future<?> command) {
        if (Thread.currentThread() == worker || Thread.holdsLock(this))
            return;
        try {
            // Any exception from the command, or an interruption, ends the wait silently and the
            // caller continues.
            command.get();
        } catch (Exception ex) {
        }
    }

    /*
     * Returns the current media time.
     * 
     * @return double media time.
     */
    final public double getMediaTime() {
        // Returns the value from the last property refresh, not a live query to the plugin.
        double retVal;
        synchronized (currentProps) {
            retVal = currentProps.mediaTime;
        }
        return retVal;
    }

    /*
     * Sets the start time of the media.
     * 
     * @param start time of area of play for the media.
     */
    final public void setStartTime(double newTime) throws MediaException {
        double duration;

        synchronized (currentProps) {
            if (newTime == startTime)
                return;
            duration = currentProps.duration;
        }

        // check within range
        if (newTime < 0 || newTime > duration || newTime >= stopTime) {
            // With duration 60 and stop 50: -5 becomes 0, while both 70 and 55 keep the old start
            // time.
            if (newTime < 0) {
                newTime = 0;
            } else if (newTime > duration) {
                newTime = startTime;
            } else if (newTime >= stopTime) {
                newTime = startTime;
            }
        }
        // Applied synchronously on the caller's thread, unlike most setters, which are queued.
        startTime = newTime;
        plugin_setStartTime(startTime);
    }

    /*
     * Returns the start time of the play area.
     * 
     * @return double start time.
     */
    final public double getStartTime() {
        return startTime;
    }

    /*
     * Sets the stop time of the media.
     * 
     * @param stoptime of the area of play in the media.
     */
    final public void setStopTime(double newTime) throws MediaException {
        double duration;

        synchronized (currentProps) {
            if (newTime == stopTime)
                return;
            duration = currentProps.duration;
        }

        // check within range
        if (newTime < 0 || newTime > duration || newTime <= startTime) {
            // With duration 60 and start 10: 70 becomes 60, while -1 and 5 keep the old stop time.
            if (newTime > duration) {
                newTime = duration;
            } else if (newTime < 0) {
                newTime = stopTime;
            } else if (newTime <= startTime) {
                newTime = stopTime;
            }
        }
        // Like setStartTime, this reaches the plugin synchronously on the caller's thread.
        stopTime = newTime;
        plugin_setStopTime(stopTime);
    }

    /*
     * Return the stop time of play area.
     * 
     * @return Double stop time.
     */
    final public double getStopTime() {
        return stopTime;
    }

    /*
     * Return the duration of the media.
     * 
     * @return double duration.
     */
    final public double getDuration() {
        // POSITIVE_INFINITY until the plugin reports a length.
        double retVal;

        synchronized (currentProps) {
            retVal = currentProps.duration;
        }
        return retVal;
    }

    /*
     * Sets the rate of the media.
     * 
     * @param rate double of the speed of the media.
     */
    final public void setRate(double rate) {
        // Waits like setMediaTime, so a following getRate on the same thread sees the refreshed
        // rate; on the executor thread it does not wait.
        awaitCommand(getExecutor().submit(new Execute_SetRate(rate)));
    }

    /*
     * returns the rate of the media.
     * 
     * @return double rate.
     */
    final public double getRate() {
        double retVal;
        synchronized (currentProps) {
            retVal = currentProps.rate;
        }
        return retVal;
    }

    /*
     * Sets the volume of the media.
     * 
     * @param volume of the media.
     */
    final public void setVolume(float volume) {
        // Fire and forget: a getVolume right after this can still return the old value.
        getExecutor().execute(new Execute_SetVolume(volume));
    }

    /*
     * Returns the volume of the media.
     * 
     * @return float volume.
     */
    final public float getVolume() {
        float retVal;
        synchronized (currentProps) {
            retVal = currentProps.volume;
        }
        return retVal;
    }

    /*
     * Sets the balance of the media.
     * 
     * @param balance of the media.
     */
    final public void setBalance(float balance) {
        // Queued without waiting, like setVolume.
        getExecutor().execute(new Execute_SetBalance(balance));
    }

    /*
     * Returns the balance of the media.
     * 
     * @return float balance.
     */
    final public float getBalance() {
        float retVal;
        synchronized (currentProps) {
            retVal = currentProps.balance;
        }
        return retVal;
    }

    /*
     * Sets the fader of the media.
     * 
     * @param fader of the media.
     */
    final public void setFader(float fader) {
        // Queued without waiting; the command runs without the peer lock.
        getExecutor().execute(new Execute_SetFader(fader));
    }

    /*
     * Returns the fader of the media.
     * 
     * @return float fader.
     */
    final public float getFader() {
        float retVal;
        synchronized (currentProps) {
            retVal = currentProps.fader;
        }
        return retVal;
    }

    /*
     * Set an event queue to tend to the player. All events generically for
     * TrackListeners should be pumped.
     * 
     * @param EventQueue
     */
    final public void setEventQueue(BlockingQueue<MediaEvent> newQueue) {
        // Passing null sends later events back into earlyEventQueue.
        eventQueue = newQueue;
        if (null != eventQueue) {
            // Events sent before this call move over in FIFO order, ahead of new ones.
            earlyEventQueue.drainTo(eventQueue);
        }
    }

    /*
     * Sets the media times at which the task loop sends a MediaTimeEvent.
     * 
     * @param points An List of double values to notify at
     */
    final public void setNotificationTimes(List<Double> points) {
        // A copy is kept, so the caller's later changes reach the peer only through this call. It
        // is set on the executor, after a queued source load that resets it.
        final List<Double> copy = new ArrayList<Double>(points);
        getExecutor().execute(new Runnable() {
            public void run() {
                // lastCheckedTime is kept, so only points crossed after this assignment fire.
                notificationTimes = copy;
            }
        });
    }

    /*
     * Set the preference to autoRepeat. Setting this true causes the media to
     * repeat from startTime to stopTime.
     * 
     * @param Boolean value representing an auto pause preference.
     */
    final public void setAutoRepeat(final boolean repeat) {
        // Queued, so it lands after any pending source load, which resets autoRepeat to false.
        getExecutor().execute(new Runnable() {
            public void run() {
                autoRepeat = repeat;
            }
        });
    }

    /*
     * Renders the current video frame to the graphics target specified by
     * Graphics g, and scales it to the specified rectangle.
     * 
     * @param to drawto Graphics g, and scalar Rectangle b
     */
    final public void paintVideoFrame(Graphics g, Rectangle b) {
        // The mode is read under the pump lock; paintCurFrame then takes the lock again.
        VideoControl.ResizeBehavior mode;

        synchronized (currentImagePump) {
            mode = currentImagePump.scaleMode;
        }

        paintCurFrame(g, b, mode);

    }

    /*
     * Renders the Rectangle of an image location in the media to the specified
     * destination on the target image.
     * 
     * @param Graphics g Rectangle source, destination
     */
    final public void paintVideo(Graphics g, Rectangle source, Rectangle dest) {
        // source is in image pixel coordinates; the scale mode is not used.
        paintCurFrame(g, source, dest);
    }

    /*
     * Sets how the video frame is scaled into the paint area.
     * 
     * @param behavior the resize behavior.
     */
    final public void setResizeBehavior(VideoControl.ResizeBehavior behavior) {
        boolean eventSend = false;

        synchronized (currentImagePump) {
            // The event is sent only when the mode really changes, with time NEGATIVE_INFINITY and
            // parameter -1.
            if (currentImagePump.scaleMode != behavior) {
                currentImagePump.scaleMode = behavior;
                eventSend = true;
            }
        }

        if (eventSend) {
            sendMovieEventInt(eventChanged, Double.NEGATIVE_INFINITY, -1);
        }
    }

    final public Set<Capabilities> getCapabilities() {
        Set<Capabilities> retVal;
        synchronized (currentProps) {
            // setCaps installs a new set object each time, so a returned reference keeps its
            // contents.
            retVal = currentProps.caps;
        }
        return retVal;
    }

    /*
     * Returns the Size of the frame renderable by the media.
     * 
     * @return Dimension d.
     */
    final public Dimension getFrameSize() {
        Dimension retVal;
        synchronized (currentProps) {
            // Returns a copy, so callers cannot change currentProps.
            retVal = new Dimension(currentProps.imageSize);
        }
        return retVal;
    }

    public int getFrameWidth() {
        // Each call takes its own snapshot, so a width and a height read separately may come from
        // different syncs.
        return getFrameSize().width;
    }

    public int getFrameHeight() {
        return getFrameSize().height;
    }

    /*
     * Fills the buffer with the current frame, as the plugin hands it out.
     */
    public void getFrameData(VideoDataBuffer db) {
        // Calls the plugin directly on the caller's thread, without the peer lock.
        plugin_transferFrame(db);
    }

    public void releaseFrameData(VideoDataBuffer db) {
    }

    /**
     * The order is: clean context, reset and binding state, bind, read properties, and maybe start
     * the loop. The state then advances when eventMediaAvailable is processed.
     */
    protected synchronized void setSource_Imp() throws MediaException {
        plugin_provideCleanContext();
        beforeNewSource();
        plugin_setSource(uri);
        plugin_getMovieProperties();
        afterNewSource();
    }

    private void beforeNewSource() {
        // The rate remembered for pause goes back to normal speed.
        savedRateForPause = 1.0;
        initializePlayerProperties();
        setMediaState(MediaState.binding);
    }

    private void afterNewSource() {
        // Start the task loop right away if the implementation asked for it;
        // otherwise it starts when playback starts.
        if (earlyTaskLoop)
            startTaskLoop();
    }

    /**
     * Resets the size to 0x0; computeNewImageBuffer skips that size, so the old image stays until
     * a real size is reported.
     */
    private void initializePlayerProperties() {
        synchronized (currentProps) {
            currentProps.imageSize = new Dimension(0, 0);
            currentProps.duration = Double.POSITIVE_INFINITY;
            currentProps.rate = 1.0;
            currentProps.bufferProgressTime = Double.POSITIVE_INFINITY;
            currentProps.mediaTime = 0.0;
            currentProps.volume = 1.0f;
            currentProps.balance = 0.0f;
            currentProps.fader = 0.0f;
            setCaps(currentProps);
        }

        // Track local player settings
        notificationTimes = new ArrayList<Double>();

        // The range, notification points and repeat flag are cleared, so settings made before a
        // load do not carry over to the new source.
        startTime = Double.NEGATIVE_INFINITY;
        stopTime = Double.POSITIVE_INFINITY;

        autoRepeat = false;
    }

    /**
     * In the shown calls props is currentProps, whose monitor is already held, so this lock is
     * reentrant.
     */
    protected void setCaps(NativePlayerPeerProperties props) {
        synchronized (props) {
            // The set is rebuilt on every property sync and always holds these six capabilities.
            props.caps = EnumSet.noneOf(PlayerPeer.Capabilities.class);

            props.caps.add(Capabilities.isLightweight);
            props.caps.add(Capabilities.supportsRate);
            props.caps.add(Capabilities.supportsVolume);
            props.caps.add(Capabilities.supportsSeeking);
            props.caps.add(Capabilities.supportsBalance);
            props.caps.add(Capabilities.supportsNotificationTimes);
        }
    }

    // //////////////////////////////////////////////////////////////
    // Internal classes and structures used by implementations
    // //////////////////////////////////////////////////////////////
    final static public int eventMediaAvailable = 100;

    /**
     * eventMediaAvailable and eventPrerollComplete drive processPluginEvent; sendMovieEvent turns
     * only eventStarted, eventEndOfMedia, eventStopped and eventRepeat into events.
     */
    final static public int eventPrerollComplete = 101;

    final static public int eventSizeChanged = 102;

    final static public int eventStarted = 103;

    final static public int eventEndOfMedia = 104;

    final static public int eventDurationChanged = 111;

    final static public int eventMediaError = 112;

    final static public int eventStopped = 114;

    final static public int eventRepeat = 115;

    final static public int eventStopTime = 117;

    final static public int eventMediaFormatChanged = 119;

    final static public int eventMediaStream = 121;

    final static public int eventStartTimeChanged = 122;

    final static public int eventStopTimeChanged = 123;

    final static public int eventMediaTimeStamp = 124;

    final static public int eventVideoRendered = 126;

    final static public int eventVolumeChanged = 127;

    final static public int eventBufferProgress = 128;

    /**
     * 30 ms gives about 33 ticks per second.
     */
    final static private int kFramePeriod = 30; // task loop period in milliseconds

    final static private int kAudioFrameRate = 50;

    /**
     * With a bounded eventQueue, offer returns false when the queue is full and the event is
     * dropped; the early queue is unbounded.
     */
    protected void sendEvent(final MediaEvent event) {
        if (eventQueue != null)
            eventQueue.offer(event);
        else
            earlyEventQueue.offer(event);
    }

    private static int sUniqueID = 0;
    /**
     * Each peer takes the next counter value when it is constructed.
     */
    private int uniqueID = sUniqueID++;

    protected void processPluginEvent(int mEventID) {
        switch (mEventID) {
        case eventMediaAvailable:
            setMediaState(MediaState.prerolling);
            synchronized (currentProps) {
                // Marks nothing as downloaded yet; the property reads that follow may replace it.
                currentProps.bufferProgressTime = 0.0;
            }

            // Properties are read both before and after preroll, so a size or duration known only
            // after preroll is also synced.
            plugin_getMovieProperties();
            plugin_prerollMovie();
            plugin_getMovieProperties();
            break;
        case eventPrerollComplete:
            setMediaState(MediaState.paused);
            plugin_getMovieProperties();
            // The start is reissued as a new queued command, which then finds the paused state.
            if (pendingStart) {
                pendingStart = false;
                getExecutor().execute(new Execute_StartMedia());
            }
            break;
        }
    }

    // //////////////////////////////////////////////////////////////
    // Internal implementations
    // //////////////////////////////////////////////////////////////

    private MediaState mediaState = MediaState.invalid;

    private MediaState getMediaState() {
        return mediaState;
    }

    /**
     * Entering paused records the current rate in savedRateForPause.
     */
    private void setMediaState(MediaState newState) {
        mediaState = newState;
        if (newState == MediaState.paused) {
            synchronized (currentProps) {
                savedRateForPause = currentProps.rate;
            }
        }
    }

    /**
     * Runs on the executor under the peer lock, then refreshes properties so getVolume catches up.
     */
    private class Execute_SetVolume implements Runnable {
        float volumeLocal;

        public Execute_SetVolume(float vol) {
            volumeLocal = vol;
        }

        public void run() {
            synchronized (AbstractPlayerPeer.this) {
                plugin_setVolume(volumeLocal);
                plugin_getMovieProperties();
            }
        }
    }

    /**
     * Queued by setMediaTime and by the end-of-media repeat in the task loop.
     */
    private class Execute_SetMediaTime implements Runnable {
        double time;

        public Execute_SetMediaTime(double newtime) {
            time = newtime;
        }

        public void run() {
            synchronized (AbstractPlayerPeer.this) {
                plugin_setMediaTime(time);
                plugin_getMovieProperties();
            }
        }
    }

    double savedRateForPause = 0.0;

    /**
     * Set each time private_pause actually pauses.
     */
    boolean pausedRecently = false;

    /**
     * Acts only while playing. The order is: plugin pause, refresh, stopped event with the
     * refreshed time, paused state, stop the loop. It is reached from pause and from buffer
     * underrun in the task loop.
     */
    private void private_pause() {
        if (getMediaState() == MediaState.playing) {
            plugin_pause();
            plugin_getMovieProperties();
            pausedRecently = true;
            sendMovieEvent(eventStopped, getMediaTime());
            setMediaState(MediaState.paused);
            stopTaskLoop();
        }
    }

    /**
     * IDs other than these four are ignored without an event.
     */
    protected void sendMovieEvent(int eventID, double mediaTime) {
        switch (eventID) { // map over the namespace
        case eventStopped:
            sendEvent(new MediaStateEvent(mediaTime, "stopped",
                    AbstractPlayerPeer.this,
                    MediaStateEvent.MediaState.STOPPED));
            break;
        case eventStarted:
            sendEvent(new MediaStateEvent(mediaTime, "started",
                    AbstractPlayerPeer.this,
                    MediaStateEvent.MediaState.STARTED));
            break;
        case eventEndOfMedia:
            sendEvent(new MediaStateEvent(mediaTime, "EOM",
                    AbstractPlayerPeer.this,
                    MediaStateEvent.MediaState.END_OF_MEDIA));
            break;
        case eventRepeat:
            sendEvent(new MediaStateEvent(mediaTime, "repeat",
                    AbstractPlayerPeer.this, MediaStateEvent.MediaState.REPEAT));
            break;
        }
    }

    /**
     * Only eventUpdated and eventChanged produce a VideoRendererEvent; the parameter is passed
     * through.
     */
    protected void sendMovieEventInt(int eventID, double mediaTime, int param) {
        switch (eventID) {
        case eventUpdated:
            sendEvent(new VideoRendererEvent(mediaTime, "updated",
                    AbstractPlayerPeer.this, param));
            break;

        case eventChanged:
            sendEvent(new VideoRendererEvent(mediaTime, "changed",
                    AbstractPlayerPeer.this, param));
            break;
        }
    }

    /**
     * Only eventTimed is mapped; the parameter is the notification point that was crossed.
     */
    protected void sendMovieEventDouble(int eventID, double mediaTime,
            double param) {
        switch (eventID) {
        case eventTimed:
            sendEvent(new MediaTimeEvent(mediaTime, "timestamp",
                    AbstractPlayerPeer.this,
                    MediaTimeEvent.MediaPositionType.MEDIA_TIMESTAMP, param));
            break;
        }
    }

    /**
     * These small IDs are used only inside this class, separate from the plugin IDs starting at
     * 100.
     */
    protected static final int eventUpdated = 6, eventTimed = 7,
            eventChanged = 8;

    /**
     * One task per peer; it is scheduled and cancelled on the shared executor.
     */
    private final TaskThread taskThread = new TaskThread(this,
            kFramePeriod);

    private void startTaskLoop() {
        taskThread.startTask();
    }

    private void stopTaskLoop() {
        taskThread.stopTask();
    }

    protected void destroyTaskLoop() {
        stopTaskLoop();
    }

    /**
     * Handoff flag: the task loop sets it under currentImagePump, and painting clears it as it
     * copies the frame.
     */
    protected boolean newFrameAvailable = false;

    /**
     * Runs once per task-loop tick, every kFramePeriod milliseconds, on the shared executor thread.
     */
    private class TaskThread implements Runnable {
        /**
         * The arguments are ignored; the period comes from kFramePeriod.
         */
        public TaskThread(Object parent, float framePeriod) {
        }

        int loopIter = 0;

        public void run() {
            double currentTimeStamp;
            double durationStamp;
            // The lock taken here is the TaskThread object, not the peer.
            synchronized (this) {
                boolean newFrame = plugin_newFrame();

                plugin_getMovieProperties();
                // Checks points crossed between the previous tick's time and the time just
                // refreshed.
                checkNotificationTimes();

                synchronized (currentProps) {
                    currentTimeStamp = currentProps.mediaTime;
                    durationStamp = currentProps.duration;
                }

                // A frame ready in other states is not flagged, so painting keeps showing the last
                // copied frame.
                if (newFrame
                        && (needPosterFrame || (mediaState == MediaState.playing))) {
                    needPosterFrame = false;
                    synchronized (currentImagePump) {
                        newFrameAvailable = true;
                        // The timestamp in units of 100 ns: 2.7 seconds gives 27,000,000. From
                        // about 214.7 seconds on, the int parameter holds its largest value.
                        sendMovieEventInt(eventUpdated, currentTimeStamp,
                                (int) (currentTimeStamp * 10000000));
                    }
                    // A new frame repaints the pane, as GSTLightweightPeer does.
                    if (mediaPane != null)
                        mediaPane.repaint();
                }
            }

            double bufferedTimeStamp;
            synchronized (currentProps) {
                bufferedTimeStamp = currentProps.bufferProgressTime;
            }

            // Near the end of the media: repeat or stop.
            if (currentTimeStamp > (durationStamp - 0.001)) {
                // The tolerance is 1 ms: with duration 60 this fires once the time passes 59.999;
                // with an infinite duration it never fires.
                if (autoRepeat) {
                    sendMovieEvent(eventRepeat, currentTimeStamp);
                    // On the executor thread awaitCommand does not wait, so the seek is queued
                    // behind this tick.
                    setMediaTime(startTime);
                } else {
                    sendMovieEvent(eventEndOfMedia, currentTimeStamp);
                    sendMovieEvent(eventStopped, currentTimeStamp);
                    // The loop cancels its own schedule; a later start schedules it again.
                    stopTask();
                    setMediaState(MediaState.paused);
                }
            }

            // Pause to rebuffer when playback gets close to the end of the
            // downloaded data.
            boolean bufferExhausted = (stopTime > bufferedTimeStamp)
                    && (durationStamp > bufferedTimeStamp);

            // With 20 s buffered, duration 60 and no stop time, playback at 19.6 pauses (above
            // 19.5) and at 19.4 does not. When all is buffered (infinity), this never fires.
            if ((bufferExhausted)
                    && mediaState == MediaState.playing
                    && (currentTimeStamp > (bufferedTimeStamp - 0.5))) {
                private_pause();
            }
        }

        /**
         * Guards against scheduling the task twice, and against cancelling a task that is not
         * scheduled.
         */
        boolean scheduled = false;

        ScheduledFuture future;

        public void startTask() {
            if (!scheduled) {
                scheduled = true;
                long startDelay = 0;
                // Runs at once and then every 30 ms, on the thread that also runs all queued
                // commands.
                future = getExecutor().scheduleAtFixedRate(this, startDelay, kFramePeriod, TimeUnit.MILLISECONDS);
            }
        }

        public void stopTask() {
            if (scheduled) {
                scheduled = false;
                // cancel(false) lets a running tick finish; remove and purge then drop the
                // cancelled entry from the executor's queue.
                future.cancel(false);
                getExecutor().remove((Runnable)future);
                getExecutor().purge();
            }
        }

        public void destroyTask() {
            stopTask();
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Render Surface
    // /////////////////////////////////////////////////////////////////////
    private class MediaPane extends AbstractPeerMediaPane {
        /**
         * No-op: the pane is a plain Swing component and is placed by its container.
         */
        protected void doSetParent(Component parent, Rectangle bounds) {
        }

        protected void doSetBounds(Rectangle bounds) {
        }

        protected void doSetVisible(boolean visible) {
            this.setVisible(visible);
        }

        public void setBackground(Color c) {
            // The comparison is made before the change, so a repaint happens only when the color
            // really differs.
            boolean changed = !this.getBackground().equals(c);
            super.setBackground(c);
            if (changed)
                repaint();
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Paints the frame over the whole pane using the current scale mode.
            paintVideoFrame(g, new Rectangle(0, 0, this.getWidth(), this
                    .getHeight()));
        }

        public boolean isLightweight() {
            return true;
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Other implementations
    // /////////////////////////////////////////////////////////////////////
    private List<Double> notificationTimes = new ArrayList<Double>();

    /**
     * The media time seen by the previous check; it starts at 0.0.
     */
    private double lastCheckedTime;

    /**
     * Fires every point p with lastCheckedTime < p <= current time. From 1.9 to 2.05, a point at
     * 2.0 fires; a point at 0.0 does not fire from the start. After a seek back, points fire again
     * on the next forward crossing.
     */
    private void checkNotificationTimes() {
        if (notificationTimes != null) {
            double currTime = getMediaTime();
            for (double p : notificationTimes) {
                if (lastCheckedTime < p && currTime >= p) {
                    sendMovieEventDouble(eventTimed, currTime, p);
                }
            }

            lastCheckedTime = currTime;
        }
    }

    /**
     * Set when start arrives before the paused state; cleared by stop, pause, rewind and
     * eventPrerollComplete.
     */
    boolean pendingStart = false;

    private class Execute_StartMedia implements Runnable {
        public void run() {
            synchronized (AbstractPlayerPeer.this) {
                // Playback starts only from paused; any other state defers the start.
                if (getMediaState() == MediaState.paused) {
                    plugin_start();
                    plugin_getMovieProperties();
                    sendMovieEvent(eventStarted, getMediaTime());
                    setMediaState(MediaState.playing);
                    // The loop runs only while playing, unless earlyTaskLoop started it at bind
                    // time.
                    startTaskLoop();
                } else {
                    // Not ready to play yet; the start is repeated once
                    // preroll completes.
                    pendingStart = true;
                }
            }
        }
    }

    private class Execute_SetBalance implements Runnable {
        private float localBalance;

        public Execute_SetBalance(float newBalance) {
            localBalance = newBalance;
        }

        public void run() {
            synchronized (AbstractPlayerPeer.this) {
                plugin_setBalance(localBalance);
                plugin_getMovieProperties();
            }
        }
    }

    /**
     * Unlike the volume and balance commands, this runs without the peer lock.
     */
    private class Execute_SetRate implements Runnable {
        private final double mNewRate;

        public Execute_SetRate(double newRate) {
            mNewRate = newRate;
        }

        public void run() {
            plugin_setRate(mNewRate);
            plugin_getMovieProperties();
        }
    }

    /**
     * Also runs without the peer lock.
     */
    private class Execute_SetFader implements Runnable {
        private final float mNewFader;

        public Execute_SetFader(float newFader) {
            mNewFader = newFader;
        }

        public void run() {
            plugin_setFader(mNewFader);
            plugin_getMovieProperties();
        }
    }

    /**
     * Queues a plugin event: the mapped state event is sent first (never for a size change), then
     * the state machine reacts.
     */
    protected final class Execute_mediaEvent implements Runnable {
        private final int mEventID;

        public Execute_mediaEvent(int e) {
            mEventID = e;
        }

        public void run() {
            synchronized (this) {
                if (mEventID != eventSizeChanged)
                    sendMovieEvent(mEventID, getMediaTime());
                processPluginEvent(mEventID);
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Screen Updating
    // /////////////////////////////////////////////////////////////////////

    private void computeNewImageBuffer() {
        Dimension outSize = new Dimension(0, 0);
        boolean outVertFlip = false;
        boolean outHorizFlip = false;

        synchronized (currentProps) {
            outSize = currentProps.imageSize;
            outVertFlip = currentProps.imageVerticalFlipped;
            outHorizFlip = currentProps.imageHorizontalFlipped;
        }

        // Sizes outside 1..9999 keep the existing image, for example the 0x0 set on each new
        // source.
        if (outSize.width <= 0 || outSize.width >= 10000
                || outSize.height <= 0 || outSize.height >= 10000)
            return;

        synchronized (currentImagePump) {
            // An identity check: syncMovieProperties installs a new Dimension object on each size
            // change, so any change reallocates.
            if (outSize == currentImagePump.imageSize)
                return;

            currentImagePump.imageSize = outSize;
            currentImagePump.imageVerticalFlipped = outVertFlip;
            currentImagePump.imageHorizontalFlipped = outHorizFlip;

            // TYPE_INT_RGB uses one int per pixel, so 640x480 gives a 307,200-int array.
            currentImagePump.image = new BufferedImage(outSize.width,
                    outSize.height, BufferedImage.TYPE_INT_RGB);

            currentImagePump.buffer = (DataBufferInt) currentImagePump.image
                    .getRaster().getDataBuffer();
            // getData returns the raster's own array, so plugin writes to pixels show up in the
            // image directly.
            currentImagePump.pixels = currentImagePump.buffer.getData();
            plugin_postImageCreate(currentImagePump.image);
        }
    }

    private Rectangle updateOutRect(Rectangle outputRect, VideoControl.ResizeBehavior mode) {
        synchronized (currentImagePump) {
            if (currentImagePump.image != null) {
                int x, y, w, h;

                switch (mode) {
                // Native size, centred: an 800x600 area and a 640x480 image give x=80 and y=60;
                // the offsets go negative when the area is smaller.
                case None:
                    w = currentImagePump.image.getWidth(null);
                    h = currentImagePump.image.getHeight(null);
                    x = (outputRect.width - w) / 2 + outputRect.x;
                    y = (outputRect.height - h) / 2 + outputRect.y;
                    break;
                // The smaller scale wins: an 800x400 area and a 640x480 image give scale 0.833,
                // 533x400, x=133 and y=0.
                case Preserve:
                {
                    float imageWidth = currentImagePump.image.getWidth(null);
                    float imageHeight = currentImagePump.image.getHeight(null);

                    float imageAspectX = outputRect.width / imageWidth;
                    float imageAspectY = outputRect.height / imageHeight;
                    float imageScale = (imageAspectX <= imageAspectY) ? imageAspectX
                            : imageAspectY;

                    w = (int) (imageWidth * imageScale);
                    h = (int) (imageHeight * imageScale);
                    x = (outputRect.width - w) / 2 + outputRect.x;
                    y = (outputRect.height - h) / 2 + outputRect.y;
                    break;
                }
                // Stretches to fill the whole area, ignoring the aspect ratio.
                default:
                    x = outputRect.x;
                    y = outputRect.y;
                    w = outputRect.width;
                    h = outputRect.height;
                    break;
                }

                currentImagePump.updateRect.setBounds(x, y, w, h);
            }
            // With no image yet, the previous rectangle is returned unchanged; at first it is
            // empty.
            return currentImagePump.updateRect;
        }
    }

    private final void paintCurFrame(Graphics g, Rectangle b, VideoControl.ResizeBehavior mode) {
        synchronized (currentImagePump) {
            Rectangle newBounds = updateOutRect(b, mode);

            if (currentImagePump.image != null) {
                // The plugin copy happens lazily on the painting thread; frames flagged on several
                // ticks between two paints lead to a single copy.
                if (newFrameAvailable) {
                    newFrameAvailable = false;
                    plugin_transferFrame(currentImagePump.pixels,
                            currentImagePump.imageSize.width,
                            currentImagePump.imageSize.height);
                    plugin_postTransferFrame(currentImagePump.image);
                }
                Graphics2D g2 = (Graphics2D) g;
                // The vertical flip swaps the source y bounds, drawing image rows from bottom to
                // top into newBounds.
                if (currentImagePump.imageVerticalFlipped) {
                    g2.drawImage(
                            currentImagePump.image,
                            newBounds.x,
                            newBounds.y,
                            newBounds.x + newBounds.width,
                            newBounds.y + newBounds.height,
                            0,
                            currentImagePump.imageSize.height,
                            currentImagePump.imageSize.width,
                            0,
                            null);
                } else {
                    // Scales the whole image into newBounds.
                    g2.drawImage(currentImagePump.image, newBounds.x,
                            newBounds.y, newBounds.width, newBounds.height,
                            null);
                }
            }
        }
    }

    /**
     * source is in image pixels; a flip swaps its y bounds, so the same region is drawn upside
     * down.
     */
    private void paintCurFrame(Graphics g, Rectangle source, Rectangle dest) {
        synchronized (currentImagePump) {
            if (currentImagePump.image != null) {
                if (newFrameAvailable) {
                    newFrameAvailable = false;
                    plugin_transferFrame(currentImagePump.pixels,
                            currentImagePump.imageSize.width,
                            currentImagePump.imageSize.height);
                    plugin_postTransferFrame(currentImagePump.image);
                }
                if (currentImagePump.imageVerticalFlipped) {
                    g.drawImage(currentImagePump.image, dest.x, dest.y, dest.x
                            + dest.width, dest.y + dest.height, source.x,
                            source.y + source.height, source.x + source.width,
                            source.y, null);
                } else {
                    g.drawImage(currentImagePump.image, dest.x, dest.y, dest.x
                            + dest.width, dest.y + dest.height, source.x,
                            source.y, source.x + source.width, source.y
                                    + source.height, null);
                }
            }
        }
    }
}
