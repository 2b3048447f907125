/*
 * Describes one frame of pixel data: a java.nio Buffer plus its width, height, line stride and
 * pixel Format, with two flags telling whether the image is flipped vertically or horizontally.
 * The public constructor sets the five core values at once, and each setter can change one
 * afterwards without any check, so callers must keep the values consistent with the buffer
 * themselves.
 */
package com.sun.media.jmc.control;

import java.nio.Buffer;

/**
 * The VideoDataBuffer is a simple container for pixel data.
 */
public class VideoDataBuffer {

    public enum Format {
        XRGB, XBGR, YUV_444, YUV_442, YV12, BGR, APPLE_422
    };

    /**
     * Package-private, so classes in this package can read these values directly without the
     * getters.
     */
    Buffer buffer;
    int width;
    int height;
    int lineStride;
    Format format;
    /**
     * Both flip flags start false because the constructor never sets them; only the setters change
     * them.
     */
    private boolean vFlipped;
    private boolean hFlipped;

    private VideoDataBuffer() {
    }

    public VideoDataBuffer(Buffer b, int w, int h, int stride, Format fmt) {
        this.buffer = b;
        this.width = w;
        this.height = h;
        this.lineStride = stride;
        this.format = fmt;
    }

    public void setBuffer(Buffer b) {
        buffer = b;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public void setWidth(int w) {
        width = w;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int h) {
        height = h;
    }

    public int getHeight() {
        return height;
    }

    public void setFormat(Format f) {
        format = f;
    }

    public Format getFormat() {
        return format;
    }

    public void setLineStride(int stride) {
        lineStride = stride;
    }

    public int getLineStride() {
        return lineStride;
    }

    public void setHFlipped(boolean isHflipped) {
        this.hFlipped = isHflipped;
    }

    public boolean isHFlipped() {
        return hFlipped;
    }

    public void setVFlipped(boolean isVflipped) {
        this.vFlipped = isVflipped;
    }

    public boolean isVFlipped() {
        return vFlipped;
    }

    @Override
    public String toString() {
        return "VideoDataBuffer [format=" + format + " w=" + width + " h=" + height + " vFlipped=" + vFlipped
                + " hFlipped=" + hFlipped + " lineStride=" + lineStride + " buffer=" + buffer + "]";
    }
}
