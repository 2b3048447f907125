/*
 * Media event carrying an int frame number, stored as given and read through getFrameNumber, while
 * timestamp, description and source go to MediaEvent.
 */
package com.sun.media.jmc.event;

/**
 * Event to describe rendered frames.
 * 
 * 
 */

public class VideoRendererEvent extends MediaEvent {

    private int frameNumber;

    public VideoRendererEvent(double timestamp,
                              String description,
                              Object source,
                              int frameNumber) {
        super(timestamp, description, source);
        this.frameNumber = frameNumber;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

}
