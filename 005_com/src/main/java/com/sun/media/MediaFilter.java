package com.sun.media;

/**
 * A node between a source and a renderer, with an input and an output port.
 */
public abstract class MediaFilter extends MediaProcessor {
    protected boolean doRealize() {
	return true;
    }
}
