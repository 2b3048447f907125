package com.sun.media.jmc.event;

import java.util.EventListener;

/**
 * Hears that a new video frame is ready.
 */
public interface VideoRendererListener extends EventListener {

    void videoFrameUpdated(VideoRendererEvent event);
}
