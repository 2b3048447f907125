package com.sun.media.jmc.event;

import java.util.EventListener;

/**
 * Hears the state changes of a media: started, stopped, end of media, repeated.
 */
public interface MediaStateListener extends EventListener {

    void playerStarted(MediaStateEvent event);

    void playerStopped(MediaStateEvent event);

    void endOfMediaReached(MediaStateEvent event);

    void playerRepeated(MediaStateEvent event);
}
