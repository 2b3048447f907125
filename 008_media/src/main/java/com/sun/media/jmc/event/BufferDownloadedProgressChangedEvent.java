/*
 * Media event carrying a buffering progress value as a double, read through getProgress, while
 * timestamp, description and source go to MediaEvent.
 */
package com.sun.media.jmc.event;

/**
 * Event to describe buffering progress
 * 
 * 
 */

public class BufferDownloadedProgressChangedEvent extends MediaEvent {

    private double progress;

    public BufferDownloadedProgressChangedEvent(double timestamp,
                                                String description,
                                                Object source,
                                                double progress) {
        super(timestamp, description, source);
        // The value is stored as given, with no range check.
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

}
