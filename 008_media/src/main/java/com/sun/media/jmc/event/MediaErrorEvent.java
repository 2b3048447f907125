/*
 * Media event wrapping a Throwable, which getCause returns exactly as given, so it is null if the
 * caller passed null.
 */
package com.sun.media.jmc.event;

/**
 * Event to describe an error
 * 
 * 
 *
 */

public class MediaErrorEvent extends MediaEvent {
    private Throwable exception;

    public MediaErrorEvent(double timestamp,
                           String description,
                           Object source,
                           Throwable e) {
        super(timestamp, description, source);
        this.exception = e;
    }

    public Throwable getCause() {
        return exception;
    }

}
