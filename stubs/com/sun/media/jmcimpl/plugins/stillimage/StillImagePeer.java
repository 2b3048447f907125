/*
 * Stand-in engine, not part of the product: it stands in for the native player engines
 * (GStreamer, DirectShow, CoreVideo, Flash), which can't be had here. It plays a still image file
 * as a video of the image's size against a clock, through AbstractPlayerPeer's frame pump.
 */
package com.sun.media.jmcimpl.plugins.stillimage;

import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmcimpl.AbstractPlayerPeer;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

/**
 * The image is the video's only picture; it lasts DURATION seconds, at FRAME_RATE frames per
 * second of media time.
 */
class StillImagePeer extends AbstractPlayerPeer {

    static final double DURATION = 2.0;

    static final double FRAME_RATE = 25.0;

    private BufferedImage image = null;

    // The clock: media time at the last start, seek or rate change, and the wall time then.
    private double baseTime = 0.0;

    private long baseNanos = 0;

    private boolean running = false;

    private double rate = 1.0;

    private float volume = 1.0f, balance = 0.0f, fader = 0.0f;

    private long lastFrame = -1;

    StillImagePeer() {
        // The capabilities are known before any source is bound.
        setCaps(currentProps);
    }

    protected void setCaps(NativePlayerPeerProperties props) {
        super.setCaps(props);
        props.caps.add(PlayerPeer.Capabilities.supportsFader);
    }

    private synchronized double clock() {
        double t = baseTime;
        if (running) {
            t += rate * (System.nanoTime() - baseNanos) / 1e9;
        }
        return Math.max(0.0, Math.min(DURATION, t));
    }

    private synchronized void setClock(double time, boolean run) {
        baseTime = time;
        baseNanos = System.nanoTime();
        running = run;
    }

    protected void plugin_setSource(URI location) {
        image = null;
        if (location == null) {
            return;
        }
        try {
            image = ImageIO.read(location.toURL());
        } catch (IOException e) {
        }
        if (image != null) {
            getExecutor().execute(new Execute_mediaEvent(eventMediaAvailable));
        }
    }

    protected void plugin_provideCleanContext() {
        image = null;
        rate = 1.0;
        lastFrame = -1;
        setClock(0.0, false);
    }

    protected void plugin_prerollMovie() {
        getExecutor().execute(new Execute_mediaEvent(eventPrerollComplete));
    }

    protected void plugin_start() {
        setClock(clock(), true);
    }

    protected void plugin_pause() {
        setClock(clock(), false);
    }

    /**
     * A stopped peer is prerolled again, as an engine does, so that it can be started anew.
     */
    protected void plugin_stop() {
        plugin_pause();
        plugin_prerollMovie();
    }

    protected void plugin_setMediaTime(double time) {
        setClock(time, running);
    }

    protected double plugin_getMediaTime() {
        return clock();
    }

    protected void plugin_setStartTime(double time) {
    }

    protected void plugin_setStopTime(double time) {
    }

    protected void plugin_setRate(double newRate) {
        setClock(clock(), running);
        rate = newRate;
    }

    protected void plugin_setVolume(float newVolume) {
        volume = newVolume;
    }

    protected void plugin_setBalance(float newBalance) {
        balance = newBalance;
    }

    protected void plugin_setFader(float newFader) {
        fader = newFader;
    }

    protected void plugin_getMovieProperties() {
        NativePlayerPeerProperties props = new NativePlayerPeerProperties();
        BufferedImage img = image;
        props.imageWidth = (img != null) ? img.getWidth() : 0;
        props.imageHeight = (img != null) ? img.getHeight() : 0;
        props.duration = (img != null) ? DURATION : Double.POSITIVE_INFINITY;
        props.rate = rate;
        props.bufferProgressTime = props.duration;
        props.mediaTime = clock();
        props.volume = volume;
        props.balance = balance;
        props.fader = fader;
        syncMovieProperties(props);
    }

    protected boolean plugin_endOfMedia() {
        return clock() >= DURATION;
    }

    /**
     * True once for each new frame period the clock has entered.
     */
    protected boolean plugin_newFrame() {
        long frame = (long) (clock() * FRAME_RATE);
        if (image == null || frame == lastFrame) {
            return false;
        }
        lastFrame = frame;
        return true;
    }

    protected void plugin_transferFrame(int[] pixels, int width, int height) {
        BufferedImage img = image;
        if (img != null && img.getWidth() == width && img.getHeight() == height) {
            img.getRGB(0, 0, width, height, pixels, 0, width);
        }
    }

    protected void plugin_transferFrame(VideoDataBuffer db) {
        BufferedImage img = image;
        db.setBuffer(null);
        if (img != null) {
            int[] pixels = new int[img.getWidth() * img.getHeight()];
            plugin_transferFrame(pixels, img.getWidth(), img.getHeight());
            db.setBuffer(IntBuffer.wrap(pixels));
            db.setWidth(img.getWidth());
            db.setHeight(img.getHeight());
            db.setLineStride(img.getWidth());
            db.setFormat(VideoDataBuffer.Format.XRGB);
        }
    }

    public MediaPeer getMediaPeer() {
        return null;
    }
}
