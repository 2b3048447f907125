/*
 * Carries a new video frame size along with the timestamp, description and source every media
 * event has; the width-and-height constructor wraps its two numbers in a new Dimension and passes
 * it to the main constructor.
 */
package com.sun.media.jmc.event;

import java.awt.Dimension;

/**
 * Event to describe a new video frame size
 */
public class SizeChangedEvent extends MediaEvent {

    private Dimension size;

    public SizeChangedEvent(double timestamp,
                            String description,
                            Object source,
                            Dimension size) {
        super(timestamp, description, source);
        this.size = size;
    }

    public SizeChangedEvent(double timestamp,
                            String description,
                            Object source,
                            int width, int height) {
        this(timestamp, description, source, new Dimension(width, height));
    }

    /**
     * Returns the stored Dimension itself, so a change made to it through one holder is seen
     * through every other.
     */
    public Dimension getSize() {
        return size;
    }
}
