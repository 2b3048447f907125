package com.sun.media;

import javax.media.Controller;

/**
 * The video was zoomed; it is the framework's size change, so listeners of either type hear it.
 */
public class SizeChangeEvent extends javax.media.SizeChangeEvent {
    public SizeChangeEvent(Controller from, int width, int height, float scale) {
	super(from, width, height, scale);
    }
}
