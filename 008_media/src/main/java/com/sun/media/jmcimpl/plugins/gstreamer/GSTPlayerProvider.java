/*
 * Registers GStreamer as both a player-peer and a media-peer provider. When the class loads, the
 * native library is loaded on Linux and SunOS only and then initialized. On success, the supported
 * MIME types and their extensions become container types, and a thread starts running the native
 * main loop. The factory and query methods check isGSTAvailable first: they throw, or answer None,
 * when initialization did not succeed. Media peers come from GSTMediaPeer's URI cache, which
 * canPlay also consults to avoid a native probe.
 */
package com.sun.media.jmcimpl.plugins.gstreamer;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.NativeLibLoader;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.spi.DefaultPlayerPeerProvider;
import com.sun.media.jmcimpl.spi.MediaPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;

import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

/**
 * PlayerPeer and MediaPeer provider backed by GStreamer
 */
public class GSTPlayerProvider extends DefaultPlayerPeerProvider implements MediaPeerProvider {

    // timeout value for library's functions that can take some time to
    // complete
    static final int DETECT_TIMEOUT = 10;

    // private interface

    private static boolean isGSTAvailable = false;
    /**
     * Reports whether the library initialized; its result becomes isGSTAvailable.
     */
    private static native boolean nativeInitGSTLibrary();

    // Map of types:
    //  key is type name ("audio/ogg")
    //  value is list of extensions
    private static Map<String, String[]> typesList;
    private static native Map<String, String[]> nativeGetMediaTypes();

    // check whether media can be played without creating a GSTMediaPeer object
    private static native boolean nativeCanPlay(String uriString, int timeout);

    /**
     * Runs the GStreamer main loop; it is called only from the dedicated thread started in the
     * static block.
     */
    private static native void nativeRunMainLoop();

    /**
     * One entry per MIME type in typesList; stays null when no types were reported or the library
     * is unavailable.
     */
    private static ContainerType[] containerTypes;

    static {
        try {
            // os.name is read inside a privileged action; a name not starting with linux or sunos
            // returns FALSE, so nothing is loaded or initialized.
            Boolean loaded = AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> {
                String osName = System.getProperty("os.name", "").toLowerCase();
                if (!osName.startsWith("linux") && !osName.startsWith("sunos")) {
                    return Boolean.FALSE;
                }
                NativeLibLoader.loadLibrary("GStreamer");
                return Boolean.TRUE;
            });
            if (loaded) {
                // Availability depends on native initialization succeeding, not just on the
                // library having loaded.
                isGSTAvailable = nativeInitGSTLibrary();
                if (isGSTAvailable) {
                    // Query the Gstreamer MediaTypes detected at initialization
                    typesList = nativeGetMediaTypes();
                    // With a null or empty types list, containerTypes stays null.
                    if ((typesList != null) && (typesList.size() > 0)) {
                        containerTypes = new ContainerType[typesList.size()];
                        int index = 0;
                        for (String mimeType : typesList.keySet()) {
                            // Each MIME type, e.g. audio/ogg, gets its listed extensions and
                            // itself as the only MIME type.
                            containerTypes[index++]
                                    = new ContainerType(GSTUtils.getContainer(mimeType),
                                            "GStreamer container type " + mimeType, typesList.get(mimeType), new String[]{mimeType});
                        }
                    }
                    // Runs the GStreamer main loop
                    Thread mainLoopThread = new Thread("GStreamer MainLoop thread") {

                        @Override
                        public void run() {
                            nativeRunMainLoop();
                        }
                    };
                    // Started only after a successful initialization; the thread runs for as long
                    // as nativeRunMainLoop does.
                    mainLoopThread.start();
                }
            }
        } catch (UnsatisfiedLinkError t) {
            // This is safe to ignore, we're not available
        }
    }

    // public interface

    public GSTPlayerProvider() {
        // containerTypes may be null here when the library is unavailable or reported no types.
        super(containerTypes, PlayerPeerProvider.PlaybackMode.Lightweight);
    }

    /**
     * The source is set right after construction, which creates the native pipeline, so an
     * unopenable URI fails here with the peer's MediaException.
     */
    @Override
    public PlayerPeer createPlayerPeer(URI uri, VideoDataBuffer.Format[] pref) throws MediaException {
        if (isGSTAvailable) {
            PlayerPeer peer = new GSTPlayerPeer();
            peer.setSource(uri);
            return peer;
        } else {
            throw new MediaException("GStreamer library couldn't be initialized");
        }
    }

    /**
     * Delegates to the media peer cache, which may probe natively and return null.
     */
    @Override
    public MediaPeer createMediaPeer(URI uri, VideoDataBuffer.Format[] pref) throws MediaException {
        if (isGSTAvailable) {
            return GSTMediaPeer.getMediaPeer(uri);
        } else {
            throw new MediaException("GStreamer library couldn't be initialized");
        }
    }

    @Override
    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return GSTPlayerPeer.class;
    }

    /**
     * A cached URI skips the native probe; otherwise nativeCanPlay decides, given DETECT_TIMEOUT.
     * Either true answer yields Lightweight and anything else yields None.
     */
    @Override
    public PlayerPeerProvider.PlaybackMode canPlay(URI uri, VideoDataBuffer.Format[] fmts) {
        if (isGSTAvailable) {
            return (GSTMediaPeer.hasBeenCached(uri)
                    || nativeCanPlay(GSTUtils.normalize(uri).toString(),
                            GSTPlayerProvider.DETECT_TIMEOUT)) ? PlayerPeerProvider.PlaybackMode.Lightweight : PlayerPeerProvider.PlaybackMode.None;
        } else {
            return PlayerPeerProvider.PlaybackMode.None;
        }
    }

    @Override
    public boolean canDecode(URI uri, VideoDataBuffer.Format[] fmts) {
        // Same test as canPlay; the formats are only passed along.
        return canPlay(uri, fmts) != PlayerPeerProvider.PlaybackMode.None;
    }

    // package private interface

    static Map<String, String[]> getTypesList() {
        // Null until the static block queries the types, and it stays null if the library is
        // unavailable.
        return typesList;
    }

}
