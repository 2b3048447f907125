/*
 * Probes a media URI to learn its container, frame size and required Flash version for the player.
 * The constructor opens the stream and tries the SWF header reader, then the FLV one, throwing
 * MediaUnsupportedException when neither accepts the data. The fields those readers fill are
 * exposed through the MediaPeer getters as read-only views. loadFLV returns false for every input,
 * so only SWF headers are accepted.
 */
package com.sun.media.jmcimpl.plugins.flash;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnavailableException;
import com.sun.media.jmc.MediaUnsupportedException;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PlayerPeer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Abstraction of all media, which allows for types other than FLV, if needed.
class FlashMedia implements MediaPeer {
    static final int DEFAULT_WIDTH = 320;
    static final int DEFAULT_HEIGHT = 240;
    FlashMedia(URI uri) throws MediaException {
        InputStream instr = openStream(uri);
        // The 256-byte buffer and mark let the header probe be rewound with reset for the next
        // format, since loadSWF reads at most four bytes.
        InputStream bs = new BufferedInputStream(instr, 256);
        bs.mark(256);
        try {
            if (loadSWF(bs)) return;
            try {
                bs.reset();
            } catch (IOException ex) {
                // the mark could not be restored, so start over with a fresh stream
                closeQuietly(bs);
                bs = openStream(uri);
            }
            if (loadFLV(bs)) return;
            throw new MediaUnsupportedException();
        } finally {
            // Closes whichever stream is current, including a reopened one, since only header
            // bytes are needed.
            closeQuietly(bs);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ex) {
            // nothing more can be done with the stream
        }
    }
    
    /**
     * These keep their initial values unless a loader sets them; loadSWF sets only the version,
     * container type, metadata and track, so width, height, duration and frame rate stay at these
     * values.
     */
    int flashVersionRequired = -1;
    int width = DEFAULT_WIDTH;
    int height = DEFAULT_HEIGHT;
    double duration = Double.NEGATIVE_INFINITY;
    float frameRate = -1;
    ContainerType containerType = null;
    Map <String, Object> metadata =  new HashMap <String, Object>();
    List <MediaTrack> tracks = new ArrayList<MediaTrack>(1);
    
    public List<MediaTrack> getMediaTracks() {
        return Collections.unmodifiableList(tracks);
    }

    public double getDuration() {
        return duration;
    }

    public ContainerType getContainerType() {
        return containerType;
    }

    public Map<String, Object> getMetadata() {
        return Collections.unmodifiableMap(metadata);
    }
    
    public int getFrameWidth() {
        return width;
    }
    public int getFrameHeight() {
        return height;
    }
    public PlayerPeer getPlayerPeer() {
        return null;
    }
    

    private InputStream openStream(URI uri) throws MediaException {
        try {
            return uri.toURL().openStream();
        } catch (IOException ex) {
            throw new MediaUnavailableException("Could not open media", ex);
        }
    }
    
    /**
     * Reads the three-byte signature and the version byte after it; any read failure, including
     * end of stream, reports false and leaves the stream partly consumed for the caller to reset.
     */
    boolean loadSWF(InputStream in) {
        try {
            BitStream stream = new BitStream(in);
            int sig1 = stream.read8();
            int sig2 = stream.read8();
            int sig3 = stream.read8();
            // "FWS" (uncompressed) or "CWS" (compressed) signature
            if ((sig1 != 'F' && sig1 != 'C') 
                    || sig2 != 'W' || sig3 != 'S') {
                return false;
            }
            flashVersionRequired = stream.read8();
            containerType = FlashProvider.SWFContainer;
            metadata.put("flashVersion", new Integer(flashVersionRequired));
            // translate a flash track to a video track
            tracks.add(new SWFTrack());
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
    /**
     * Built inside loadSWF, so it copies the enclosing width, height and frame rate as they are at
     * that moment, which are still the defaults.
     */
    class SWFTrack extends VideoTrack {
        public SWFTrack() {
            super(new EncodingType(EncodingType.Encoding.CUSTOM, 
                    "Flash encoding"), 
                    "Flash Track",
                    width, height, frameRate, false);
        }
    }

    boolean loadFLV(InputStream in) {
        return false;
    }
}
