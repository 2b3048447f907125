/*
 * Describes one media item, meaning its frame size, duration and audio/video tracks, by querying a
 * DShowEngine. The engine comes from DShowEngine.canPlay for a URI, or from the provider or a
 * player that already opened one. Construction runs loadProperties at once, so a failed open
 * surfaces as a MediaException from the constructor. getPlayerPeer hands any engine still held to
 * the new DShowPlayer and clears this object's reference, so each engine ends up with one owner.
 */
package com.sun.media.jmcimpl.plugins.directshow;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.track.AudioTrack;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmc.type.EncodingType.Encoding;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class DShowMedia implements MediaPeer {

    private static final int UNKNOWN_TRACK_TYPE = 0;
    private static final int AUDIO_TRACK_TYPE = 1;
    private static final int VIDEO_TRACK_TYPE = 2;
    private static final int TEXT_TRACK_TYPE = 3;
    private static final int MPEG_TRACK_TYPE = 4;
    private static final int MUSIC_TRACK_TYPE = 5;
    private static final int TIME_CODE_TRACK_TYPE = 6;
    // Dimension of movie
    protected int width = 0;
    protected int height = 0;
    // Duration of movie
    protected double duration = 0.0;
    // fps, in frames per second
    protected float fps = 0.0f;
    private URI uri = null;
    private DShowEngine e = null;
    private DShowPlayer p = null;
    private int totalTracks = 0;
    private List<MediaTrack> mediaTracks = null;


    /**
     * Shared starting state for the public constructors; each then supplies the engine or URI and
     * runs loadProperties.
     */
    private DShowMedia() {
        e = null;
        p = null;
        uri = null;

    }

    @SuppressWarnings("LeakingThisInConstructor")
    public DShowMedia(URI theUri) throws MediaException {
        this();
        uri = theUri;
        // A null engine here makes loadProperties throw, so an unplayable URI never yields a
        // DShowMedia.
        e = DShowEngine.canPlay(uri, true);
        loadProperties();
    }

    /**
     * Used by DShowPlayer.getMediaPeer. When a player is given, the engine reference is dropped
     * after loading so the player remains its only user; with a null player the engine is kept for
     * a later getPlayerPeer.
     */
    public DShowMedia(DShowPlayer thePlayer, DShowEngine theEngine) {
        this();
        e = theEngine;
        p = thePlayer;
        loadProperties();
        if (null != p) {
            e = null;
        }
    }

    @SuppressWarnings("LeakingThisInConstructor")
    public DShowMedia(DShowEngine e, URI theURI) {
        // Passing a null player keeps the provider's cached engine here, so getPlayerPeer can
        // later hand it to the player instead of reopening the URI.
        this(null, e);
        uri = theURI;
    }

    /**
     * Precondition: e is non-null, otherwise a MediaException is thrown. Tracks of any type other
     * than audio or video (text, MPEG, music, time code, unknown) get no MediaTrack, so the list
     * can be shorter than totalTracks.
     */
    private void loadProperties() {
        if (null==e) {
            throw new MediaException("DirectShow does not support this movie format.");
        }
        // Called before the track loop, so the video tracks below read width, height and fps only
        // after the engine has been asked for the movie properties.
        e.getMovieProperties(this);
        totalTracks = e.getNumTracks(this);
        mediaTracks = new ArrayList<MediaTrack>(totalTracks);
        for (int i = 0; i < totalTracks; i++) {
            int trackType = e.getTrackType(this, i);
            String trackFormat = e.getTrackFormat(this, i);
            e.getTrackIsEnabled(this, i);
            // Video tracks
            if (trackType == VIDEO_TRACK_TYPE) {
                // Tests run in order and the first match wins. For example, "H.264 Main" matches
                // startsWith("H.264"), while a string that only contains "H.264" later in the text
                // falls through to CUSTOM. Unmatched strings keep their text as a CUSTOM encoding.
                EncodingType encodingType = null;
                if (trackFormat.contains("H.263")) {
                    encodingType = new EncodingType(Encoding.H263, trackFormat);
                } else if (trackFormat.startsWith("H.264")){
                    encodingType = new EncodingType(Encoding.H264, trackFormat);
                } else if (trackFormat.startsWith("Windows Media Video 9")){
                    encodingType = new EncodingType(Encoding.WMVIDEO9, trackFormat);
                } else if ( trackFormat.contains("Theora")){
                    encodingType = new EncodingType(Encoding.THEORA, trackFormat);
                }else if (trackFormat.contains("JPEG")) {
                    encodingType = new EncodingType(Encoding.MJPEG, trackFormat);
                } else {
                    encodingType = new EncodingType(Encoding.CUSTOM, trackFormat);
                }
                VideoTrack track = new VideoTrack(encodingType, "Video Track",
                    getFrameWidth(), getFrameHeight(), this.fps, false);
                mediaTracks.add(track);
            } else if (trackType == AUDIO_TRACK_TYPE) {
                EncodingType encodingType = null;

                // "mp4a" must match exactly and gets the fixed name "MPEG-4 Audio"; a string
                // containing both "Vorbis" and "AAC" becomes VORBIS because that test comes first.
                if (trackFormat.equals("mp4a")) {
                    encodingType = new EncodingType(Encoding.MPEG4AUDIO,
                        "MPEG-4 Audio");
                } else if (trackFormat.contains("Vorbis")) {
                    encodingType = new EncodingType(Encoding.VORBIS, trackFormat);
                } else if (trackFormat.contains("AAC")) {
                    encodingType = new EncodingType(Encoding.AAC, trackFormat);
                } else if (trackFormat.contains("mp3") || trackFormat.contains("MPEG Layer 3")) {
                    encodingType = new EncodingType(Encoding.MPEG1LAYER3, trackFormat);
                } else if (trackFormat.equals("WMA2")) {
                    encodingType = new EncodingType(Encoding.WMAUDIO8, trackFormat);
                } else if (trackFormat.contains("Windows Media Audio 9")) {
                    encodingType = new EncodingType(Encoding.WMAUDIO9, trackFormat);
                } else if (trackFormat.contains("16-bit Integer (Little Endian)")){
                    encodingType = new EncodingType(Encoding.PCM, trackFormat);
                } else {
                    encodingType = new EncodingType(Encoding.CUSTOM, trackFormat);
                }
                int channels = e.getChannels(this, i);
                long sampleRate = e.getSampleRate(this, i);
                // The language is always reported as Locale.US, whatever the stream carries.
                AudioTrack track = new AudioTrack(encodingType, "Audio Track",
                    channels, Locale.US, sampleRate);
                mediaTracks.add(track);
            }
        }
    }

    /**
     * Returns the first container type, in provider table order, that has an extension the URI
     * string ends with (case-sensitive), or null when none matches. For example,
     * "file:/m/clip.wmv" misses AVI's "avi" and matches ASF's "wmv".
     */
    public ContainerType getContainerType() {
        ContainerType[] types = DShowProvider.getSupportedContainerTypes();
        String uriString = uri.toASCIIString();
        int i, k;
        for (i = 0; i < types.length; i++) {
            String[] extensions = types[i].getExtensions();
            for (k = 0; k < extensions.length; k++) {
                if (uriString.endsWith(extensions[k])) {
                    return types[i];
                }
            }
        }
        return null;
    }

    public double getDuration() {
        return duration;
    }

    public int getFrameWidth() {
        return width;
    }

    public int getFrameHeight() {
        return height;
    }

    /**
     * No metadata is supplied; callers always receive null.
     */
    public Map<String, Object> getMetadata() {
        return null;
    }

    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }

    /**
     * When an engine is still held, it moves into the player, which gets this media object as its
     * peer, and e is cleared so it is not used from here again. Otherwise the player opens the URI
     * itself. A MediaException is rethrown with p cleared.
     */
    public PlayerPeer getPlayerPeer() {
        p = null;
        try {
            if (null != e) {
                p = new DShowPlayer(this, e, uri);
                e = null;
            } else {
                p = new DShowPlayer(uri);
            }
        } catch (MediaException ex) {
            if (p != null) {
                p.dispose();
                p = null;
            }
            throw ex;
        }
        return p;
    }
}
