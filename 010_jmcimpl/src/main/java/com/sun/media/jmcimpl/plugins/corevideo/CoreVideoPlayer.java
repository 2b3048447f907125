/*
 * Plays a media URI through a native movie handle and draws decoded frames into Swing. setSource
 * opens the handle and, when a frame size is known, wraps a byte array handed to native code in a
 * BufferedImage, so pixels written natively appear in the image. start begins native playback and
 * a TaskThread. The thread repeatedly pumps _task and posts video-update, end-of-media and
 * notification-time events to the event queue, stopping the player at end of media unless
 * auto-repeat is on. stop ends that loop, and dispose stops, waits and tears down the handle in
 * two native steps. Most methods fall back to defaults once the handle is zero.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.OperationUnsupportedException;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.event.MediaEvent;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.MediaTimeEvent;
import com.sun.media.jmc.event.VideoRendererEvent;
import com.sun.media.jmcimpl.AbstractPeerMediaPane;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.net.URI;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import javax.swing.JComponent;

/**
 * CoreVideoPlayer is an implementer of PlayerPeer.
 */
class CoreVideoPlayer implements PlayerPeer {
    long totalFrames = 0;
    int width = 0;
    int height = 0;
    /**
     * Bytes per pixel in the shared array. In setSource, 4 means the first byte of each pixel is
     * skipped and the next three are read as RGB.
     */
    private int pixelBytes = 0;
    private int pixelType = 0;
    private int totalTracks = 0;
    private boolean gotFirstFrame = false;
    private boolean hasVideoTrack = false;

    /**
     * Zero means no open movie, either before a successful open or after dispose. Most public
     * methods test it first.
     */
    private long moviePtr = 0;
    private URI uri = null;

    private boolean playing = false;
    private byte[] pixels = null;
    private DataBufferByte buffer = null;
    private BufferedImage image = null;

    private int loopCount = 0;
    private float rate = 1.0f;
    /**
     * Last position returned by _stop or requested through setMediaTime.
     */
    private double stopPosition = 0.0;

    private BlockingQueue<MediaEvent> eventQueue = null;

    private MediaPane mediaPane = new MediaPane();
    private TaskThread taskThread = null;

    private int frameNumber = 0;
    private boolean checkForEOM = true;
    private boolean keepAspectRatio = true;
    private boolean autoRepeat = false;

    /**
     * Cached duration, refreshed by getDuration while the handle is open and returned unchanged
     * after dispose.
     */
    private double duration = Double.NEGATIVE_INFINITY;

    private double startTime;
    private double stopTime;

    /**
     * Held by reference, not copied, so later edits to the caller's list change which times are
     * checked.
     */
    private List<Double> notificationTimes = null;
    /**
     * Lower bound of the window scanned by checkNotificationTimes; setSource resets it to 0.0.
     */
    private double lastCheckedTime;

    // The supported capabilities
    private static Set<Capabilities> caps = EnumSet.allOf(Capabilities.class);
    
    native long _open(String filename);
    native void _play(long moviePtr);
    native double _stop(long moviePtr);
    native float _getVolume(long moviePtr);
    native float _setVolume(long moviePtr, float volume);
    native long _getCurrentPosition(long moviePtr);
    native long _step(long moviePtr, int loopCount, long position);
    native double _getRate(long moviePtr);
    native double _setRate(long moviePtr, double d);
    native void _lock(long moviePtr, byte[] pixels);
    native void _unlock(long moviePtr);
    native void _task(long moviePtr);
    native void _destroy(long moviePtr);
    native void _destroy2(long moviePtr);
    native boolean _newFrame(long moviePtr);
    native boolean _eom(long moviePtr);
    native double _getMediaTime(long moviePtr);
    native double _setMediaTime(long moviePtr, double position);
    native double _getDuration(long moviePtr);
    native void _setAutoRepeat(long moviePtr, boolean autoRepeat);
    native int _getTrackType(long moviePtr, int trackNum);
    native String _getTrackFormat(long moviePtr, int trackNum);
    native float _getSampleRate(long moviePtr, int trackNum);
    native int _getChannels(long moviePtr, int trackNum);
    native void _setPixelBuffer(long moviePtr, byte[] pixels);

    public CoreVideoPlayer(URI uri) throws MediaException {
        setSource(uri);
    }

    public void setSource(URI uri) throws MediaException {
        this.uri = uri;
        String filePath = this.uri.toString();
        // Spaces are encoded as %20 before the native open, as in CoreVideoMedia.
        String newUrl = filePath.replaceAll(" ", "%20");
        stopPosition = 0.0;
        lastCheckedTime = 0.0;
        moviePtr = _open(newUrl);
        // Sized from the current width, height and pixelBytes fields. For example, 320x240 at 3
        // bytes gives 230400 bytes.
        buffer = new DataBufferByte(width*height*pixelBytes);
        pixels = buffer.getData();
        // Native code gets the same array that backs the raster below, so frames it writes become
        // visible through image without copying.
        _setPixelBuffer(moviePtr, pixels);
        // Without a frame size no image is built and hasVideoTrack stays false, so paintVideoFrame
        // draws nothing.
        if (width > 0 && height > 0) {
            hasVideoTrack = true;
            // Byte offsets of the R, G and B bands within one pixel. With 4 bytes the offsets
            // become 1, 2, 3, skipping byte 0.
            int[] pixel_sample = {0, 1, 2};	// RGB
            if (pixelBytes == 4) {
                pixel_sample[0] = 1;	// ARGB
                pixel_sample[1] = 2;
                pixel_sample[2] = 3;
            }
            Point location = new Point(0, 0);
            // The scanline stride is width*pixelBytes and the pixel stride is pixelBytes. For
            // example, 320 pixels at 4 bytes give 1280 bytes per row.
            WritableRaster raster = WritableRaster.createInterleavedRaster(
                buffer, width, height, width * pixelBytes, 
                pixelBytes, pixel_sample, location);

            ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
            // The model has no alpha and is opaque, so only the three bands chosen above are used.
            ComponentColorModel colorModel = new ComponentColorModel(colorSpace, false,
                                    false, Transparency.OPAQUE,
                                    DataBuffer.TYPE_BYTE);
            
            image = new BufferedImage(colorModel, raster, false, null);

            mediaPane.setPreferredSize(new Dimension(width, height));
        }
    }

    public JComponent getMediaPane() {
        return mediaPane;
    }

    /**
     * Delegates to dispose. Because dispose tests moviePtr, a handle that is already released is
     * not touched again.
     */
    @Override
    public void finalize() {
        dispose();
    }

    /**
     * Stops playback, then waits at least 250 ms and until the task loop has ended before the
     * first native teardown step, and up to 250 ms before the second. wait
     * releases this monitor and may return early on notify; interrupts are ignored. Because
     * moviePtr is zeroed at the end, a second call does nothing.
     */
    public synchronized void dispose() {
        if (moviePtr != 0) {
            // The thread reference is captured before stop() sets taskThread to null, so the wait
            // below can still watch it finish.
            TaskThread loop = taskThread;
            stop();
            try {
                synchronized (this) {
                    this.wait(250);
                    while (loop != null && loop.isAlive()) {
                        this.wait(10);
                    }
                }
            } catch (InterruptedException ie) {}
            _destroy(moviePtr);
            try {
                synchronized (this) {
                    this.wait(250);
                }
            } catch (InterruptedException ie) {}
            _destroy2(moviePtr);
            moviePtr = 0;
            buffer = null;
            pixels = null;
        }
    }

    public MediaPeer getMediaPeer() {
        // Each call builds a new CoreVideoMedia, which opens the URI again with its own native
        // handle.
        return new CoreVideoMedia(uri);
    }

    /**
     * stop_ clears taskThread, so each start after a stop gets a new thread, since a Thread object
     * can be started only once.
     */
    private void startTaskLoop() { 
        if (taskThread == null) {
            taskThread = new TaskThread();
        }
        taskThread.start();
    }

    /**
     * Returns false when there is no handle. If already playing, it returns true without calling
     * native code or posting an event.
     */
    public boolean start() {
        if (moviePtr == 0) {
            return false;
        }
        if (playing) {
            return true;
        }
        // playing and checkForEOM are set before the loop starts, so the first pass can report end
        // of media.
        playing = true;
        checkForEOM = true;
        _play(moviePtr);
        startTaskLoop();
        if (eventQueue != null) {
            MediaStateEvent mse = new MediaStateEvent(getMediaTime(),
                "Player started.", this, MediaStateEvent.MediaState.STARTED);
            eventQueue.add(mse);
        }
        return playing;
    }

    /**
     * Public synchronized entry point. The task thread calls stop_ directly at end of media.
     */
    public synchronized void stop() {
        stop_();
    }

    private synchronized void stop_() {
        if (moviePtr == 0) {
            return;
        }
        if (taskThread != null) {
            // terminateLoop only sets a flag, so the thread finishes its current pass before
            // exiting.
            taskThread.terminateLoop();
            taskThread = null;
        }
        playing = false;
        // _stop's return value becomes stopPosition.
        stopPosition = _stop(moviePtr);
        if (eventQueue != null) {
            MediaStateEvent mse = new MediaStateEvent(getMediaTime(),
                "Player stopped.", this, MediaStateEvent.MediaState.STOPPED);
            eventQueue.add(mse);
        }
    }

    /**
     * Throws when no handle is open, or when the native seek returns a negative position.
     */
    public double setMediaTime(double time)
            throws OperationUnsupportedException {
        if (moviePtr == 0) {
            throw new OperationUnsupportedException(
                "Player peer not initialized.");
        }
        // stopPosition is updated before the native seek, so it keeps the requested time even if
        // the seek fails and throws.
        stopPosition = time;
        double actualPosition = _setMediaTime(moviePtr, time);
        if (actualPosition < 0) {
            throw new OperationUnsupportedException(
                "Player peer cannot set media time.");  
        }
        return actualPosition;
    }

    /**
     * Returns 0.0 when no handle is open and NEGATIVE_INFINITY when the native time is negative.
     */
    public double getMediaTime() {
        if (moviePtr == 0) {
            return 0.0;
        }
        double now = _getMediaTime(moviePtr);
        if (now >= 0.0) {
            return now;
        }
        return Double.NEGATIVE_INFINITY;
    }

    public Dimension getFrameSize() {
        Dimension dim = new Dimension(width, height);
        return dim;
    }

    /**
     * Only None turns aspect-ratio keeping off; every other behavior keeps it on.
     */
    public void setResizeBehavior(VideoControl.ResizeBehavior behavior) {
        if(behavior.equals(VideoControl.ResizeBehavior.Preserve)) {
            keepAspectRatio = true;
        } else if(behavior.equals(VideoControl.ResizeBehavior.None)) {
            keepAspectRatio = false;
        } else {
            // Default to preserve
            keepAspectRatio = true;
        }
    }

    public double setStartTime(double time) throws MediaException {
        startTime = time;
        return startTime;
    }

    public double getStartTime() {
        return startTime;
    }

    public double setStopTime(double time) throws MediaException {
        stopTime = time;
        return stopTime;
    }

    public double getStopTime() {
        return stopTime;
    }

    public double getDuration() {
        if (moviePtr != 0) {
            double value = _getDuration(moviePtr);
            if (value >= 0.0) {
                duration = value;
            } else {
                duration = Double.NEGATIVE_INFINITY;
            }
        }
        return duration;
    }

    /**
     * Returns 1.0 without a handle; otherwise the native result is passed through unchanged.
     */
    public double setRate(double newRate) {
        if (moviePtr != 0) {
            return _setRate(moviePtr, newRate);
        } else {
            return 1.0;
        }
    }

    public double getRate() {
        if (moviePtr != 0) {
            return _getRate(moviePtr);
        } else {
            return 1.0;
        }
    }

    public float setVolume(float newVolume) {
        if (moviePtr != 0) {
            float value = _setVolume(moviePtr, newVolume);
            // A native result below -0.1 is treated as failure and reported as 1.0. For example,
            // -1.0 becomes 1.0, while 0.0 is returned as is.
            if (value >= -0.1f) {
                return value;
            }
        }
        return 1.0f;	// Normal Volume if moviePtr failed
    }

    public float getVolume() {
        if (moviePtr != 0) {
            float vol = _getVolume(moviePtr);
            if (vol >= -0.1) {
                return vol;
            }
        }
        return 1.0f;		// Normal Volume if moviePtr failed
    }

    public void setEventQueue(BlockingQueue<MediaEvent> queue) {
        this.eventQueue = queue;
    }

    public void setNotificationTimes(List<Double> times) {
        this.notificationTimes = times;
    }

    public void setAutoRepeat(boolean autoRepeat) {
        // The Java flag is kept even without a handle, because TaskThread reads it to decide
        // whether to stop at end of media.
        this.autoRepeat = autoRepeat;
        if (moviePtr == 0) {
            return;
        }
        _setAutoRepeat(moviePtr, autoRepeat);
    }

    public void paintVideoFrame(Graphics g, Rectangle bounds) {
        if (!hasVideoTrack) {
            return;
        }

        _lock(moviePtr, pixels);

        _unlock(moviePtr);

        if (keepAspectRatio) {
            float w = (float)width;
            float h = (float)height;

            // Scales to fit inside bounds and centers the result. For example, 320x240 in 800x400
            // gives s = min(2.5, 1.667) = 1.667, a 533x400 image, x offset (800-533)/2 = 133 and y
            // offset 0.
            float s = Math.min((float)bounds.width / w,
                          (float)bounds.height / h);

            int iw = (int) (s * w);
            int ih = (int) (s * h);

            int x = bounds.x + (bounds.width - iw) / 2;
            int y = bounds.y + (bounds.height - ih) / 2;

            g.drawImage(image, x, y, iw, ih, null);
        } else {

            // Stretches to the full bounds, so the aspect ratio can change.
            g.drawImage(image, bounds.x, bounds.y,
                   bounds.width, bounds.height, null);
        }
    }

    public Set<Capabilities> getCapabilities() {
        return caps;
    }

    /**
     * Posts one event for each listed time t with lastCheckedTime < t <= current time. For
     * example, with last 1.0, current 1.5 and times [1.2, 2.0], only 1.2 fires. After a backward
     * seek nothing fires, and the lower bound drops, so times crossed again fire again. Duplicate
     * times give duplicate events.
     */
    private void checkNotificationTimes() {
        if (notificationTimes == null) {
            return;
        }
        if (moviePtr == 0) {
            return;
        }
        double currentTime = _getMediaTime(moviePtr);
        for (double time : notificationTimes) {
            if (lastCheckedTime < time && 
                    currentTime >= time) {
                if (eventQueue != null) {
                    eventQueue.add(new MediaTimeEvent(currentTime,
                        "Notification time reached.", this, 
                        MediaTimeEvent.MediaPositionType.MEDIA_TIMESTAMP, 
                        time));
                }
            }
        }
        lastCheckedTime = currentTime;
    }

    /**
     * The parent, bounds and visibility hooks do nothing. paintComponent draws the frame at its
     * native size at the origin, ignoring keepAspectRatio.
     */
    private class MediaPane extends AbstractPeerMediaPane {
        @Override
        protected void doSetParent(Component parent, Rectangle bounds) {
        }

        @Override
        protected void doSetBounds(Rectangle bounds) {
        }

        @Override
        protected void doSetVisible(boolean bln) {
        }

        @Override
        public void setBackground(Color c) {
            // Repaints only when the color actually changes.
            boolean repaint = !getBackground().equals(c);
            super.setBackground(c);
            if (repaint) {
                repaint();
            }
        }

        @Override
        public void paintComponent(java.awt.Graphics g) {
            super.paintComponent(g);
            _lock(moviePtr, pixels);
            _unlock(moviePtr);
            g.drawImage(image, 0, 0, width, height, null);
        }

        @Override
        public boolean isLightweight() {
            return true;
        }
    }

    /**
     * Polls native playback until terminateLoop is called, either by stop_ from another thread or
     * by this thread at end of media.
     */
    private class TaskThread extends Thread {
        /**
         * Volatile so that a flag set by another thread is seen by the loop.
         */
        volatile boolean stopped = false;
        @Override
        public void run() {
            while(!stopped) {
                // Call _task before checking _newFrame or _eom for 
                // updated values
                _task(moviePtr);
                boolean newFrame = _newFrame(moviePtr);
                // checkForEOM is cleared after the first end of media, so the event is sent once;
                // start sets it back to true.
                if (checkForEOM && _eom(moviePtr)) {
                    if (eventQueue != null) {
                        eventQueue.add(new MediaStateEvent(getMediaTime(), 
                            "End of Media.", CoreVideoPlayer.this, 
                            MediaStateEvent.MediaState.END_OF_MEDIA));
                    }
                    checkForEOM = false;
                    if (!autoRepeat) {
                        // Called on this thread, so it also ends this loop: the while test fails
                        // on the next pass.
                        stop_();
                    }
                }
                // Posts one VideoRendererEvent per pass in which native code reports a new frame.
                if (newFrame && eventQueue != null) {
                    eventQueue.add(new VideoRendererEvent(getMediaTime(),
                        "Video updated.", CoreVideoPlayer.this, frameNumber));
                }

                // Runs on every pass, so notification times are checked at the loop's polling
                // rate.
                checkNotificationTimes();

                if (pixelBytes == 3) {
                }
            }
        }
        public void terminateLoop() {
            stopped = true;
        }
    }
}
