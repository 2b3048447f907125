/*
 * Offers Flash playback to the media framework as both a player provider and a media provider.
 * Every entry point first calls init, which accepts only Windows and loads the native libraries
 * once. canPlay and canDecode probe a URI by building a FlashMedia and treat any MediaException as
 * unsupported, while createPlayerPeer builds a lightweight FlashPlayer and loads the URI into it.
 */
package com.sun.media.jmcimpl.plugins.flash;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.NativeLibLoader;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.spi.MediaPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;

import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class FlashProvider implements PlayerPeerProvider, MediaPeerProvider {

    final static ContainerType SWFContainer = new ContainerType(ContainerType.Container.SWF, "Flash (SWF)",
            new String[]{"swf"}, new String[]{"application/x-shockwave-flash"});
    final static ContainerType FLVContainer = new ContainerType(ContainerType.Container.FLV, "Flash Video (FLV)",
            new String[]{"flv"}, new String[]{"video/x-flv"});
    /**
     * Only the SWF type is advertised by getContainerTypes.
     */
    final static ContainerType[] myMediaFileTypes = new ContainerType[]{SWFContainer};


    /**
     * Reads the property in a privileged block so it works under a security manager; an unset
     * property yields the empty default, which init treats as non-Windows.
     */
    private String getSysProp(final String prop) {
        final String propName = prop;
        return (String)
            AccessController.doPrivileged(new java.security.PrivilegedAction() {
                public Object run() {
                    return System.getProperty(propName, "");
                }
            });
    }

    static Boolean isPlatformOK = null;
    private static boolean librariesLoaded = false;
    private synchronized boolean init() {

         SecurityManager sm = System.getSecurityManager();

        // only run on Windows
        if (isPlatformOK == null) {
            isPlatformOK = getSysProp("os.name").toLowerCase().startsWith("windows");
        }
        // The == test is sound because autoboxing a boolean yields the shared Boolean.TRUE or
        // Boolean.FALSE instance.
        if (isPlatformOK == Boolean.FALSE) {
            return false;
        }

        // if libraries are loaded then we don't need to reload them
        if (librariesLoaded) {
            return true;
        }

        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    // Failure to load jawt is ignored; only the jmc library decides the result,
                    // and a failed load is retried on the next init call because librariesLoaded
                    // stays false.
                    NativeLibLoader.loadLibrary("jawt");
                } catch (UnsatisfiedLinkError ignored) {
                }
                // load the JMC related native libraries
                try {
                    NativeLibLoader.loadLibrary("jmc");
                    librariesLoaded = true;
                } catch (UnsatisfiedLinkError ignored2) {
                    librariesLoaded = false;
                }
                return null;
            }
        });


        return librariesLoaded;
    }

    public ContainerType[] getContainerTypes() {
        if (!init()) {
            return new ContainerType[0];
        }
        return myMediaFileTypes;
    }

    public PlaybackMode canPlay(URI uri, VideoDataBuffer.Format[] format) {
        if (!init()) {
            return PlaybackMode.None;
        }
        try {
            // The probe opens the URI and reads its header, so a reachable SWF is reported as
            // lightweight playback and anything else as None.
            createMediaPeer(uri, null);
        } catch (MediaException ex) {
            return PlaybackMode.None;
        }
        return PlaybackMode.Lightweight;
    }

    public PlayerPeer createPlayerPeer(URI uri, VideoDataBuffer.Format[] format)
            throws MediaException {
        if (!init()) {
            throw new MediaException("Flash peers are not initialized.");
        }
        FlashPlayer peer = new FlashPlayer();
        // setSource probes the URI again and throws if the installed Flash is too old or the
        // native side cannot open it.
        peer.setSource(uri);
        return peer;
    }

    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return FlashPlayer.class;
    }

    public boolean canDecode(URI uri, VideoDataBuffer.Format [] format) {
        if (!init()) {
            return false;
        }
        boolean yes = true;
        try {
            createMediaPeer(uri, null);
        } catch (MediaException ex) {
            return false;
        }
        return yes;
    }

    public MediaPeer createMediaPeer(URI uri, VideoDataBuffer.Format[] format) throws MediaException {
        if (!init()) {
            throw new MediaException("Flash peers are not initialized.");
        }
        FlashMedia peer = new FlashMedia(uri);
        return peer;
    }

}
