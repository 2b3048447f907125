/*
 * Sets only the codec name; the picture and buffer sizes keep their VidFormat defaults.
 */
package com.sun.media.format.video;

/**
 * H.261 video.
 */
public class H261Format extends VideoFormat {
    public H261Format() {
	codec = "h261";
    }
}
