package com.sun.media.jmc.event;

/**
 * Event to describe media position
 * 
 * 
 */

public class MediaTimeEvent extends MediaEvent {

    /**
     * Enum declaring possible media position types
     * 
     * 
 */
    public enum MediaPositionType {
        MEDIA_BEGIN, MEDIA_END, MEDIA_REPEAT, MEDIA_TIMESTAMP
    };

    private double time;
    private MediaPositionType mpType;

    /**
     * Takes the position type before the time value; time is the reported media position, kept
     * apart from the event timestamp.
     */
    public MediaTimeEvent(double timestamp,
                          String description,
                          Object source,
                          MediaPositionType mpType,
                          double time) {
        super(timestamp, description, source);
        this.time = time;
        this.mpType = mpType;
    }

    /**
     * Returns position value associated with this MediaTimeEvent
     */
    public double getNotificationTime() {
        return time;
    }
    
    /**
     * Returns position type associated with this MediaTimeEvent
     */

    public MediaPositionType getType() {
        return mpType;
    }

}
