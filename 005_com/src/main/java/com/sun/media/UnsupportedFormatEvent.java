package com.sun.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

/**
 * The media is in a format that no decoder here plays.
 */
public class UnsupportedFormatEvent extends ControllerEvent {
    private Format format;

    public UnsupportedFormatEvent(Controller from, Format format) {
	super(from);
	this.format = format;
    }

    public Format getFormat() {
	return format;
    }
}
