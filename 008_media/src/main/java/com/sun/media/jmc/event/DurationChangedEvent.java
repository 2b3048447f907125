/*
 * Media event carrying a new duration as a double, stored unchanged and read through getDuration,
 * while the other values go to MediaEvent.
 */
package com.sun.media.jmc.event;

/**
 * Event to describe media duration
 * 
 * 
 */

public class DurationChangedEvent extends MediaEvent {

    private double duration;

    public DurationChangedEvent(double timestamp,
                                String description,
                                Object source,
                                double duration) {
        super(timestamp, description, source);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }

}
