/*
 * Plugs DirectShow playback into the media framework as both a player-peer and a media-peer
 * provider for a fixed table of container types. Each entry point first runs init, which loads the
 * native libraries and calls DShowEngine.nInit once, only on Windows. canPlay probes a URI by
 * opening a DShowEngine and parks that engine in a one-slot cache. createPlayerPeer and
 * createMediaPeer then take the engine back out for a matching normalized URI, so a probe followed
 * by a create opens the media only once.
 */
package com.sun.media.jmcimpl.plugins.directshow;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnsupportedException;
import com.sun.media.jmc.control.VideoDataBuffer.Format;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.ContainerType.Container;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.NativeLibLoader;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.spi.DefaultPlayerPeerProvider;
import com.sun.media.jmcimpl.spi.MediaPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider.PlaybackMode;

import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DShowProvider extends DefaultPlayerPeerProvider implements MediaPeerProvider {

    static ContainerType ContainerAVI = new ContainerType(Container.AVI, "Audio-Video Interleaved",
        new String[]{"avi"}, new String[]{"video/avi",
        "video/msvideo", "video/x-msvideo"});
    static ContainerType ContainerASF = new ContainerType(Container.ASF, "Advanced Systems Format (ASF/WMA/WMV)",
        new String[]{"asf", "wma", "wmv"},
        new String[]{"video/x-ms-asf", "audio/x-ms-wma", "video/x-ms-wmv"});
    static ContainerType ContainerMP4 = new ContainerType(Container.MP4, "MPEG-4",
        new String[]{"mp4"}, new String[]{"video/mp4"});
    static ContainerType ContainerMPEG1 = new ContainerType(Container.MPEG1, "Motion Picture Experts Group (MPEG)",
        new String[]{"mpg", "mpeg", "mp1", "mp2", "mp3", "m1v",
        "m1a", "m2a", "mpa", "mpv"}, new String[]{"audio/mpeg", "video/mpeg"});
    static ContainerType ContainerMOV = new ContainerType(Container.MOV, "QuickTime 2.0",
        new String[]{"qt", "mov"}, new String[]{"video/quicktime"});
    static ContainerType ContainerWAVE = new ContainerType(Container.WAVE, "Waveform audio",
        new String[]{"wav"}, new String[]{"audio/wav", "audio/wave", "audio/x-wav"});
    static ContainerType ContainerAIFF = new ContainerType(Container.AIFF, "Audio Interchange File Format",
        new String[]{"aif", "aiff", "aifc"}, new String[]{"audio/aiff", "audio/x-aiff"});
    static ContainerType ContainerAU = new ContainerType(Container.AU, "Next/SUN audio",
        new String[]{"au", "snd"}, new String[]{"audio/basic", "audio/ulaw"});
    static ContainerType ContainerMIDI = new ContainerType(Container.MIDI, "Standard MIDI File (SMF)",
        new String[]{"mid", "midi", "smf", "kar"}, new String[]{"audio/midi", "audio/x-midi"});
    static ContainerType ContainerOGG = new ContainerType(Container.OGG, "Ogg",
        new String[]{"ogg", "oga", "ogv", "ogx"},
        new String[]{"application/ogg", "audio/ogg", "video/ogg",
        "application/x-ogg", "audio/x-ogg", "video/x-ogg"});
    static ContainerType ContainerFLV = new ContainerType(Container.FLV, "Flash Video",
        new String[]{"flv"}, new String[]{"video/flv"});
    static ContainerType ContainerFXM = new ContainerType(Container.FXM, "Sun FX Media",
        new String[]{"fxm"}, new String[]{"video/fxm"});
    /**
     * Order matters: DShowMedia.getContainerType returns the first entry with a matching
     * extension, so earlier entries win.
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
        ContainerFXM};

    public DShowProvider() {
        // Every container listed is advertised with Lightweight playback.
        super(myMediaFileTypes, PlaybackMode.Lightweight);
    }

    private static boolean libsOK = false;
    /**
     * String forms of URIs that probed successfully. A hit skips probing but caches no engine, so
     * a later create for that URI opens a fresh one.
     */
    private final List playableURIs = Collections.synchronizedList(new ArrayList(2));

    /**
     * libsOK is static, so after one success every later call returns true at once. Non-Windows
     * systems return false without loading anything. Load errors for the three libraries are
     * ignored, and only a failing nInit aborts, by throwing MediaUnsupportedException out of
     * doPrivileged. The engine format is fmt[0], or XRGB when fmt is null.
     */
    private synchronized boolean init(final Format[] fmt) {

        if (libsOK) {
            return true;
        }
        if (!System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            return false;
        }
        AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                try {

                    NativeLibLoader.loadLibrary("msvcr71");
                } catch (UnsatisfiedLinkError e) {
                }
                try {
                    NativeLibLoader.loadLibrary("msvcp71");
                } catch (UnsatisfiedLinkError e) {
                }
                try {
                    NativeLibLoader.loadLibrary("jmc");
                } catch (UnsatisfiedLinkError e) {
                }
                try {
                    DShowEngine.nInit(
                        (fmt == null ? Format.XRGB : fmt[0]));
                    libsOK = true;
                } catch (Exception e) {
                    throw new MediaUnsupportedException("Problem loading support DLL");
                }
                return null;
            }
        });

        return libsOK;
    }

    public static ContainerType[] getSupportedContainerTypes() {
        return myMediaFileTypes;
    }

    @Override
    public ContainerType[] getContainerTypes() {
        return myMediaFileTypes;
    }
    /**
     * Read once at class load inside doPrivileged, so the property lookup is checked against this
     * class's own permissions rather than the caller's.
     */
    private static final String libPath =
        (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                return System.getProperty("java.library.path");
            }
        });
    private static final String userDir =
        (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                return System.getProperty("user.dir");
            }
        });

    /**
     * Returns Lightweight on a cache hit or a successful probe, otherwise None. A successful probe
     * replaces whatever engine was cached before.
     */
    public PlaybackMode canPlay(URI uri, Format[] fmt) {
        if (!init(fmt)) {
            return PlaybackMode.None;
        }
        String uriStr = uri.toASCIIString();
        if (this.playableURIs.contains(uriStr)) {
            return PlaybackMode.Lightweight;
        }
        DShowEngine e = DShowEngine.canPlay(uri, true);
        if (null == e) {
            return PlaybackMode.None;
        } else {
            addToEngineCache(e, uri);
            playableURIs.add(uriStr);
            return PlaybackMode.Lightweight;
        }
    }

    public PlayerPeer createPlayerPeer(URI uri, Format[] format)
        throws MediaException {

        if (!init(format)) {
            throw new MediaException("DirectShow peers are not initialized.");
        }
        PlayerPeer peer = null;
        // The cached URI is captured before useCachedEngine clears it, so the player receives the
        // normalized URI the engine was opened for.
        URI cachedURI = this.cachedEngineURI;
        DShowEngine e = useCachedEngine(uri);
        try {
            if (null != e) {
                peer = new DShowPlayer(e, cachedURI);
            } else {
                peer = new DShowPlayer(uri);
            }

            return peer;
        } catch (MediaException ex) {
            if (peer != null) {
                peer.dispose();
                peer = null;
            }
            // An engine taken from the cache is owned here, so it is released when building the
            // player fails.
            if (e != null) {
                e.ReleaseResources();
                e = null;
            }
            throw ex;
        }

    }

    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return DShowPlayer.class;
    }

    public boolean canDecode(URI uri, Format[] fmt) {
        return canPlay(uri, fmt) != PlaybackMode.None;
    }

    public MediaPeer createMediaPeer(URI uri, Format[] fmt)
        throws MediaException {

        if (!init(fmt)) {
            throw new MediaException("DirectShow peers are not initialized.");
        }

        // Besides rejecting unplayable URIs, this probe usually fills the cache. For example, a
        // first request for "file:/a.avi" opens an engine, useCachedEngine returns it, and
        // DShowMedia reuses it. A repeated request hits playableURIs, finds the cache empty and
        // takes the DShowMedia(uri) path.
        if (canPlay(uri, fmt) == PlaybackMode.None) {
            throw new MediaException("DirectShow does not support this movie format.");
        }
        MediaPeer peer = null;
        URI cachedURI = this.cachedEngineURI;
        DShowEngine e = useCachedEngine(uri);
        if (null != e) {
            peer = new DShowMedia(e, cachedURI);
        } else {
            peer = new DShowMedia(uri);
        }
        return peer;
    }
    DShowEngine cachedEngine = null;
    URI cachedEngineURI = null;

    /**
     * Only one engine is cached; the previous one is released before it is replaced, so a probed
     * engine that is never claimed is freed by the next probe.
     */
    synchronized void addToEngineCache(DShowEngine e, URI theURI) {
        if (null != cachedEngine) {
            cachedEngine.ReleaseResources();
        }
        cachedEngine = e;
        cachedEngineURI = theURI.normalize();
    }

    /**
     * Compares normalized URIs, so "file:/a/./b.avi" matches a cached "file:/a/b.avi". On a match
     * the slot is emptied and the caller takes ownership of the returned engine; otherwise null is
     * returned.
     */
    synchronized DShowEngine useCachedEngine(URI theURI) {
        DShowEngine retval = null;
        theURI = theURI.normalize();
        if (theURI.equals(this.cachedEngineURI)) {
            retval = cachedEngine;
            cachedEngine = null;
            cachedEngineURI = null;
        }
        return retval;
    }
}
