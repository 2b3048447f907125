/*
 * Creates four StringControlAdapter objects once, when the control is made, and each getter
 * returns the same object every time, so a value set through setValue shows in later getValue
 * calls; getControlComponent returns null, so this control draws nothing itself.
 */
package com.sun.media.controls;

import java.awt.Component;

import javax.media.Control;

/**
 * The text lines that tell about the media as it plays.
 */
public class ProgressControl implements Control {
    private StringControl bitRate = new StringControlAdapter();
    private StringControl frameRate = new StringControlAdapter();
    private StringControl audioCodec = new StringControlAdapter();
    private StringControl audioProperties = new StringControlAdapter();

    public StringControl getBitRate() {
	return bitRate;
    }

    public StringControl getFrameRate() {
	return frameRate;
    }

    public StringControl getAudioCodec() {
	return audioCodec;
    }

    public StringControl getAudioProperties() {
	return audioProperties;
    }

    public Component getControlComponent() {
	return null;
    }
}
