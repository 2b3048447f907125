/*
 * Plays a media URI through a native GStreamer peer and paints the decoded frames into a Swing
 * component, not a native window. setSource builds the native structure with nativeSetURI and
 * passes it three callback objects: FrameHolder receives frames, EventHandler receives
 * end-of-stream and duration changes, and MediaLoop runs the native main loop on its own thread.
 * The callbacks turn native notifications into MediaEvents and offer them to the queue given to
 * setEventQueue. Most methods dereference mediaPeer without a null check, so setSource must come
 * first. start plays and then launches the loop thread, and dispose stops that thread before
 * destroying the native peer.
 */
package com.sun.media.jmcimpl.plugins.gstreamer;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.event.DurationChangedEvent;
import com.sun.media.jmc.event.MediaEvent;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.VideoRendererEvent;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import javax.swing.JComponent;

class GSTLightweightPeer implements PlayerPeer {

    /** Pointer to the native peer structure */
    private long peerInfo;

    /** Media loop running in dedicated native thread */
    private MediaLoop mediaLoop = new MediaLoop();

    /** Container for the last frame  */
    private FrameHolder frameHolder = new FrameHolder();

    /** A handler for EOS, duration and other events coming from GST */
    private EventHandler eventHandler = new EventHandler();

    private JComponent mediaPane;
    private GSTMediaPeer mediaPeer;
    /**
     * Returned directly by getCapabilities, so callers see supportsSeeking change whenever
     * setSource switches between seekable and non-seekable media.
     */
    private Set<PlayerPeer.Capabilities> capabilities = new HashSet<PlayerPeer.Capabilities>();
    private BlockingQueue<MediaEvent> eventQueue;

    /**
     * NEGATIVE_INFINITY means no start or stop time has been set yet; handle_eos treats an unset
     * start as 0.0.
     */
    private double startTime = Double.NEGATIVE_INFINITY;
    private double stopTime = Double.NEGATIVE_INFINITY;
    private boolean autoRepeat = false;
    private double rate = 1.0;

    private native long nativeSetURI(Object frameHolder, Object eventHandler,
                                     Object mediaLoop, String uri);
    private native void nativeDestroyPeer(long peerInfo);
    private native void nativePlay(long peerInfo);
    private native void nativePause(long peerInfo);
    private native void nativeSetMediaTime(long peerInfo, long time, double rate);
    private native long nativeGetMediaTime(long peerInfo);
    private native void nativeSetStopTime(long peerInfo, long time, double rate);
    private native void nativeSetRate(long peerInfo, double rate);
    private native double nativeSetVolume(long peerInfo, double volume);
    private native double nativeGetVolume(long peerInfo);

    GSTLightweightPeer() {
        capabilities.add(PlayerPeer.Capabilities.isLightweight);
        capabilities.add(PlayerPeer.Capabilities.supportsPositioning);
        capabilities.add(PlayerPeer.Capabilities.supportsVolume);
        capabilities.add(PlayerPeer.Capabilities.supportsRate);
    }

    @Override
    public void setSource(URI source) {
        // Tears down any previous native peer and its loop thread before the fields are replaced.
        dispose();
        mediaPeer = new GSTMediaPeer(source);
        peerInfo = nativeSetURI(frameHolder, eventHandler, mediaLoop,
                                GSTUtils.normalize(source).toString());
        // A zero handle is the failure signal, and every other method treats zero as "no peer", so
        // it must not be kept.
        if (peerInfo == 0) {
            //  we failed to create native structure: something is very wrong
            throw new MediaException("Could not create lightweight GST peer");
        }
        if (mediaPeer.isSeekable()) {
            // This runs only after peerInfo is assigned, because setStopTime does nothing while
            // peerInfo is 0; with a 120.0 s duration the stored stop time becomes 120.0.
            setStartTime(0.0);
            setStopTime(mediaPeer.getDuration());
            capabilities.add(PlayerPeer.Capabilities.supportsSeeking);
        } else {
            capabilities.remove(PlayerPeer.Capabilities.supportsSeeking);
        }
        // Auto-repeat is reset for every new source; handle_eos reads this flag at end of stream.
        setAutoRepeat(false);
    }

    @Override
    public MediaPeer getMediaPeer() {
        return mediaPeer;
    }

    @Override
    public JComponent getMediaPane() {
        // The pane is created lazily on the event dispatch thread; later calls only refresh its
        // preferred size from the current frame size and revalidate. Failures from runOnEDT are
        // rethrown unchecked.
        if (mediaPane == null) {
            try {
                Utils.runOnEDT(new Runnable() {
                    @Override
                    public void run() {
                        mediaPane = new LightweightPane();
                        mediaPane.setPreferredSize(mediaPeer.getFrameSize());
                    }
                });
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } else {
            try {
                Utils.runOnEDT(new Runnable() {
                    @Override
                    public void run() {
                        mediaPane.setPreferredSize(mediaPeer.getFrameSize());
                        mediaPane.revalidate();
                    }
                });
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return mediaPane;
    }

    @Override
    public Set<PlayerPeer.Capabilities> getCapabilities() {
        return capabilities;
    }

    @Override
    public void start() {
        if (peerInfo != 0) {
            // Native playback is started before the loop thread; MediaLoop.start returns only once
            // the loop reports running or its thread has already ended.
            nativePlay(peerInfo);
            mediaLoop.start();
        }
    }

    @Override
    public void stop() {
        // Only pauses native playback and leaves the loop thread alive, so a later start can
        // resume without a new thread.
        if (peerInfo != 0 && mediaLoop.isRunning()) {
            nativePause(peerInfo);
        }
    }

    @Override
    public void dispose() {
        if (peerInfo != 0) {
            // The loop thread was handed peerInfo, so it is stopped and awaited before the native
            // structure is destroyed; zeroing the handle makes repeated dispose calls and later
            // controls no-ops.
            mediaLoop.stop();
            nativeDestroyPeer(peerInfo);
            peerInfo = 0;
        }
    }

    @Override
    public void setStartTime(double startTime) {
        if (!mediaPeer.isSeekable()) {
            throw new MediaException("Seeking is not available");
        }
        // Clamped through stripTime: with a 60 s duration, -5 becomes 0 and 75 becomes 60. Nothing
        // is sent to native code here.
        this.startTime = stripTime(startTime, getDuration());
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public void setStopTime(double stopTime) {
        if (!mediaPeer.isSeekable()) {
            throw new MediaException("Seeking is not available");
        }
        if (peerInfo != 0) {
            // The native side gets NEGATIVE_INFINITY (via toNanoseconds) for a stop at or past the
            // end, while the stored field gets the duration, e.g. 75 on a 60 s clip stores 60.
            final long nsStopTime = GSTUtils.toNanoseconds(
                stripTime(stopTime, Double.NEGATIVE_INFINITY));
            nativeSetStopTime(peerInfo, nsStopTime, getRate());
            this.stopTime = stripTime(stopTime, getDuration());
        }
    }

    @Override
    public double getStopTime() {
        return stopTime;
    }

    @Override
    public void setMediaTime(double mediaTime) {
        if (!mediaPeer.isSeekable()) {
            throw new MediaException("Seeking is not available");
        }
        if (peerInfo != 0) {
            // A seek past the end lands on the end: 90 on a 60 s clip seeks to 60 s. The current
            // rate is passed along with the target.
            mediaTime = stripTime(mediaTime, getDuration());
            nativeSetMediaTime(peerInfo, GSTUtils.toNanoseconds(mediaTime), getRate());
        }
    }

    @Override
    public double getMediaTime() {
        if (peerInfo != 0) {
            // Native time is in nanoseconds and is converted to seconds; without a peer the
            // unknown time is NEGATIVE_INFINITY.
            return GSTUtils.toSeconds(nativeGetMediaTime(peerInfo));
        }
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Negative values clamp to 0. A value equal to the duration already counts as out of range, so
     * with duration 60 an input of 60 returns outOfRangeValue.
     */
    final double stripTime(double value, double outOfRangeValue) {
        if (value < 0.0) {
            value = 0.0;
        } else if (value >= getDuration()) {
            value = outOfRangeValue;
        }
        return value;
    }

    @Override
    public double getDuration() {
        return mediaPeer.getDuration();
    }

    @Override
    public void setVolume(float value) {
    }

    @Override
    public float getVolume() {
        if (peerInfo != 0) {
            // Read from the native pipeline; 1.0 is reported when no peer exists.
            return (float) nativeGetVolume(peerInfo);
        }
        return 1.0f;
    }

    @Override
    public void setRate(double value) {
        if (peerInfo != 0) {
            // The rate is stored only while a peer exists. Zero is never sent to native code and
            // pauses through stop instead, but the field keeps 0, so later seeks and stop times
            // pass rate 0.
            rate = value;
            if (rate != 0.0) {
                nativeSetRate(peerInfo, rate);
            } else {
                stop();
            }
        }
    }

    @Override
    public double getRate() {
        return rate;
    }

    @Override
    public void setResizeBehavior(VideoControl.ResizeBehavior resizeBehavior) {
    }

    @Override
    public Dimension getFrameSize() {
        return mediaPeer.getFrameSize();
    }

    @Override
    public void setAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    @Override
    public void pause() {}

    @Override
    public void setBalance(float balance) {}

    @Override
    public float getBalance() {
        return 0.0f;
    }

    @Override
    public void setFader(float fader) {}

    @Override
    public float getFader() {
        return 0.0f;
    }

    @Override
    public void setEventQueue(BlockingQueue<MediaEvent> eventQueue) {
        // All events depend on this queue: while it is null the frame and event callbacks offer
        // nothing. offer never blocks, and an event is dropped when a bounded queue is full.
        this.eventQueue = eventQueue;
    }

    @Override
    public void setNotificationTimes(List<Double> times) {
    }

    @Override
    public void paintVideoFrame(Graphics g, Rectangle bounds) {
        // Scales the most recent frame to the given bounds.
        g.drawImage(frameHolder.getLastFrame(), bounds.x, bounds.y,
                bounds.width, bounds.height, null);
    }

    @Override
    public void paintVideo(Graphics g, Rectangle src, Rectangle dst) {
        // Uses the corner form of drawImage: the src rectangle of the frame is mapped and scaled
        // onto the dst rectangle.
        g.drawImage(frameHolder.getLastFrame(), dst.x, dst.y,
                dst.x + dst.width, dst.y + dst.height,
                src.x, src.y, src.x + src.width, src.y + src.height,
                null);
    }

    /**
     * Basic component containing GST frame
     */
    private class LightweightPane extends JComponent {
        @Override
        public void paintComponent(Graphics g) {
            // Stretches the last frame over the whole component, ignoring aspect ratio.
            g.drawImage(frameHolder.getLastFrame(), 0, 0,
                    getWidth(), getHeight(), null);
        }
    }

    /**
     * GST MainLoop run on a dedicated thread.
     */
    private class MediaLoop {

        /**
         * A non-null thread is the "running" state; mainLoopRunning turns true only when
         * notify_main_loop_running reports that the native loop is up.
         */
        private Thread mediaThread;
        private boolean mainLoopRunning = false;

        private void runLoop() {
            try {
                // Blocks for the life of the native loop. The finally block clears both flags and
                // wakes waiters even if the native call throws, so start and stop cannot wait
                // forever.
                nativeRunMainLoop(peerInfo);
            } finally {
                synchronized (MediaLoop.this) {
                    mediaThread = null;
                    mainLoopRunning = false;
                    MediaLoop.this.notify();
                }
            }
        }

        public synchronized void start() {
            if (!isRunning()) {
                // Each loop thread is named with a number from the static counter shared by all
                // instances.
                mediaThread = new Thread("GSTMediaLoop thread" + counter++) {
                    @Override
                    public void run() {
                        runLoop();
                    }
                };
                mediaThread.start();
                //  wait until the thread is fully running
                while (!mainLoopRunning && isRunning()) {
                    quietWait();
                }
            }
        }

        public synchronized void stop() {
            if (isRunning()) {
                // Only signals the loop; the following wait lasts until runLoop's finally clears
                // mediaThread.
                nativeStopMainLoop(peerInfo);
                //  wait until the loop really stops
                while (isRunning()) {
                    quietWait();
                }
            }
        }

        public synchronized boolean isRunning() {
            return (mediaThread != null);
        }

        /**
         * Always called from synchronized methods, as wait requires; interruption is rethrown as
         * an unchecked exception.
         */
        private void quietWait() {
            try {
                wait();
            } catch (InterruptedException ex) {
                //  nobody should stop this thread
                throw new RuntimeException(ex);
            }
        }

        /**
         * Invoked from the loop side once the native main loop is running, waking start.
         */
        private synchronized void notify_main_loop_running() {
            mainLoopRunning = true;
            notify();
        }

        /** Start GST Main Loop. This call returns when the loop stops. */
        private native void nativeRunMainLoop(long nativeContext);

        /** Signal GST Main Loop to stop */
        private native void nativeStopMainLoop(long nativeContext);
    }

    private static int counter = 0;

    /** Static fields needed for creating the frames */
    private static ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
    /**
     * Three 8-bit bands with offsets 2,1,0 mean each pixel's bytes arrive as blue, green, red, the
     * reverse of the sRGB band order.
     */
    private static int[] componentBits = {8, 8, 8};
    private static int[] bandOffsets = {2, 1, 0};
    /**
     * Opaque with no alpha, over byte data, matching the 3-byte pixels built in preroll_handoff.
     */
    private static ColorModel COLOR_MODEL = new ComponentColorModel(
        colorSpace, componentBits, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);

    /**
     * Class called by the native event handler when frame should be repainted
     */
    private class FrameHolder {

        private Image frame;
        private int frameNumber;

        private synchronized void preroll_handoff(long time, int width, int height, byte[] data) {
            // Wraps the native byte array with a pixel stride of 3 and a row stride rounded up to
            // a multiple of 4: width 5 gives 15 bytes, and (15+3)&~3 = 16.
            WritableRaster raster = Raster.createInterleavedRaster(
                new DataBufferByte(data, data.length), width, height,
                (width * 3 + 3) & (~3), 3, bandOffsets, null);
            // A new image is built only on preroll, and frame numbering restarts at 0 there.
            frame = new BufferedImage(COLOR_MODEL, raster, false, null);
            frameNumber = 0;
            //  repaint the component
            if (mediaPane != null) {
                mediaPane.repaint();
            }
            //  if somebody waits for start, report the video state
            if (eventQueue != null) {
                // The preroll frame is reported as frame 0 at the native timestamp converted to
                // seconds.
                final MediaEvent readyEvent = new VideoRendererEvent(
                    GSTUtils.toSeconds(time), null, GSTLightweightPeer.this, frameNumber);
                eventQueue.offer(readyEvent);
            }
        }

        /**
         * Replaces no image: it only repaints and reports the next frame number, so painting keeps
         * using the image built in the last preroll_handoff.
         */
        private void handoff(long time) {
            //  repaint the component
            if (mediaPane != null) {
                mediaPane.repaint();
            }
            if (eventQueue != null) {
                final MediaEvent handoffEvent = new VideoRendererEvent(
                    GSTUtils.toSeconds(time), null, GSTLightweightPeer.this, ++frameNumber);
                eventQueue.offer(handoffEvent);
            }
        }

        public synchronized Image getLastFrame() {
            return frame;
        }
    }

    /**
     * Handle EOS and duration changed events
     */
    private class EventHandler {
        //  called by the native code when end of stream is encountered
        private void handle_eos(long time) {
            // With no queue set, even the auto-repeat seek is skipped.
            if (eventQueue != null) {
                if (autoRepeat) {
                    double start = getStartTime();
                    // Restarts from the start time, or from 0.0 when none was set; setMediaTime
                    // throws MediaException on non-seekable media.
                    setMediaTime(
                        start != Double.NEGATIVE_INFINITY ? start : 0.0);
                    // The REPEAT event carries the restart position, not the end-of-stream time.
                    final MediaEvent event = new MediaStateEvent(
                        start, null, GSTLightweightPeer.this, MediaStateEvent.MediaState.REPEAT);
                    eventQueue.offer(event);
                } else {
                    final MediaEvent event = new MediaStateEvent(
                        GSTUtils.toSeconds(time), null, GSTLightweightPeer.this,
                        MediaStateEvent.MediaState.END_OF_MEDIA);
                    eventQueue.offer(event);
                }
            }
        }

        //  called by the native code when duration changes
        private void handle_duration(long duration) {
            if (eventQueue != null) {
                // The event has no media position (NEGATIVE_INFINITY) and carries the new duration
                // converted from nanoseconds to seconds.
                final MediaEvent event = new DurationChangedEvent(
                    Double.NEGATIVE_INFINITY, null, GSTLightweightPeer.this,
                    GSTUtils.toSeconds(duration));
                eventQueue.offer(event);
            }
        }
    }
}
