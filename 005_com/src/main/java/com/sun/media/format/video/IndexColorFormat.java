package com.sun.media.format.video;

/**
 * Pictures of colour-map indexes, one byte a pixel.
 */
public class IndexColorFormat extends VidFormat {
}
