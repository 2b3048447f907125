package com.sun.media.jmcimpl.plugins.gstreamer;

import java.util.List;
import java.util.Map;

/**
 * What the GStreamer bridge detected in a media: its container MIME type, duration in
 * nanoseconds, metadata and streams. The native side creates it.
 */
class GSTMediaInfo {

    private String mimeType;
    private long duration;
    private Map<String, Object> metadata;
    private List<GSTStreamInfo> streamInfo;

    GSTMediaInfo(String mimeType, long duration, Map<String, Object> metadata,
            List<GSTStreamInfo> streamInfo) {
        this.mimeType = mimeType;
        this.duration = duration;
        this.metadata = metadata;
        this.streamInfo = streamInfo;
    }

    String getMimeType() {
        return mimeType;
    }

    long getDuration() {
        return duration;
    }

    Map<String, Object> getMetadata() {
        return metadata;
    }

    List<GSTStreamInfo> getStreamInfo() {
        return streamInfo;
    }
}
