package com.sun.media.jmcimpl.spi;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.PlayerPeer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;

/**
 * Generic implementation of the PlayerPeerProvider interface. This forms the
 * base class for platform specific player peer providers, which describe
 * the container types they support. Subclasses construct the PlayerPeer.
 */
public abstract class DefaultPlayerPeerProvider
                                   implements PlayerPeerProvider{
    /**
     * The set of ContainerTypes supported by this PlayerPeerProvider.
     */
    protected ContainerType[] supportedTypes;

    /**
     * The playback mode of this PlayerPeerProvider.
     */
    protected PlaybackMode playbackMode;

    /**
     * Construct a new DefaultPlayerPeerProvider, supplying some defaults
     * for this peer provider.
     */
    protected DefaultPlayerPeerProvider(ContainerType[] containers,
                                        PlaybackMode mode) {
        // The caller's array is kept as given; later changes to it change what canPlay accepts.
        this.supportedTypes = containers;
        this.playbackMode = mode;
    }

    public ContainerType[] getContainerTypes() {
        return supportedTypes;
    }

    /**
     * Any matching container returns the single mode given at construction.
     */
    public PlaybackMode canPlay(URI source) {
        if (isSupportedType(getContainerTypes(), source))
            return playbackMode;
        else
            return PlaybackMode.None;
    }

    public PlaybackMode canPlay(URI source, VideoDataBuffer.Format[] formats) {
        return canPlay(source);
    }

    public PlayerPeer createPlayerPeer(URI source)
            throws MediaException {
        return createPlayerPeer(source, null);
    }
    public abstract Class<? extends PlayerPeer> getPlayerPeerClass();

    /**
     * Walks the list of supported media types to see if we are able to handle
     * a certain input source. In addition to checking the file extension on
     * the source, this method will actually attempt to open the source, if it
     * has an http: protocol, to try to read the content property to determine
     * if the returned MIME type is supported by this provider.
     */
    static boolean isSupportedType(ContainerType[] types, URI source) {

        // Only the plain "http:" prefix is probed, ignoring case. Any other scheme goes straight
        // to the extension check.
        if (source.toString().toLowerCase().startsWith("http:")) {
            try {
                // Opens a live connection, and reading the content type connects, so this call can
                // block on the network.
                URLConnection con = source.toURL().openConnection();
                String mime = con.getContentType();
                if (con instanceof HttpURLConnection) {
                    ((HttpURLConnection) con).disconnect();
                }
                // The match below is exact and case-sensitive. A header carrying parameters, such
                // as "video/mp4; charset=x", matches no entry.
                System.out.println("contentType: " + mime);
                if (mime != null) {
                    for (int i=0; i<types.length; i++) {
                        String[] mimeTypes = types[i].getMimeTypes();
                        for (int j=0; j<mimeTypes.length; j++) {
                            if (mime.equals(mimeTypes[j])) {
                                return true;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // ignore and fall back to the file extension
            }
        }

        // Having failed to find a supported content type from a live
        // connection, separate out the file extension from the name and
        // check it against the supported extensions.
        String path = source.toString();
        int index = path.lastIndexOf(".");
        if (index >= 0) {
            // The extension is lowercased, so extension lists must be lowercase to match.
            String ext = path.substring(index + 1).toLowerCase();
            for (int i=0; i<types.length; i++) {
                String[] extensions = types[i].getExtensions();
                for (int j=0; j<extensions.length; j++) {
                    if (ext.equals(extensions[j])) {
                        return true;
                    }
                }
            }
        }

        // Reached when there is no dot or no extension matches.
        return false;
    }
}
