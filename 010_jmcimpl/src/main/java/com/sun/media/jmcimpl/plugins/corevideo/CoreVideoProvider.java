/*
 * Declares the containers that the CoreVideo native backend accepts and creates player and media
 * peers for them, in lightweight playback mode. The shared container array goes to the base
 * provider, which matches a URI against it by HTTP content type or by file extension. Every check
 * and factory call first runs init, which loads the native library once. If that load fails,
 * canPlay and canDecode report no support and both factories throw a MediaException.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.spi.DefaultPlayerPeerProvider;
import com.sun.media.jmcimpl.spi.MediaPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;

import java.net.URI;

public class CoreVideoProvider extends DefaultPlayerPeerProvider
                               implements MediaPeerProvider {

    /**
     * Each container pairs its extensions with its MIME types. The base class lowercases the text
     * after the last dot before comparing it with the extensions, so "file:/clips/a.MOV" gives
     * "mov" and matches ContainerMOV. MIME types are compared exactly against an HTTP content
     * type.
     */
    static ContainerType ContainerAVI =
        new ContainerType(ContainerType.Container.AVI,
                       "Audio-Video Interleaved",
                       new String[]{"avi"},
                       new String[]{"video/avi",
                                    "video/msvideo", "video/x-msvideo"});

    static ContainerType ContainerASF =
        new ContainerType(ContainerType.Container.ASF,
                          "Advanced Systems Format (ASF/WMA/WMV)",
                          new String[]{"asf", "wma", "wmv"},
                          new String[]{"video/x-ms-asf",
                              "audio/x-ms-wma",
                              "video/x-ms-wmv"});

    static ContainerType ContainerMP4 =
        new ContainerType(ContainerType.Container.MP4,
                       "MPEG-4",
                       new String[]{"mp4"},
                       new String[]{"video/mp4"});

    static ContainerType ContainerMPEG1 =
        new ContainerType(ContainerType.Container.MPEG1,
                       "Motion Picture Experts Group (MPEG)",
                       new String[]{"mpg","mpeg","mp1","mp2","mp3","m1v","m1a","m2a","mpa","mpv"},
                       new String[]{"audio/mpeg","video/mpeg"});

    static ContainerType ContainerMOV =
        new ContainerType(ContainerType.Container.MOV,
                       "QuickTime 2.0",
                       new String[]{"qt","mov"},
                       new String[]{"video/quicktime"});

    static ContainerType ContainerWAVE =
        new ContainerType(ContainerType.Container.WAVE,
                       "Waveform audio",
                       new String[]{"wav"},
                       new String[]{"audio/wav","audio/wave","audio/x-wav"});

    static ContainerType ContainerAIFF =
        new ContainerType(ContainerType.Container.AIFF,
                       "Audio Interchange File Format",
                       new String[]{"aif", "aiff", "aifc"},
                       new String[]{"audio/aiff", "audio/x-aiff"});

     static ContainerType ContainerAU =
        new ContainerType(ContainerType.Container.AU,
                       "Next/SUN audio",
                       new String[]{"au", "snd"},
                       new String[]{"audio/basic", "audio/ulaw"});

     static ContainerType ContainerMIDI =
        new ContainerType(ContainerType.Container.MIDI,
                       "Standard MIDI File (SMF)",
                       new String[]{"mid", "midi", "smf", "kar"},
                       new String[]{"audio/midi", "audio/x-midi"});

     static ContainerType ContainerOGG =
        new ContainerType(ContainerType.Container.OGG,
                       "Ogg",
                       new String[]{"ogg", "oga", "ogv", "ogx"},
                       new String[]{"application/ogg",
                                    "audio/ogg",
                                    "video/ogg",
                                    "application/x-ogg",
                                    "audio/x-ogg",
                                    "video/x-ogg"});

     static ContainerType ContainerFLV =
        new ContainerType(ContainerType.Container.FLV,
                       "Flash Video",
                       new String[]{"flv"},
                       new String[]{"video/flv"});

    /**
     * The same array is handed to the base constructor and returned by getSupportedContainers
     * without a copy, so a change to one of its elements also changes what canPlay accepts.
     */
    static ContainerType[] myMediaFileTypes =
        new ContainerType[] {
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
           ContainerFLV};

    public CoreVideoProvider() {
        super(myMediaFileTypes, PlaybackMode.Lightweight);
    }

    public static ContainerType[] getSupportedContainers() {
        return myMediaFileTypes;
    }

    private static final String[] libs2Load =
    {
        "CoreVideo"
    };

    /**
     * Counts the libraries not yet loaded; the next one to load is at index length minus count.
     * With one library the count starts at 1, so index 0 is loaded, and then the count drops to 0
     * and later calls return true at once.
     */
    private static int libs2LoadCount = libs2Load.length;
    /**
     * Synchronized so that concurrent callers cannot load a library twice or race on the shared
     * counter.
     */
    private static synchronized boolean init() {
        if (libs2LoadCount == 0) return true;

        try {
            do {
                System.loadLibrary(libs2Load[libs2Load.length - libs2LoadCount]);
                // The decrement comes after the load, so a failing load leaves the count pointing
                // at that library, and the next call to init retries it.
                --libs2LoadCount;
            } while( libs2LoadCount > 0 );
        } catch( UnsatisfiedLinkError e ) {
            // Names the library that failed, using the same index as the load that threw.
            System.err.println("Unable to load "+libs2Load[libs2Load.length - libs2LoadCount]+" lib");
            System.err.println("java.library.path=\""+System.getProperty("java.library.path", "")+"\"");
        }

        return (libs2LoadCount == 0);
    }

    /**
     * Returns None when the native library is unavailable, so this provider is not chosen.
     * Otherwise the base class matches the URI by its content type or extension.
     */
    public PlaybackMode canPlay(URI source) {
        if(!init()){
            return PlaybackMode.None;
        }
        return super.canPlay(source);
    }

    /**
     * Overrides the base version, which would otherwise hand off to the two-argument
     * createPlayerPeer.
     */
    public PlayerPeer createPlayerPeer(URI source) throws MediaException {
        if(!init()){
            throw new MediaException("CoreVideo peers are not initialized.");
        }
        PlayerPeer p = null;
        try {
            p = new CoreVideoPlayer(source);
        } catch (MediaException e) {
            if (p != null) p.dispose();
            throw e;
        }
        return p;
    }

    /**
     * Names the peer class that createPlayerPeer builds, so callers can learn the type without
     * creating a peer.
     */
    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return CoreVideoPlayer.class;
    }

    public boolean canDecode(URI source) {
        // Inherits the native-library check from canPlay, so decoding is reported only when
        // playback is possible.
        return canPlay(source) != PlaybackMode.None;
    }

    /**
     * Uses the same init guard as createPlayerPeer before building a CoreVideoMedia for the
     * source.
     */
    public MediaPeer createMediaPeer(URI source) throws MediaException {
        if(!init()){
            throw new MediaException("CoreVideo peers are not initialized.");
        }
        CoreVideoMedia p = null;
        try {
            p = new CoreVideoMedia(source);
        } catch (MediaException e) {
            throw e;
        }
        return p;
    }
}
