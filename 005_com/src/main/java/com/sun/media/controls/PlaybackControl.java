/*
 * Holds the three BooleanControl objects given to the constructor and returns the same objects
 * through its getters, so a change made through one getter is seen by every caller; it draws no
 * component.
 */
package com.sun.media.controls;

import java.awt.Component;

import javax.media.Control;

/**
 * The play, stop and seek parts of the control panel.
 */
public class PlaybackControl implements Control {
    private BooleanControl play, stop, seek;

    public PlaybackControl(BooleanControl play, BooleanControl stop, BooleanControl seek) {
	this.play = play;
	this.stop = stop;
	this.seek = seek;
    }

    public BooleanControl getPlay() {
	return play;
    }

    public BooleanControl getStop() {
	return stop;
    }

    public BooleanControl getSeek() {
	return seek;
    }

    public Component getControlComponent() {
	return null;
    }
}
