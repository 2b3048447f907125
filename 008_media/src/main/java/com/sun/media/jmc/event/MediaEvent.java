package com.sun.media.jmc.event;

import java.util.EventObject;

/**
 * Base class for all events in MediaControl.
 * 
 * 
 */
@SuppressWarnings("serial")
public class MediaEvent extends EventObject {

    private double timestamp;
    private String description;

    /**
     * Constructs a MediaEvent object with a particular timestamp, description
     * and source.
     *
     * @param timestamp
     *            A timestamp. Its usage is to be defined by subclasses
     * @param description
     *            Description. Its usage is to be defined by subclasses
     * @param source
     *            The object on which the Event initially occurred.
     */
    public MediaEvent(double timestamp, String description, Object source) {
        // EventObject throws IllegalArgumentException for a null source, so every subclass needs a
        // non-null source.
        super(source);
        this.timestamp = timestamp;
        this.description = description;
    }

    /**
     * Returns a timestamp corresponding to this MediaEvent.
     *
     * @return A timestamp
     */
    public double getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the description of this MediaEvent.
     *
     * @return The description
     */
    public String toString() {
        return description;
    }

}
