/*
 * Subtitle control that checks for subtitles, switches their display and selects a language, which
 * may be unsupported.
 */
package com.sun.media.jmc.control;

import com.sun.media.jmc.OperationUnsupportedException;

import java.util.Locale;

/**
 * Subtitles of a media.
 */
public interface SubtitleControl extends MediaControl {

    boolean containsSubtitles();

    boolean displaySubtitles(boolean display);

    void setSubtitleLanguage(Locale language) throws OperationUnsupportedException;
}
