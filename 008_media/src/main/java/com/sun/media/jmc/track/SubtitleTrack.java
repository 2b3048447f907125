package com.sun.media.jmc.track;

import com.sun.media.jmc.type.EncodingType;

import java.util.Locale;

/**
 * The SubTitleTrack class represents a single subtitle track in a media file.
 * 
 * 
 */

public class SubtitleTrack extends MediaTrack {
    private Locale language; //language of track

    /**
     * Only the language is added to the base track, and a null language is accepted.
     */
    public SubtitleTrack(EncodingType encoding, String name, Locale language) {
        super(encoding, name);
        this.language = language;
    }
    
    /**
     * Returns {@link java.util.Locale Locale} of this track, which may be
     * <code>null</code>.
     */
    public Locale getLanguage() {
        return language;
    }

}
