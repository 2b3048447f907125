package com.sun.media;

import com.sun.media.format.video.VidFormat;

import java.awt.Component;

/**
 * An API to standardize control of blitting (video rendering)
 * between components.  The implementer will handle the display
 * of a VidData buffer on the desired output device.
 */
public
interface Blitter {
    //
    // Initialization
    //
    /**
     * Configure the component as the output for blitting.
     */
    boolean setComponent(Component c);

    /*
     * Set the buffer format used for input to blitting.
     */
    boolean setBuffer(VidData buffer);

    //
    // Parameters for output
    //
    /**
     * Set the desired output size (w and h in pixels).
     * @return Returns false if the size is invalid/not supported.
     */
    boolean setOutputSize(int width, int height);

    //
    // Formats for output
    //
    /**
     * Return a list of supported output formats.
     */
    VidFormat[] getFormats();

    /*
     * Get the desired output format for maximum performance.
     */
    VidFormat getPreferredFormat();

    /**
     * Set the desired output format.
     * @return Returns false if the format is not supported.
     */
    boolean setFormat(VidFormat format);

    //
    // Blit function
    //
    /**
     * Draw once to the specified window.
     * @param buffer The buffer to be drawn.
     * @param x The x coordinate of the draw region.
     * @param y The y coordinate of the draw region.
     * @return Returns false if there was an error in writing to the device.
     */
    boolean draw(VidData buffer, int x, int y);

    /**
     * Destroy the blitter when it is no longer needed.
     */
    void close();
}
