package com.sun.media.jmc.track;

import com.sun.media.jmc.type.EncodingType;

import java.util.Locale;

/**
 * The AudioTrack class represents a single audio track in a media file.
 * 
 */

public class AudioTrack extends MediaTrack {
    /**
     * Channel count, language and rate are stored unchecked; zero or negative counts and rates
     * pass through, and language may be null.
     */
    private int channels; //number of channels
    private Locale language; //language of track
    private float sampleRate; //sample rate of track
    
    public AudioTrack(EncodingType encoding, String name, int channels, Locale language, float sampleRate) {
        super(encoding, name);
        this.channels = channels;
        this.language = language;
        this.sampleRate = sampleRate;
    }
    
    /**
    * Returns channels of this track.
    */
    public int getChannels() {
        return channels; 
    }

    /**
    * Returns sample rate of this track.
    */
    public float getSampleRate() {
        return sampleRate;
    }

    /**
     * Returns {@link java.util.Locale Locale} of this track, which may be
     * <code>null</code>.
     */
    public Locale getLanguage() {
        return language;
    }

}
