package com.sun.media.jmc.control;

import com.sun.media.jmc.OperationUnsupportedException;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Video output of a media: frame size, resize behavior and the video pane.
 */
public interface VideoControl extends MediaControl {

    /**
     * How a frame is fitted into an area of another size: at its own size (None), scaled
     * keeping its aspect ratio (Preserve), or scaled to fill the area (Stretch).
     */
    enum ResizeBehavior {
        None, Preserve, Stretch
    }

    Dimension getFrameSize();

    void setResizeBehavior(ResizeBehavior behavior);

    void setSourceRegion(Rectangle sourceRegion);

    void setFullScreen(boolean value) throws OperationUnsupportedException;

    JComponent getVideoPane();
}
