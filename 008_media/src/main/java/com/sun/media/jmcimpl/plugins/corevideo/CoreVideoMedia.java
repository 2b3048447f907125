/*
 * Exposes a native movie handle through the MediaPeer interface, loading a native library once per
 * class and then forwarding queries and playback commands to native methods keyed by a long
 * handle. Construction loads the native side if needed, maps the requested pixel formats to native
 * integer codes, probes the URL by opening a stream, opens the movie, and builds audio and video
 * track descriptions from each track's format string. Nearly every forwarding method first checks
 * that the library is loaded and the handle is nonzero, and returns a fixed default otherwise, so
 * calls after close() do nothing. A player is either supplied at construction or created lazily on
 * first request.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnavailableException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.track.AudioTrack;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.NativeLibLoader;
import com.sun.media.jmcimpl.PlayerPeer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CoreVideoMedia implements MediaPeer {

    /**
     * Codes compared against cvGetTrackType results; initMediaTracks builds tracks only for the
     * audio and video codes and skips the rest.
     */
    private final static int UNKNOWN_TRACK_TYPE = 0;
    private final static int AUDIO_TRACK_TYPE = 1;
    private final static int VIDEO_TRACK_TYPE = 2;
    private final static int TEXT_TRACK_TYPE = 3;
    private final static int MPEG_TRACK_TYPE = 4;
    private final static int MUSIC_TRACK_TYPE = 5;
    private final static int TIME_CODE_TRACK_TYPE = 6;


    /**
     * Named load-state levels, ordered numerically from error (-1) up to complete (100000), for
     * comparison with getLoadState results; getLoadState returns 0, the invalid level, when no
     * movie is open.
     */
    public static final int CVLoadStateError            = (-1);
    public static final int CVLoadStateInvalid          = (0);
    public static final int CVLoadStateLoading          = (1000);
    public static final int CVLoadStateLoaded           = (2000);
    public static final int CVLoadStatePlayable         = (10000);
    public static final int CVLoadStatePlaythroughOK    = (20000);
    public static final int CVLoadStateComplete         = (100000);

    /**
     * Native movie handle; 0 means no movie is open, every native call below is gated on it being
     * nonzero, and close() resets it to 0.
     */
    private long           moviePtr        = 0l;
    private CoreVideoPlayer player          = null;
    /**
     * Frame rate handed to each VideoTrack built in initMediaTracks.
     */
    private float          fps             = 0.0f;
    private URI            uri             = null;
    private int            totalTracks     = 0;
    private List<MediaTrack> mediaTracks   = null;
    /**
     * Requested formats and their native codes are kept in step; the constructor replaces both,
     * with parsePixelFormats deriving the second from the first.
     */
    private VideoDataBuffer.Format[] pixelFormats = { VideoDataBuffer.Format.XRGB };
    private int[]          nativePixelFormats = { 32 };

    /**
     * Shared by all instances and set only by init(), so one successful load serves every later
     * instance.
     */
    private static boolean initialized = false;
    /**
     * Synchronized so concurrent callers load the library once; the load runs in a privileged
     * block so it can succeed under a security manager, a missing library returns false quietly,
     * other exceptions are printed, and only then is cvInit's result cached, so a failed call
     * leaves later calls free to retry.
     */
    public static synchronized boolean init() {

        if (initialized) return true;

        try {
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    NativeLibLoader.loadLibrary("CoreVideoMedia");
                    return null;
                }
            });
        } catch (UnsatisfiedLinkError ule) {
            return false;
        } catch (Exception e) {
            System.err.println("Fatal exception while initializing CoreVideoMedia: "+e);
            e.printStackTrace(System.err);
            return false;
        }

        initialized = cvInit();
        return initialized;
    }

    /**
     * Releases the native handle if the object is collected without an explicit close(); close()
     * does nothing when the handle is already 0.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Always throws, so an instance cannot be created without a URI.
     */
    public CoreVideoMedia()
            throws MediaException {
        throw new MediaException("No media URL provided!");
    }

    /**
     * Opens and immediately closes a stream to prove the URL is well formed and reachable, which
     * costs a real read each time; a malformed URL yields MediaException and any I/O failure
     * yields MediaUnavailableException.
     */
    private static void validateMediaURL(String mediaURL) 
            throws MediaException {

        try {
            URL testURL = new URL(mediaURL);
            InputStream testStream = testURL.openStream();

            if (null != testStream) {
                testStream.close();
            }
        } 
        catch( MalformedURLException mue ) {
            throw new MediaException("Invalid Media URL");
        }
        catch( IOException ioe ) {
            throw new MediaUnavailableException("Media URL unavailable");
        }
    }

    /**
     * Formats must be parsed before open() because open() sends nativePixelFormats to the native
     * side right after the movie is created.
     */
    public CoreVideoMedia(final URI theUri, VideoDataBuffer.Format[] formats)
            throws MediaException {

        if (!initialized) {
            init();

            if (!initialized)
                throw new MediaException("CoreVideoPeer native components are unable to initialize!");
        }

        pixelFormats = formats;
        parsePixelFormats();

        uri = theUri;

        // Past the init check, open() returns false only when not initialized, so in practice a
        // bad URL or cvOpen failure surfaces as the exception thrown inside open().
        if (!open(uri)) {
            throw new MediaException("Unsupported media");
        }

        initMediaTracks();
    }

    /**
     * The player is assigned after the delegated constructor runs, so getPlayerPeer returns p
     * rather than creating a new player; p must be non-null because its formats are read first.
     */
    public CoreVideoMedia(final URI theUri, CoreVideoPlayer p)
            throws MediaException {

        this(theUri, p.getPixelFormats());
        player = p;
    }

    /**
     * Walks native track indices 0 to count-1 and adds one entry per audio or video track, so list
     * positions need not match native indices; with no open movie the list stays null.
     */
    private void initMediaTracks() throws MediaException {

        if (0L != moviePtr) {
            totalTracks = getNumTracks();
            mediaTracks = new ArrayList<MediaTrack>(totalTracks);

            for (int i=0; i<totalTracks; ++i) {

                int     trackType = getTrackType(i);
                String  trackFormat = getTrackFormat(i);
                // The enabled flag is queried but its result is not used.
                getTrackIsEnabled(i);

                // Determine the media track type and encoding
                if (VIDEO_TRACK_TYPE == trackType) {

                    EncodingType encodingType;

                    // Checks run in order and the first match wins; "H.263", "Theora" and "JPEG"
                    // may appear anywhere in the string, while "H.264" and the WMV9 name must be
                    // prefixes, and anything unmatched becomes CUSTOM with the native string kept
                    // as its description.
                    if (trackFormat.contains("H.263")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.H263, trackFormat);
                    }
                    else if (trackFormat.startsWith("H.264")) {
                        encodingType =
                            new EncodingType(EncodingType.Encoding.H264, trackFormat);
                    }
                    else if (trackFormat.startsWith("Windows Media Video 9")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.WMVIDEO9, trackFormat);
                    }
                    else if (trackFormat.contains("Theora")) {
                        encodingType =
                            new EncodingType(EncodingType.Encoding.THEORA, trackFormat);
                    }
                    else if (trackFormat.contains("JPEG")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.MJPEG, trackFormat);
                    }
                    else {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.CUSTOM, trackFormat);
                    }

                    // Width and height come from the movie as a whole, not from this track.
                    VideoTrack track = new VideoTrack(encodingType, "Video Track", 
                            getFrameWidth(), getFrameHeight(), fps, false);

                    mediaTracks.add(track);
                }
                else if (AUDIO_TRACK_TYPE == trackType) {

                    EncodingType encodingType;

                    // Only the exact string "mp4a" is replaced by a fixed description; every other
                    // branch keeps the native string, and "Vorbis" is tested before "AAC", so a
                    // string naming both is classed as Vorbis.
                    if (trackFormat.equals("mp4a")) {
                        encodingType =
                            new EncodingType(EncodingType.Encoding.MPEG4AUDIO, "MPEG-4 Audio");
                    }
                    else if (trackFormat.contains("Vorbis")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.VORBIS, trackFormat);
                    }
                    else if (trackFormat.contains("AAC")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.AAC, trackFormat);
                    }
                    else if (trackFormat.contains("mp3") || trackFormat.contains("MPEG Layer 3")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.MPEG1LAYER3, trackFormat);
                    }
                    else if (trackFormat.equals("WMA2")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.WMAUDIO8, trackFormat);
                    }
                    else if (trackFormat.contains("Windows Media Audio 9")) {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.WMAUDIO9, trackFormat);
                    }
                    else if (trackFormat.contains("16-bit Integer (Little Endian)")) {
                        encodingType =
                            new EncodingType(EncodingType.Encoding.PCM, trackFormat); 
                    }
                    else {
                        encodingType = 
                            new EncodingType(EncodingType.Encoding.CUSTOM, trackFormat);
                    }

                    // Channel count and sample rate are queried only for audio tracks.
                    int channels = getTrackChannels(i);
                    long sampleRate = getTrackSampleRate(i);

                    // Every audio track is labelled with Locale.US regardless of its content.
                    AudioTrack track = new AudioTrack(encodingType, "Audio Track", channels,
                            Locale.US, sampleRate);

                    mediaTracks.add(track);
                }
            }
        }
    }

    /**
     * Matches the URI's ASCII form against each supported container's extensions with a
     * case-sensitive suffix test; the first type in provider order with a matching suffix wins,
     * and null means no suffix matched.
     */
    public ContainerType getContainerType() {

        ContainerType[] types = CoreVideoProvider.getSupportedContainerTypes(); 
        String uriString = uri.toASCIIString();

        for (int i=0; i < types.length; ++i) {

            String[] extensions = types[i].getExtensions();

            for (int k=0; k < extensions.length; ++k) {

                if (uriString.endsWith(extensions[k])) {
                    return types[i];
                }
            }
        } 

        return null;
    }
    
    /**
     * Returns negative infinity when no movie is open, keeping "unknown" distinct from a
     * zero-length movie.
     */
    public double getDuration() {
        return getMovieDuration();
    }
    
    public int getFrameWidth() {
        return getMovieWidth();
    }
    
    public int getFrameHeight() {
        return getMovieHeight();
    }
    
    public Map<String, Object> getMetadata() {
        return null;
    }
    
    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }
    
    /**
     * Synchronized so two concurrent first calls cannot each create a player; the new player
     * receives this media and the current pixel formats.
     */
    public synchronized PlayerPeer getPlayerPeer() {

        if (null == player) {
            player = new CoreVideoPlayer(this, pixelFormats);
        }

        return player;
    }

    /* 
     * Native methods
     */
    private static native boolean cvInit();
    /**
     * Instance natives take the handle as an explicit argument; the Java wrappers below supply it
     * only after checking it is nonzero.
     */
    private static native boolean cvCanPlay(String url);
    private native long  cvOpen(String url);
    private native void cvClose(long moviePtr);
    private native void cvUpdateMovieProperties(long moviePtr);
    private native int cvGetLoadState(long moviePtr);
    private native double cvGetAvailableDuration(long moviePtr);
    private native double cvGetDuration(long moviePtr);
    private native int cvGetMovieWidth(long moviePtr);
    private native int cvGetMovieHeight(long moviePtr);
    private native int cvGetNumTracks(long moviePtr);
    private native int cvGetTrackType(long moviePtr, int trackIndex);
    private native String cvGetTrackFormat(long moviePtr, int trackIndex);
    private native boolean cvGetTrackIsEnabled(long moviePtr, int trackIndex);
    private native long cvGetTrackSampleRate(long moviePtr, int trackIndex);
    private native int cvGetTrackChannels(long moviePtr, int trackIndex);
    private native void cvPlay(long moviePtr);
    private native void cvStop(long moviePtr);
    private native void cvSetSupportedPixelFormats(long moviePtr, int[] nativeFormats);
    private native CoreVideoBuffer cvGetNextFrame(long moviePtr);
    private native boolean cvNewFrame(long moviePtr);
    private native double cvGetMediaTime(long moviePtr);
    private native void cvSetMediaTime(long moviePtr, double time);
    private native void cvSetRate(long moviePtr, double rate);
    private native double cvGetRate(long moviePtr);
    private native float cvGetVolume(long moviePtr);
    private native void cvSetVolume(long moviePtr, float volume);
    private native float cvGetBalance(long moviePtr);
    private native void cvSetBalance(long moviePtr, float balance);

    /**
     * Returns false before init() has succeeded; otherwise the URL must pass the stream probe
     * before the native side is asked whether it can play it.
     */
    public static boolean canPlay(String URL) {

        if (initialized) {

            try {
                validateMediaURL(URL);
            }
            catch (MediaException me) {
                return false;
            }

            return cvCanPlay(URL);
        }

        return false;
    }

    /**
     * Any previous movie is closed first so reopening does not hold two native handles; a zero
     * handle from cvOpen throws rather than returning false, and false is returned only when the
     * library is not loaded.
     */
    public synchronized boolean open(String URL) throws MediaException {

        if (initialized) {

            if (0l != moviePtr) {
                close();
            }

            validateMediaURL(URL);
            moviePtr = cvOpen(URL);
            if (0l == moviePtr) {
                throw new MediaException("Unsupported media");
            }

            cvSetSupportedPixelFormats(moviePtr, nativePixelFormats);

            return true;
        }

        return false;
    }

    public synchronized boolean open(URI theURI) throws MediaException {
        return open(theURI.toASCIIString());
    }

    /**
     * Zeroing the handle after cvClose makes a second close(), the finalizer, and all gated
     * methods do nothing.
     */
    public synchronized void close() {

        if (initialized && (0l != moviePtr)) {

            cvClose(moviePtr);
            moviePtr = 0l;
        }
    }

    /**
     * Asks the native side to refresh its movie properties; does nothing without an open movie.
     */
    public void updateMovieProperties() {

        if (initialized && (0l != moviePtr)) {
            cvUpdateMovieProperties(moviePtr);
        }
    }

    public int getLoadState() {

        // The closed-state result 0 equals CVLoadStateInvalid.
        if (initialized && (0l != moviePtr)) {
            return cvGetLoadState(moviePtr);
        }

        return 0;
    }

    public double getAvailableDuration() {

        if (initialized && (0l != moviePtr)) {
            return cvGetAvailableDuration(moviePtr);
        }

        return 0.0;
    }

    public double getMovieDuration() {

        // Negative infinity signals no open movie, as with getMediaTime.
        if (initialized && (0l != moviePtr)) {
            return cvGetDuration(moviePtr);
        }

        return Double.NEGATIVE_INFINITY;
    }

    public int getMovieWidth() {

        if (initialized && (0l != moviePtr)) {
            return cvGetMovieWidth(moviePtr);
        }

        return 0;
    }

    public int getMovieHeight() {

        if (initialized && (0l != moviePtr)) {
            return cvGetMovieHeight(moviePtr);
        }

        return 0;
    }

    public int getNumTracks() {

        if (initialized && (0l != moviePtr)) {
            return cvGetNumTracks(moviePtr);
        }

        return 0;
    }

    public int getTrackType(int trackIndex) {

        // The closed-state result 0 equals UNKNOWN_TRACK_TYPE, so such a track would be skipped.
        if (initialized && (0l != moviePtr)) {
            return cvGetTrackType(moviePtr, trackIndex);
        }

        return 0;
    }

    public String getTrackFormat(int trackIndex) {

        // Returns null when no movie is open; initMediaTracks calls this only while a handle
        // exists.
        if (initialized && (0l != moviePtr)) {
            return cvGetTrackFormat(moviePtr, trackIndex);
        }

        return null;
    }

    public boolean getTrackIsEnabled(int trackIndex) {

        if (initialized && (0l != moviePtr)) {
            return cvGetTrackIsEnabled(moviePtr, trackIndex);
        }

        return false;
    }

    public long getTrackSampleRate(int trackIndex) {

        // Sample rate comes back as a long from native; 0 means no open movie.
        if (initialized && (0l != moviePtr)) {
            return cvGetTrackSampleRate(moviePtr, trackIndex);
        }

        return 0;
    }

    public int getTrackChannels(int trackIndex) {

        if (initialized && (0l != moviePtr)) {
            return cvGetTrackChannels(moviePtr, trackIndex);
        }

        return 0;
    }

    /* 
     * Media methods
     */
    public synchronized void play() {

        // Play and stop share the instance lock with open() and close(), so the handle cannot be
        // closed while cvPlay or cvStop is running.
        if (initialized && (0l != moviePtr)) {
            cvPlay(moviePtr);
        }
    }

    public synchronized void stop() {

        if (initialized && (0l != moviePtr)) {
            cvStop(moviePtr);
        }
    }

    /**
     * Converts each requested format to a native code, silently dropping formats without a
     * mapping; the codes are passed unchanged to cvSetSupportedPixelFormats.
     */
    private void parsePixelFormats() {

        int nativeIndex = 0;
        int i;

        // We allocate the worst case; we will resize when we are done
        nativePixelFormats = new int[pixelFormats.length];

        for (i=0; i<pixelFormats.length; ++i) {
            switch (pixelFormats[i]) {
                case XRGB:
                    nativePixelFormats[nativeIndex++] = 32;
                    break;

                case XBGR:
                    nativePixelFormats[nativeIndex++] = 1111970369;
                    break;

                case APPLE_422:
                    nativePixelFormats[nativeIndex++] = 846624121;
                    break;
            }
        }

        // If the number found doesn't match the worst case, resize array
        if (nativeIndex < i) {
            // Trimming keeps unfilled trailing zeros from reaching the native side as format
            // codes.
            int[] temp = new int[nativeIndex];
            System.arraycopy(nativePixelFormats, 0, temp, 0, nativeIndex);
            nativePixelFormats = temp;
        }
    }

    /**
     * Returns null when no movie is open; otherwise the native side supplies the frame buffer.
     */
    public CoreVideoBuffer getNextFrame() {

        if (initialized && (0l != moviePtr)) {
            return cvGetNextFrame(moviePtr);
        }

        return null;
    }

    public boolean newFrame() {

        // False when no movie is open, so a polling caller sees no new frame after close().
        if (initialized && (0l != moviePtr)) {
            return cvNewFrame(moviePtr);
        }

        return false;
    }

    public double getMediaTime() {

        // Negative infinity signals no open movie rather than a real position.
        if (initialized && (0l != moviePtr)) {
            return cvGetMediaTime(moviePtr);
        }

        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Seeking without an open movie is silently ignored.
     */
    public void setMediaTime(double time) {

        if (initialized && (0l != moviePtr)) {
            cvSetMediaTime(moviePtr, time);
        }
    }

    /**
     * Rate changes without an open movie are silently ignored.
     */
    public void setRate(double rate) {

        if (initialized && (0l != moviePtr)) {
            cvSetRate(moviePtr, rate);
        }
    }

    public double getRate() {

        // Returns 0.0 when no movie is open, which reads the same as a stopped rate.
        if (initialized && (0l != moviePtr)) {
            return cvGetRate(moviePtr);
        }
    
        return 0.0;
    }

    public float getVolume() {

        // Returns 0.0f when no movie is open.
        if (initialized && (0l != moviePtr)) {
            return cvGetVolume(moviePtr);
        }
    
        return 0.0f;
    }

    public void setVolume(float volume) {

        if (initialized && (0l != moviePtr)) {
            cvSetVolume(moviePtr, volume);
        }
    }

    /**
     * Returns 0.0f when no movie is open.
     */
    public float getBalance() {

        if (initialized && (0l != moviePtr)) {
            return cvGetBalance(moviePtr);
        }
    
        return 0.0f;
    }

    /**
     * Balance changes without an open movie are silently ignored.
     */
    public void setBalance(float balance) {

        if (initialized && (0l != moviePtr)) {
            cvSetBalance(moviePtr, balance);
        }
    }
}
