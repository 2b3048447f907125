package com.sun.media.jmcimpl;

import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.type.ContainerType;

import java.util.List;
import java.util.Map;

/**
 * What a plug-in found out about a media: tracks, duration, container, metadata, frame size, and
 * the player peer that plays it, if any.
 */
public interface MediaPeer
{
    List<MediaTrack> getMediaTracks();

    double getDuration();

    ContainerType getContainerType();

    Map<String, Object> getMetadata();

    int getFrameWidth();

    int getFrameHeight();

    PlayerPeer getPlayerPeer();
}
