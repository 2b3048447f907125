/*
 * Track control that lists a media's tracks and enables or disables each one.
 */
package com.sun.media.jmc.control;

import com.sun.media.jmc.track.MediaTrack;

import java.util.List;

/**
 * Tracks of a media.
 */
public interface TrackControl extends MediaControl {

    List<MediaTrack> getMediaTracks();

    void enableTrack(MediaTrack track);

    void disableTrack(MediaTrack track);
}
