package com.sun.media.jmc.event;

/**
 * MediaStateEvent describes media state
 * 
 */

public class MediaStateEvent extends MediaEvent {

    /**
     * Enum declaring possible media states
     *
     */
    public enum MediaState {
        /**
         * States a state event can carry; the trailing comma after STOP_TIME adds no constant.
         */
        STARTED, STOPPED, END_OF_MEDIA, REPEAT,
        STOP_TIME,
    };

    /**
     * Stored as given; a null state is not rejected.
     */
    private MediaState state;

    public MediaStateEvent(double timestamp,
                           String description,
                           Object source,
                           MediaState state) {
        super(timestamp, description, source);
        this.state = state;
    }

    /**
     * Returns state associated with this MediaEvent
     */
    public MediaState getMediaState() {
        return state;
    }

}
