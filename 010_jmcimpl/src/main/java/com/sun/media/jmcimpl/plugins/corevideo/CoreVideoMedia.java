/*
 * Reads a media URI's properties once, in the constructor, through a native movie handle:
 * duration, frame size, and the type and format name of each track. It turns each audio or video
 * track into an AudioTrack or VideoTrack descriptor and then closes the handle. After construction
 * the getters only return these cached values. getContainerType instead compares the URI text with
 * the extensions of the containers the provider supports.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.track.AudioTrack;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmcimpl.MediaPeer;

import java.awt.Dimension;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoreVideoMedia implements MediaPeer {

    /**
     * Names for different Track Types.
     */
    private static final int UNKNOWN_TRACK_TYPE     = 0;
    /**
     * Only the audio and video codes are acted on in the constructor. Tracks that report any other
     * code are skipped and never reach mediaTracks.
     */
    private static final int AUDIO_TRACK_TYPE       = 1;
    private static final int VIDEO_TRACK_TYPE       = 2;
    private static final int TEXT_TRACK_TYPE        = 3;
    private static final int MPEG_TRACK_TYPE        = 4;
    private static final int MUSIC_TRACK_TYPE       = 5;
    private static final int TIME_CODE_TRACK_TYPE   = 6;

    private URI uri;
    private List<MediaTrack> mediaTracks;
    private int totalTracks;
    private double duration;
    /**
     * Native movie handle, nonzero only while the constructor is reading properties.
     */
    private long moviePtr;
    private float fps;
    private int frameWidth;
    private int frameHeight;

    public CoreVideoMedia(URI uri) throws MediaException {
        this.uri = uri;
        mediaTracks = null;
        duration = Double.NEGATIVE_INFINITY;

        String url = this.uri.toString();
        // Literal spaces are encoded before the native open, so "file:/a b.mov" is passed as
        // "file:/a%20b.mov".
        String newUrl = url.replaceAll(" ", "%20");
        moviePtr = _openMedia(newUrl);

        duration = _getDuration(moviePtr);
        frameWidth = _getFrameWidth(moviePtr);
        frameHeight = _getFrameHeight(moviePtr);

        totalTracks = _getNumTracks(moviePtr);
        // The capacity is the native track count, but the list can end up shorter because only
        // audio and video tracks are added.
        mediaTracks = new ArrayList<MediaTrack>(totalTracks);
        for (int i = 0; i < totalTracks; i++) {
            int trackType = _getTrackType(moviePtr, i);
            String trackFormat = _getTrackFormat(moviePtr, i);
            // The first matching test wins, so order matters. "H.264 ..." does not contain "H.263"
            // and falls to the startsWith test. An unmatched name becomes CUSTOM, and the native
            // format string is dropped.
            if (trackType == VIDEO_TRACK_TYPE) {
                EncodingType format = null;
                if (trackFormat.contains("H.263")) {
                    format = new EncodingType(EncodingType.Encoding.H263, 
                            trackFormat);
                } else if (trackFormat.startsWith("H.264")) {
                    format = new EncodingType(EncodingType.Encoding.H264, 
                            trackFormat);
                } else if (trackFormat.startsWith("Windows Media Video 9")) {
                    format = new EncodingType(EncodingType.Encoding.WMVIDEO9, 
                            trackFormat);
                } else if (trackFormat.contains("Theora")) {
                    format = new EncodingType(EncodingType.Encoding.THEORA, 
                            trackFormat);
                } else if (trackFormat.contains("JPEG")) {
                    format = new EncodingType(EncodingType.Encoding.MJPEG, 
                            trackFormat);
                } else {
                    format = new EncodingType(EncodingType.Encoding.CUSTOM, 
                            "Custom encoding type");
                }
                // Every video track gets the movie-wide frame size read above, not a size of its
                // own.
                Dimension dim = new Dimension(frameWidth, frameHeight);
                VideoTrack vt = new VideoTrack(format, true, dim, fps);
                mediaTracks.add(vt);
            } else if (trackType == AUDIO_TRACK_TYPE) {
                EncodingType format = null;
                // Exact "mp4a" gets a fixed description in place of the native string, and exact
                // "WMA2" maps to WMAUDIO8. The other branches use substring tests.
                if (trackFormat.equals("mp4a")) {
                    format = new EncodingType(EncodingType.Encoding.MPEG4AUDIO, 
                        "MPEG-4 Audio");
                } else if (trackFormat.contains("Vorbis")) {
                    format = new EncodingType(EncodingType.Encoding.VORBIS, 
                            trackFormat);
                } else if (trackFormat.contains("AAC")) {
                    format = new EncodingType(EncodingType.Encoding.AAC, 
                            trackFormat);
                } else if (trackFormat.contains("mp3") || 
                        trackFormat.contains("MPEG Layer 3")) {
                    format = new EncodingType(EncodingType.Encoding.MPEG1LAYER3, 
                            trackFormat);
                }  else if (trackFormat.equals("WMA2")) {
                    format = new EncodingType(EncodingType.Encoding.WMAUDIO8, 
                            trackFormat);
                } else if (trackFormat.contains("Windows Media Audio 9")) {
                    format = new EncodingType(EncodingType.Encoding.WMAUDIO9, 
                            trackFormat);
                } else if (trackFormat.contains("16-bit Integer (Little Endian)")) {
                    format = new EncodingType(EncodingType.Encoding.PCM, 
                            trackFormat);
                } else {
                    format = new EncodingType(EncodingType.Encoding.CUSTOM,
                            "Custom encoding type");
                }
                long channels = _getChannels(moviePtr, i);
                long sampleRate = _getSampleRate(moviePtr, i);
                // The channel count is narrowed from long to int, and every audio track is tagged
                // Locale.US.
                AudioTrack at = new AudioTrack(format, true, (int)channels,
                        Locale.US, sampleRate);
                mediaTracks.add(at);
            }
        }

        // Release the native movie only after all the data above is extracted
        _closeMedia(moviePtr);
        // The handle is zeroed once the close is done, so later code sees that no native movie is
        // open.
        moviePtr = 0;
    }

    public double getDuration() {
        return duration;
    }

    public ContainerType getContainerType() {
        // Returns the first supported container with an extension that ends the URI string,
        // checking candidates and then extensions in order. The match is case-sensitive, so a URI
        // with a query or fragment after the name matches nothing and null is returned.
        ContainerType candidate[] = CoreVideoProvider.getSupportedContainers();
        String extensions[] = null;

        String uriStr = uri.toString();
        for (int i = 0; i < candidate.length; i++) {
            extensions = candidate[i].getExtensions();
            for(int j = 0; j < extensions.length; j++) {
                if(uriStr.endsWith(extensions[j])) {
                    return candidate[i];
                }
            }
        }
        return null;
    }

    public Dimension getFrameSize() {
        Dimension dim = new Dimension(frameWidth, frameHeight);
        return dim;
    }

    /**
     * Reports seekable for every source, whatever was read from the media.
     */
    public boolean isSeekable() {
        return true;
    }

    public Map<String, Object> getMetadata() {
        // No metadata is gathered; callers get null rather than an empty map.
        return null;
    }

    /**
     * Returns the list instance built in the constructor itself, so changes a caller makes show up
     * in later calls.
     */
    public List<MediaTrack> getMediaTracks() {
        if (moviePtr != 0) {
        }
        return mediaTracks;
    }

    private void printMediaProperties() {
        System.out.println("uri             : " + uri);
        System.out.println("container type  : " + getContainerType());
    }
    /**
     * All property natives take the handle from _openMedia; trackNum runs from 0 to the value of
     * _getNumTracks minus one.
     */
    native long _openMedia(String filePath);
    native void _closeMedia(long moviePtr);
    native double _getDuration(long moviePtr);
    native long _getSampleRate(long moviePtr, int trackNum);
    native long _getChannels(long moviePtr, int trackNum);
    native int _getNumTracks(long moviePtr);
    native int _getTrackType(long moviePtr, int trackNum);
    native String _getTrackFormat(long moviePtr, int trackNum);
    native int _getFrameWidth(long moviePtr);
    native int _getFrameHeight(long moviePtr);
}
