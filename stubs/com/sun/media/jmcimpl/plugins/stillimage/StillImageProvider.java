/*
 * Stand-in engine, not part of the product: it stands in for the native player engines
 * (GStreamer, DirectShow, CoreVideo, Flash), which can't be had here. It plays a still image file
 * as a video of the image's size, so that the library's own Java video path runs.
 */
package com.sun.media.jmcimpl.plugins.stillimage;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnavailableException;
import com.sun.media.jmc.MediaUnsupportedException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.spi.DefaultPlayerPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;

import java.io.IOException;
import java.net.URI;

import javax.imageio.ImageIO;

/**
 * Offers the still image peer for PNG, JPEG and GIF files.
 */
public class StillImageProvider extends DefaultPlayerPeerProvider {

    static final ContainerType[] imageTypes = new ContainerType[] {
        new ContainerType(ContainerType.Container.CUSTOM, "Still image",
                new String[] {"png", "jpg", "jpeg", "gif"},
                new String[] {"image/png", "image/jpeg", "image/gif"})
    };

    public StillImageProvider() {
        super(imageTypes, PlayerPeerProvider.PlaybackMode.Lightweight);
    }

    /**
     * The image is decoded once here, so a source that can't be read or decoded is reported
     * before a peer exists.
     */
    public PlayerPeer createPlayerPeer(URI source, VideoDataBuffer.Format[] formats)
            throws MediaException {
        try {
            if (ImageIO.read(source.toURL()) == null) {
                throw new MediaUnsupportedException("Not an image: " + source);
            }
        } catch (IOException e) {
            throw new MediaUnavailableException("Media unavailable: " + source, e);
        }
        PlayerPeer peer = new StillImagePeer();
        peer.setSource(source);
        return peer;
    }

    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return StillImagePeer.class;
    }
}
