/*
 * Decoded media exposing its tracks, duration, container type and metadata, as a single typed
 * value or as the whole map.
 */
package com.sun.media.jmc;

import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.type.ContainerType;

import java.util.List;
import java.util.Map;

/**
 * Decoded media: its tracks, duration, container and metadata.
 */
public interface Media {

    List<MediaTrack> getMediaTracks();

    double getDuration();

    ContainerType getContainerType();

    <T> T getMetadata(String key, Class<T> clazz);

    Map<String, Object> getMetadata();
}
