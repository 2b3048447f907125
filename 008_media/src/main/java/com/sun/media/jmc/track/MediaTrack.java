package com.sun.media.jmc.track;

import com.sun.media.jmc.type.EncodingType;

/**
 * The MediaTrack class represents a single track in a media file.
 */
public abstract class MediaTrack {
    private EncodingType encoding;
    private String name;

    public MediaTrack(EncodingType encoding, String name) {
        this.encoding = encoding;
        this.name = name;
    }

    /**
     * Returns the encoding of this track.
     */
    public EncodingType getEncodingType() {
        return encoding;
    }

}
