package com.sun.media.jmc.event;

import java.util.EventListener;

/**
 * Hears that the media time reached a registered notification time.
 */
public interface MediaTimeListener extends EventListener {

    void notificationTimeReached(MediaTimeEvent event);
}
