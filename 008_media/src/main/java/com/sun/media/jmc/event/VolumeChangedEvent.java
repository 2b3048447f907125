/*
 * Media event carrying a float volume level, stored as given with no range check and read through
 * getVolume.
 */
package com.sun.media.jmc.event;

/**
 * Event to describe media volume
 * 
 * 
 */

public class VolumeChangedEvent extends MediaEvent {

    private float volume;

    public VolumeChangedEvent(double timestamp,
                              String description,
                              Object source,
                              float volume) {
        super(timestamp, description, source);
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

}
