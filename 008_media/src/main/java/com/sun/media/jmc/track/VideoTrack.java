package com.sun.media.jmc.track;

import com.sun.media.jmc.type.EncodingType;

/**
 * The VideoTrack class represents a single video track in a media file.
 * 
 */

public class VideoTrack extends MediaTrack {
    private int frameWidth; //width of each  frame, in pixels
    private int frameHeight; //height of each  frame, in pixels
    private float frameRate; //frame rate in FPS
    private boolean hasAlphaChannel;
    
    /**
     * Width, height and rate are stored unchecked, so zero or negative values pass through
     * unchanged.
     */
    public VideoTrack(EncodingType encoding, String name, int frameWidth, int frameHeight, float frameRate, boolean hasAlphaChannel) {
        super(encoding, name);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameRate = frameRate;
        this.hasAlphaChannel = hasAlphaChannel;
    }
    
    /**
     * For tracks without alpha; delegates to the full constructor with hasAlphaChannel set to
     * false.
     */
    public VideoTrack(EncodingType encoding, String name, int frameWidth, int frameHeight, float frameRate) {
        this(encoding, name, frameWidth, frameHeight, frameRate, false);
    }
    
    /**
     * Returns the frame  rate of this video track in frames per second.
     */
    public float getFrameRate() {
        return frameRate; 
    }

    /**
     * Returns the width of each frame in pixels.
     */
    public int getFrameWidth() {
        return frameWidth; 
    }

    /**
     * Returns the height of each frame in pixels.
     */
    public int getFrameHeight() {
        return frameHeight; 
    }
    
    /**
     * True if the Video track contains an alpha channel
     */
    public boolean hasAlphaChannel() {
        // True only when the caller said so at construction.
        return hasAlphaChannel;
    }

}
