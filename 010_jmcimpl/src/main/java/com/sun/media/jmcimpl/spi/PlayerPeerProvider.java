package com.sun.media.jmcimpl.spi;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.PlayerPeer;

import java.net.URI;

/**
 * A plug-in that plays media: the PeerManager asks each registered provider whether, and how, it
 * can play a URI, and has the chosen one create the PlayerPeer.
 */
public interface PlayerPeerProvider {

    /**
     * How a provider can play a URI: not at all, in a lightweight (Swing) pane, in a heavyweight
     * one, or perhaps (known only once a peer is created).
     */
    enum PlaybackMode {
        None, Lightweight, Heavyweight, Unknown
    }

    ContainerType[] getContainerTypes();

    PlaybackMode canPlay(URI source, VideoDataBuffer.Format[] formats);

    PlayerPeer createPlayerPeer(URI source, VideoDataBuffer.Format[] formats)
            throws MediaException;

    Class<? extends PlayerPeer> getPlayerPeerClass();
}
