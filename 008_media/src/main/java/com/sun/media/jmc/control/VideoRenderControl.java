package com.sun.media.jmc.control;

import com.sun.media.jmc.event.VideoRendererListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.util.List;

/**
 * Rendering of video frames by the caller: frames are painted into a given Graphics, and
 * listeners hear of each new frame.
 */
public interface VideoRenderControl extends MediaControl {

    boolean isRenderable();

    void setDefaultRendering(boolean defaultRendering);

    boolean getDefaultRendering();

    void paintVideoFrame(Graphics g, Rectangle bounds);

    void addVideoRendererListener(VideoRendererListener listener);

    void removeVideoRendererListener(VideoRendererListener listener);

    void getData(VideoDataBuffer data);

    List<VideoDataBuffer.Format> getFormats();

    List<ColorSpace> getColorSpaces(VideoDataBuffer.Format format);

    Dimension getFrameSize();
}
