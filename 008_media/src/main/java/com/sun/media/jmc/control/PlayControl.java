/*
 * Playback control covering play and pause, media, start and stop times, rate, repetition, time
 * notifications and state listeners.
 */
package com.sun.media.jmc.control;

import com.sun.media.jmc.OperationUnsupportedException;
import com.sun.media.jmc.event.MediaStateListener;
import com.sun.media.jmc.event.MediaTimeListener;

/**
 * Playback clock of a media: start, pause, times, rate, repetition and their listeners.
 */
public interface PlayControl extends MediaControl {

    void play();

    void pause();

    /**
     * The setters for media, start and stop time may throw OperationUnsupportedException, while
     * rate, repetition and listener calls declare no checked exception.
     */
    double setMediaTime(double when) throws OperationUnsupportedException;

    double getMediaTime();

    double setStartTime(double startTime) throws OperationUnsupportedException;

    double getStartTime();

    double setStopTime(double stopTime) throws OperationUnsupportedException;

    double getStopTime();

    double getDuration();

    double setRate(double playbackRate);

    double getRate();

    boolean isPlaying();

    /**
     * Each notification pairs a time with a listener, and removing one takes the same time and
     * listener.
     */
    void addNotificationTime(double t, MediaTimeListener listener) throws OperationUnsupportedException;

    void removeNotificationTime(double t, MediaTimeListener listener);

    boolean isNotificationTimeSupported();

    void setRepeating(boolean repeating);

    boolean isRepeating();

    void addMediaStateListener(MediaStateListener listener);

    void removeMediaStateListener(MediaStateListener listener);
}
