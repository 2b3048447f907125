package com.sun.media.jmc.control;

import com.sun.media.jmc.OperationUnsupportedException;

import java.util.Locale;

/**
 * Audio output of a media: volume (0 to 1), mute, balance and fader (-1 to 1), language.
 */
public interface AudioControl extends MediaControl {

    float setVolume(float volume);

    float getVolume();

    void setMute(boolean isMuted);

    boolean isMuted();

    float setBalance(float balance);

    float getBalance();

    float setFader(float fader);

    float getFader();

    void setAudioLanguage(Locale audioLanguage) throws OperationUnsupportedException;
}
