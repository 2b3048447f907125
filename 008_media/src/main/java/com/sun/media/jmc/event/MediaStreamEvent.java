/*
 * Media event carrying a URL, with getSource overridden to return that URL instead of the source
 * object handed to MediaEvent.
 */
package com.sun.media.jmc.event;

import java.net.URL;

/**
 * Event to provide streaming data
 * 
 * 
 */

public class MediaStreamEvent extends MediaEvent {

    private URL url;

    public MediaStreamEvent(double timestamp,
                            String description,
                            Object source,
                            URL url) {
        super(timestamp, description, source);
        this.url = url;
    }

    @Override
    public URL getSource() {
        return url;
    }
}
