/*
 * Advertises the container types the CoreVideo lightweight player handles and creates
 * CoreVideoPlayer and CoreVideoMedia peers for URIs. Each query or creation first requires that
 * the host reports Mac OS X and that CoreVideoMedia.init succeeds; otherwise canPlay answers None
 * and both create methods throw MediaException. URIs accepted by CoreVideoMedia.canPlay are cached
 * as ASCII strings, so later canPlay calls for the same URI skip the native check. Player creation
 * disposes a partly built player when setting its source fails.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.spi.DefaultPlayerPeerProvider;
import com.sun.media.jmcimpl.spi.MediaPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Provider for Core Video players and media.
 */
public class CoreVideoProvider extends DefaultPlayerPeerProvider implements MediaPeerProvider {

    /**
     * Each container entry pairs a display name with the file extensions and MIME types that map
     * to it; the fields below follow the same shape.
     */
    static ContainerType ContainerAVI = new ContainerType(ContainerType.Container.AVI,
            "Audio-Video Interleaved",
            new String[]{"avi"},
            new String[]{"video/avi", "video/msvideo", "video/x-msvideo"});
    static ContainerType ContainerASF = new ContainerType(ContainerType.Container.ASF,
            "Advanced Systems Format (ASF/WMA/WMV)",
            new String[]{"asf", "wma", "wmv"},
            new String[]{"video/x-ms-asf", "audio/x-ms-wma", "video/x-ms-wmv"});
    static ContainerType ContainerMP4 = new ContainerType(ContainerType.Container.MP4,
            "MPEG-4",
            new String[]{"mp4"},
            new String[]{"video/mp4"});
    static ContainerType ContainerMPEG1 = new ContainerType(ContainerType.Container.MPEG1,
            "Motion Picture Experts Group (MPEG)",
            new String[]{"mpg", "mpeg", "mp1", "mp2", "mp3", "m1v", "m1a", "m2a", "mpa", "mpv"},
            new String[]{"audio/mpeg", "video/mpeg"});
    static ContainerType ContainerMOV = new ContainerType(ContainerType.Container.MOV,
            "QuickTime 2.0",
            new String[]{"qt", "mov"},
            new String[]{"video/quicktime"});
    static ContainerType ContainerWAVE = new ContainerType(ContainerType.Container.WAVE,
            "Waveform audio",
            new String[]{"wav"},
            new String[]{"audio/wav", "audio/wave", "audio/x-wav"});
    static ContainerType ContainerAIFF = new ContainerType(ContainerType.Container.AIFF,
            "Audio Interchange File Format",
            new String[]{"aif", "aiff", "aifc"},
            new String[]{"audio/aiff", "audio/x-aiff"});
    static ContainerType ContainerAU = new ContainerType(ContainerType.Container.AU,
            "Next/SUN audio",
            new String[]{"au", "snd"},
            new String[]{"audio/basic", "audio/ulaw"});
    static ContainerType ContainerMIDI = new ContainerType(ContainerType.Container.MIDI,
            "Standard MIDI File (SMF)",
            new String[]{"mid", "midi", "smf", "kar"},
            new String[]{"audio/midi", "audio/x-midi"});
    static ContainerType ContainerOGG = new ContainerType(ContainerType.Container.OGG,
            "Ogg",
            new String[]{"ogg", "oga", "ogv", "ogx"},
            new String[]{"application/ogg", "audio/ogg", "video/ogg", "application/x-ogg", "audio/x-ogg", "video/x-ogg"});
    static ContainerType ContainerFLV = new ContainerType(ContainerType.Container.FLV,
            "Flash Video",
            new String[]{"flv"},
            new String[]{"video/flv"});
    static ContainerType ContainerFXM = new ContainerType(ContainerType.Container.FXM,
            "Sun FX Media",
            new String[]{"fxm"},
            new String[]{"video/fxm"});
    /**
     * Twelve containers handed to the base provider and returned by both getters; the array order,
     * not the field order, is what callers see, so MP4 comes after MIDI.
     */
    static ContainerType[] myMediaFileTypes = {
        ContainerAVI,
        ContainerASF,
        ContainerMPEG1,
        ContainerMOV,
        ContainerWAVE,
        ContainerAIFF,
        ContainerAU,
        ContainerMIDI,
        ContainerMP4,
        ContainerOGG,
        ContainerFLV,
        ContainerFXM
    };

    public CoreVideoProvider() {
        // Registers the container list with the base provider and declares lightweight playback as
        // this provider's mode.
        super(myMediaFileTypes, PlayerPeerProvider.PlaybackMode.Lightweight);
    }
    /**
     * URIs that have already passed CoreVideoMedia.canPlay; rejected URIs are not stored, so they
     * are checked again on each call, and entries are never removed.
     */
    private final List playableURIs = Collections.synchronizedList(new ArrayList(2));

    /**
     * Runs on every canPlay and create call. The platform check is a prefix match on the
     * lower-cased os.name, so "Mac OS X" passes; only then is CoreVideoMedia.init consulted.
     */
    private synchronized boolean init() {
        String osName = System.getProperty("os.name").toLowerCase();

        if (!osName.startsWith("mac os x")) {
            return false;
        }
        return CoreVideoMedia.init();
    }

    /*
     * @returns the containers supported by CoreVideo. This enables applications
     * to query if this provider supports the container of their choice.
     */
    public static ContainerType[] getSupportedContainerTypes() {
        // Static form of getContainerTypes for callers without a provider instance; both return
        // the same static array.
        return myMediaFileTypes;
    }

    /*
     * @returns the containers supported by CoreVideo. This enables applications
     * to query if this provider supports the container of their choice.
     */
    @Override
    public ContainerType[] getContainerTypes() {
        return myMediaFileTypes;
    }

    @Override
    public PlayerPeerProvider.PlaybackMode canPlay(URI uri, VideoDataBuffer.Format[] formats) {
        if (!init()) {
            return PlayerPeerProvider.PlaybackMode.None;
        }
        // The ASCII string is the cache key, so two URI objects with the same text share one
        // entry.
        String uriStr = uri.toASCIIString();
        if (playableURIs.contains(uriStr)) {
            return PlayerPeerProvider.PlaybackMode.Lightweight;
        }
        if (CoreVideoMedia.canPlay(uriStr)) {
            playableURIs.add(uriStr);
            return PlayerPeerProvider.PlaybackMode.Lightweight;
        }

        return PlayerPeerProvider.PlaybackMode.None;
    }

    /**
     * The player gets the requested formats first and the source second; if setSource throws
     * MediaException the player is disposed before the exception is rethrown. If the constructor
     * throws, peer is still null and nothing is disposed.
     */
    @Override
    public PlayerPeer createPlayerPeer(final URI uri,
            VideoDataBuffer.Format[] formats)
            throws MediaException {
        if (!init()) {
            throw new MediaException("CoreVideo peers are not initialized.");
        }
        PlayerPeer peer = null;

        try {
            peer = new CoreVideoPlayer(formats);
            peer.setSource(uri);
        } catch (final MediaException ex) {
            if (null != peer) {
                peer.dispose();
                peer = null;
            }
            throw ex;
        }

        return peer;
    }

    @Override
    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return CoreVideoPlayer.class;
    }

    public boolean canDecode(final URI uri,
            VideoDataBuffer.Format[] formats) {
        // True exactly when canPlay answers anything other than None, which here means
        // Lightweight, and it shares canPlay's cache.
        return canPlay(uri, formats) != PlayerPeerProvider.PlaybackMode.None;
    }

    @Override
    public MediaPeer createMediaPeer(URI uri,
            VideoDataBuffer.Format[] formats)
            throws MediaException {
        // The init check gives its own message before canPlay is asked; canPlay alone would report
        // the same host as unsupported format.
        if (!init()) {
            throw new MediaException("CoreVideo peers are not initialized.");
        }
        if (canPlay(uri, formats) == PlayerPeerProvider.PlaybackMode.None) {
            throw new MediaException("CoreVideo does not support this movie format.");
        }
        MediaPeer peer = new CoreVideoMedia(uri, formats);
        return peer;
    }
}
