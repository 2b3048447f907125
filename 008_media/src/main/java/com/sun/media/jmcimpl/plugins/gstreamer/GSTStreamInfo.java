package com.sun.media.jmcimpl.plugins.gstreamer;

/**
 * Description of one detected stream. The private constructor limits subclasses to the nested
 * Audio, Video and Subtitles types, one per StreamType.
 */
abstract class GSTStreamInfo {

    // static

    /**
     * Value to use when an attribute is undefined.
     */
    static final int VALUE_UNDEFINED = -1;

    enum StreamType {

        AUDIO,
        VIDEO,
        /**
         * Subtitle streams produce no MediaTrack in GSTMediaPeer.
         */
        SUBTITLES;
    }

    // private interface

    private StreamType streamType;
    private String mimeType;
    private int version;
    /**
     * VALUE_UNDEFINED (-1) when the stream type has no such attribute, as for subtitles.
     */
    private int layer;

    // fully-parameterized constructor

    private GSTStreamInfo(StreamType streamType, String mimeType, int version, int layer) {
        this.streamType = streamType;
        this.mimeType = mimeType;
        this.version = version;
        this.layer = layer;
    }

    // accessors

    /**
     * The track content type (AUDIO, VIDEO, or SUBTITLES).
     */
    StreamType getStreamType() {
        return streamType;
    }

    /**
     * The MIME type that best describes the media stream.
     */
    String getMimeType() {
        return mimeType;
    }

    /**
     * Version # of the specification used to create the media.
     */
    int getVersion() {
        return version;
    }

    /**
     * Provides some informations about the specification used to create the
     * media. This information may differ slightly from the one returned by
     * getVersion().
     */
    int getLayer() {
        return layer;
    }

    /**
     * Detailed data for an audio track.
     */
    static class Audio extends GSTStreamInfo {

        // private interface

        private int rate;
        private int channels;

        // package private interface

        Audio(String mimeType, int version, int layer, int rate, int channels) {
            super(GSTStreamInfo.StreamType.AUDIO, mimeType, version, layer);
            // Sample rate in Hertz, e.g. 44100.
            this.rate = rate;
            this.channels = channels;
        }

        // accessors

        /**
         * Number of interleaved audio channels within the stream.
         */
        int getChannels() {
            return channels;
        }

        /**
         * Audio sample rate, measured in Hertz.
         */
        int getRate() {
            return rate;
        }
    }

    /**
     * Detailed data for an video track.
     */
    static class Video extends GSTStreamInfo {

        // private interface

        private int width;
        private int height;
        private double framerate;

        // package private interface

        Video(String mimeType, int version, int layer, int width, int height, double framerate) {
            super(GSTStreamInfo.StreamType.VIDEO, mimeType, version, layer);
            this.width = width;
            this.height = height;
            // Kept as double here but narrowed to float when a VideoTrack is built.
            this.framerate = framerate;
        }

        // accessors

        /**
         * Width of each frame, measured in pixels.
         */
        int getWidth() {
            return width;
        }

        /**
         * Height of each frame, measured in pixels.
         */
        int getHeight() {
            return height;
        }

        /**
         * Test if size is valid or not.
         *
         * @return true if size is valid false otherwise
         */
        boolean isSizeValid() {
            // Both dimensions must be positive. An undefined (-1) or zero value in either makes
            // the size invalid.
            return ((this.width > 0) && (this.height > 0));
        }

        /**
         * Average frames per second.
         */
        double getFramerate() {
            return framerate;
        }
    }

    /**
     * Detailed data for a subtitle track.
     */
    static class Subtitles extends GSTStreamInfo {

        // package private interface

        Subtitles(String mimeType) {
            // Subtitles carry no version or layer, so both are VALUE_UNDEFINED.
            super(GSTStreamInfo.StreamType.SUBTITLES, mimeType, VALUE_UNDEFINED, VALUE_UNDEFINED);
        }
    }
}
