/*
 * Describes one media URI for the GStreamer plugin. A native probe result is turned into tracks,
 * metadata, frame size, container type and duration once, at construction, and these are only read
 * afterwards. Peers are kept in a static cache keyed by URI. GSTPlayerPeer's media-info callback
 * fills this cache, and GSTPlayerProvider.canPlay consults it through hasBeenCached. getMediaPeer
 * returns a cached peer, or runs a native probe and caches what it yields. Every cache access
 * happens while synchronized on the cache itself.
 */
package com.sun.media.jmcimpl.plugins.gstreamer;

import com.sun.media.jmc.track.AudioTrack;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GStreamer implementation for {@link com.sun.media.jmcimpl.MediaPeer}
 */
public class GSTMediaPeer implements MediaPeer {

    // private interface

    private static native GSTMediaInfo nativeGetMediaInfo(String uriString, int timeout);

    /**
     * An access-ordered LinkedHashMap capped at 50 entries, so each get moves an entry to the most
     * recent end and the least recently used URI is evicted first.
     */
    private static final Map<URI, GSTMediaPeer> cache = new MediaInfoCache();
    private List<MediaTrack> trackInfo;
    private Map<String, Object> metadata;
    /**
     * Overwritten in initInstance for every constructed peer with the probe's duration converted
     * by GSTUtils.toSeconds.
     */
    private double duration = Double.POSITIVE_INFINITY;
    /**
     * Frame size of the last video stream seen in initInstance, or 0 by 0 when that stream's size
     * is invalid or there is no video stream at all.
     */
    private int videoWidth;
    private int videoHeight;
    private ContainerType containerType;

    /**
     * Returns the cached peer when present; otherwise probes the URI natively with DETECT_TIMEOUT
     * and caches the result, yielding null if the probe returns no info. The lock is released
     * before the probe, so other cache users are not held up while it runs.
     */
    static GSTMediaPeer getMediaPeer(URI uri) {
        // First check to see if it is already in the cache
        synchronized (cache) {
            if (cache.containsKey(uri)) {
                return cache.get(uri);
            }
        }

        GSTMediaInfo mediaInfo = nativeGetMediaInfo(GSTUtils.normalize(uri).toString(),
                GSTPlayerProvider.DETECT_TIMEOUT);
        return createMediaPeer(uri, mediaInfo);
    }

    /**
     * A null probe result leaves the cache unchanged and yields null. Also called from
     * GSTPlayerPeer's media-info callback, where put replaces any earlier entry for the same URI.
     */
    static GSTMediaPeer createMediaPeer(URI uri, GSTMediaInfo mediaInfo) {
        GSTMediaPeer result = null;
        if (mediaInfo != null) {
            // Cache the detected MediaInfo
            result = new GSTMediaPeer(mediaInfo);
            synchronized (cache) {
                cache.put(uri, result);
            }
        }
        return result;
    }

    /**
     * containsKey does not change the access order, so this check does not refresh the entry
     * against eviction.
     */
    static boolean hasBeenCached(URI uri) {
        synchronized (cache) {
            return cache.containsKey(uri);
        }
    }

    private GSTMediaPeer(GSTMediaInfo mediaInfo) {
        initInstance(mediaInfo);
    }

    /**
     * Converts each AUDIO and VIDEO stream to a track in stream order; other stream types, such as
     * SUBTITLES, have no case and add nothing.
     */
    private void initInstance(GSTMediaInfo mediaInfo) {
        trackInfo = new LinkedList<>();

        for (GSTStreamInfo stream : mediaInfo.getStreamInfo()) {
            switch (stream.getStreamType()) {
                case AUDIO: {
                    GSTStreamInfo.Audio aStream = (GSTStreamInfo.Audio) stream;
                    EncodingType encoding = new EncodingType(GSTUtils.getEncoding(stream),
                            "GStreamer encoding type: " + aStream.getMimeType());
                    // Channel count and sample rate come from the stream, while the language is
                    // fixed to Locale.US.
                    MediaTrack aTrack = new AudioTrack(encoding, "Audio Track", aStream.getChannels(),
                            Locale.US, aStream.getRate());
                    trackInfo.add(aTrack);
                    break;
                }
                case VIDEO: {
                    GSTStreamInfo.Video vStream = (GSTStreamInfo.Video) stream;
                    EncodingType encoding = new EncodingType(GSTUtils.getEncoding(stream),
                            "GStreamer encoding type: " + vStream.getMimeType());
                    MediaTrack vTrack = new VideoTrack(encoding, "Video Track", vStream.getWidth(),
                            vStream.getHeight(), (float) vStream.getFramerate(), false);
                    trackInfo.add(vTrack);
                    // A width or height of 0 or below, such as the undefined value -1, is reported
                    // as 0 by 0 rather than as a negative size.
                    if (vStream.isSizeValid()) {
                        videoWidth = vStream.getWidth();
                        videoHeight = vStream.getHeight();
                    } else {
                        videoHeight = 0;
                        videoWidth = 0;
                    }
                    break;
                }
            }
        }

        this.metadata = mediaInfo.getMetadata();
        // Extensions are looked up by MIME type in the types map gathered when the provider
        // initialized; a MIME type absent from that map yields null extensions.
        this.containerType = new ContainerType(GSTUtils.getContainer(mediaInfo.getMimeType()),
                "GStreamer container type: " + mediaInfo.getMimeType(),
                GSTPlayerProvider.getTypesList().get(mediaInfo.getMimeType()),
                new String[]{mediaInfo.getMimeType()});
        this.duration = GSTUtils.toSeconds(mediaInfo.getDuration());
    }

    // public interface

    @Override
    public List<MediaTrack> getMediaTracks() {
        return trackInfo;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public ContainerType getContainerType() {
        return containerType;
    }

    @Override
    public Map<String, Object> getMetadata() {
        // Callers get a read-only view over the map taken from the probe result, so they cannot
        // alter it through this peer.
        return (metadata == null) ? null : Collections.unmodifiableMap(metadata);
    }

    @Override
    public int getFrameWidth() {
        return videoWidth;
    }

    @Override
    public int getFrameHeight() {
        return videoHeight;
    }

    @Override
    public PlayerPeer getPlayerPeer() {
        // not implemented
        return null;
    }

    // helper classes

    private static class MediaInfoCache extends LinkedHashMap<URI, GSTMediaPeer> {

        private static final int CACHE_SIZE = 50;

        /**
         * Initial capacity 20 and load factor 0.75; the true flag selects access order instead of
         * insertion order.
         */
        MediaInfoCache() {
            super(20, 0.75F, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<URI, GSTMediaPeer> eldest) {
            return size() > CACHE_SIZE;
        }
    }
}
