package com.sun.media.jmcimpl.spi;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmcimpl.MediaPeer;

import java.net.URI;

/**
 * A plug-in that decodes what a media holds, without playing it.
 */
public interface MediaPeerProvider {

    boolean canDecode(URI source, VideoDataBuffer.Format[] formats);

    MediaPeer createMediaPeer(URI source, VideoDataBuffer.Format[] formats)
            throws MediaException;
}
