/*
 * Wraps one native DirectShow player instance, addressed by the long id, behind Java methods that
 * a DShowPlayer or DShowMedia calls to load media, control playback and read movie and track
 * properties. Each nXxx method forwards to a matching native ndsXxx method, and times cross that
 * boundary in 100-nanosecond units that time2pos and pos2time convert to and from seconds. After a
 * successful load, processTrackList asks the native side to fill a list with track objects once,
 * then publishes that list, an array copy and the first video track under tracksLock. Decoded
 * frames arrive through sendTrackEvent, which stores the pixel array and raises newFrame under the
 * same lock. transferFrame later hands the pixel array to the caller and clears the flag. nInit
 * must run before frames are transferred, because it sets the static video format used for every
 * engine.
 */
package com.sun.media.jmcimpl.plugins.directshow;

import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.track.AudioTrack;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.SubtitleTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmcimpl.Logger;

import java.awt.Component;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*
 * DShowEngine
 * java wrapper for DirectShow (C++) player engine, implemented using JNI interface.
 *
 * see DShowPlayer for details of how it is used
 */


class DShowEngine {
    /**
     * Binds the engine to the player that receives its media events and movie properties; the
     * native instance is created separately, so id stays 0 until nCreate or initMovie runs.
     */
    private DShowEngine(DShowPlayer player) {
        playerPeer = player;
    }

    /**
     * Creates an engine with no player peer, so sendMediaEvent forwards nothing until a peer is
     * assigned (canPlay assigns one directly, getMovieProperties(DShowPlayer) also sets it).
     */
    private DShowEngine() {  // constructor for capabilities checking
        playerPeer = null;
    }

    /**
     * Frees the native instance only when one exists, and resets id to 0 so that a later call (for
     * example ReleaseResources followed by garbage-collector finalization) does not free the same
     * instance twice.
     */
    protected void finalize() {
        if (id != 0) {
            nFinalize(id);
            id = 0;
        }
    }

    /**
     * Releases the native instance now instead of waiting for finalization, by running the same
     * guarded cleanup.
     */
    public void ReleaseResources() {
        finalize();
    }


    /**
     * Returns the format stored by nInit; it is static, so all engines in the process share one
     * frame format.
     */
    static VideoDataBuffer.Format getVideoFormat() {
        return videoFormat;
    }

    static final boolean trace        = false;

    static final Logger log      = null;
    static final Logger log2     = null;
    static final Logger log3     = null;
    // event IDs sent to application (parent) by "C" player
    
    protected static final int eventDurationChanged     = 0x6f;
    protected static final int eventMediaError           = 0x70;
    protected static final int eventEndOfMedia           = 0x68;
    protected static final int eventStopped              = 0x72;
    protected static final int eventRepeat               = 0x73;
    protected static final int eventStarted              = 0x67;
    protected static final int eventStopTime             = 0x75;
    protected static final int eventMediaAvailable       = 0x64;
    protected static final int eventMediaFormatChanged   = 0x77;
    protected static final int eventPrerollComplete      = 0x65;
    protected static final int eventMediaStream          = 0x79;
    protected static final int eventStartTimeChanged     = 0x7a;
    protected static final int eventStopTimeChanged      = 0x7b;
    protected static final int eventMediaTimeStamp       = 0x7c;
    protected static final int eventSizeChanged          = 0x66;
    protected static final int eventVideoRendered        = 0x7e;
    protected static final int eventVolumeChanged        = 0x7f;
    protected static final int eventBufferProgress       = 0x80;
    private  static final int eventContentUpdated        = eventMediaStream;

    /*
     * flags (constants) from native lib
     */

    private static final int TYPE_VIDEO      = 0;
    private static final int TYPE_AUDIO      = 1;
    private static final int TYPE_TEXT       = 2;
    private static final int TYPE_OTHER      = 3;

    /**
     * Render modes passed to nSetSource; both canPlay and open load media with RENDER_LIGHTWEIGHT.
     */
    private static final int RENDER_NOT_RENDERED = 0;
    private static final int RENDER_LIGHTWEIGHT  = 1;
    private static final int RENDER_HEAVYWEIGHT  = 2;

    private static final int METATYPE_INT    = 0;
    private static final int METATYPE_LONG   = 1;  
    private static final int METATYPE_BOOL   = 2;
    private static final int METATYPE_STRING = 3;

    private static final int CONTAINER_AVI        = 1;
    private static final int CONTAINER_ASF        = 2;
    private static final int CONTAINER_MPEG1AUDIO = 3;
    private static final int CONTAINER_MPEG1VIDEO = 4;
    private static final int CONTAINER_MPEG1VIDEOCD = 5;
    private static final int CONTAINER_MOV        = 6;
    private static final int CONTAINER_WAV        = 7;
    private static final int CONTAINER_AIFF       = 8;
    private static final int CONTAINER_AU         = 9;
    private static final int CONTAINER_MIDI       = 10;
    private static final int CONTAINER_OGG        = 11;
    private static final int CONTAINER_FLV        = 12;
    private static final int CONTAINER_UNKNOWN    = -1;
    private static final int CONTAINER_NOT_SET    = 0;

    // direct show seeking capabilities
    // from strmif.h
    private static final int AM_SEEKING_CanSeekAbsolute    = 0x1;
    private static final int AM_SEEKING_CanSeekForwards    = 0x2;
    private static final int AM_SEEKING_CanSeekBackwards   = 0x4;
    private static final int AM_SEEKING_CanGetCurrentPos   = 0x8;
    private static final int AM_SEEKING_CanGetStopPos      = 0x10;
    private static final int AM_SEEKING_CanGetDuration     = 0x20;
    private static final int AM_SEEKING_CanPlayBackwards   = 0x40;
    private static final int AM_SEEKING_CanDoSegments      = 0x80;
    private static final int AM_SEEKING_Source             = 0x100;

    /*
     * variables
     */

    DShowPlayer playerPeer                = null;
    long       id                        = 0;           // id of native engine instance
    /**
     * Shared by every engine because nInit is static; transferFrame checks the frame array type
     * against it.
     */
    private static VideoDataBuffer.Format videoFormat;
    boolean    newFrame                  = false;       // indicates if new frame from native code is ready
    Object     frameData                 = null;  // buffer for storing frame from native code



    // the following fields deal with track and movie properties

    protected final Object tracksLock = new Object();
    /**
     * Stays null until processTrackList has run once; a non-null value is what stops later calls
     * from rebuilding the tracks.
     */
    protected List<MediaTrack> trackList = null;
    protected MediaTrack[] mediaTracks = null;
    protected int         firstVideoTrackIndex      = -1;          // -1 means no video stream exists

    /**
     * First video track found in mediaTracks, or null when there is none; frame sizes and movie
     * dimensions are read from it.
     */
    protected DShowVideoTrack 	videoTrack		= null;

    /**
     * Stores the format before the native init so getVideoFormat and transferFrame see it even if
     * init fails; the native side receives the enum ordinal, not the enum.
     */
    protected static boolean nInit(VideoDataBuffer.Format format) {
    	videoFormat = format;
        boolean retval = ndsInit(videoFormat.ordinal());
        return retval;
    }

    protected long nCreate() {
        long retval = ndsCreate();
        return retval;
    }

    protected boolean nIsLightweight(long id) {
        boolean retval = ndsIsLightweight(id);
        return retval;
    }

    protected int nGetCaps(long id) {
        int retval = ndsGetCaps(id);
        return retval;
    }

    protected void nFinalize(long id) {
        ndsFinalize(id);
    }

    protected void nSetParent(long id, Component hwComp, int x, int y, int w, int h) {
        ndsSetParent(id, hwComp, x, y, w, h);
    }

    protected void nSetBounds(long id, int x, int y, int w, int h) {
        ndsSetBounds(id, x, y, w, h);
    }

    protected void nSetVisible(long id, boolean b) {
        ndsSetVisible(id, b);
    }

    /**
     * The native source is given both the full URI string and a plain file path, which is empty
     * unless loadMedia derived one from a file URI.
     */
    protected boolean nSetSource(long id, String url, String fileName, int renderMode) {
        boolean retval = false;

        retval = ndsSetSource(id, url, fileName, renderMode);
        return retval;
    }

    protected void nStart(long id) {
        ndsStart(id);
    }

    protected void nPause(long id) {
        ndsPause(id);
    }

    protected void nStop(long id) {
        ndsStop(id);
    }

    protected void nSetMediaTime(long id, long time) {
        ndsSetMediaTime(id, time);
    }

    protected long nGetMediaTime(long id) {
        long retval = ndsGetMediaTime(id);
        return retval;
    }

    protected void nSetStartTime(long id, long time) {
        ndsSetStartTime(id, time);
    }

    protected long nGetStartTime(long id) {
        long retval = ndsGetStartTime(id);
        return retval;
    }

    protected void nSetStopTime(long id, long time) {
        ndsSetStopTime(id, time);
    }

    protected long nGetStopTime(long id) {
        long retval = ndsGetStopTime(id);
        return retval;
    }

    protected long nGetDuration(long id) {
        long retval = ndsGetDuration(id);
        return retval;
    }

    protected void nSetRate(long id, double rate) {
        ndsSetRate(id, rate);
    }

    protected double nGetRate(long id) {
        double retval = ndsGetRate(id);
        return retval;
    }

    protected void nSetVolume(long id, float volume) {
        ndsSetVolume(id, volume);
    }

    protected float nGetVolume(long id) {
        float retval = ndsGetVolume(id);
        return retval;
    }

    protected void nSetBalance(long id, float balance) {
        ndsSetBalance(id, balance);
    }

    protected float nGetBalance(long id) {
        float retval = ndsGetBalance(id);
        return retval;
    }

    protected void nSetAutoRepeat(long id, boolean repeat) {
        ndsSetAutoRepeat(id, repeat);
    }

    protected int nFillTracks(long id, Object list) {
        int retval = ndsFillTracks(id, list);
        return retval;
    }

    protected int nGetContainerType(long id) {
        int retval = ndsGetContainerType(id);
        return retval;
    }

    protected String nGetContainerDescr(long id) {
        String retval = ndsGetContainerDescr(id);
        return retval;
    }

    protected boolean nFillMetadata(long id, Object map) {
        boolean retval = ndsFillMetadata(id, map);
        return retval;
    }

    protected boolean nTransferFrame(int[] pixels, int frameWidth, int frameHeight) {
        // not implemented: only dumps the calling stack
        Thread.dumpStack();
        return true;
    }

    protected native long ndsCreate();
    protected native void ndsFinalize(long id);
    protected native int  ndsGetCaps(long id);
    protected static native boolean ndsInit(int vformat);
    protected native boolean ndsIsLightweight(long id);
    protected native void ndsSetParent(long id, Component hwComp, int x, int y, int w, int h);
    protected native void ndsSetBounds(long id, int x, int y, int w, int h);
    protected native void ndsSetVisible(long id, boolean visible);
    protected native boolean ndsSetSource(long id, String mediaURL, String fileName, int renderMode);
    protected native void ndsStart(long id);
    protected native void ndsPause(long id);
    protected native void ndsStop(long id);
    protected native void ndsSetMediaTime(long id, long time);
    protected native long ndsGetMediaTime(long id);
    protected native void ndsSetStartTime(long id, long time);
    protected native long ndsGetStartTime(long id);
    protected native void ndsSetStopTime(long id, long time);
    protected native long ndsGetStopTime(long id);
    /**
     * Durations and positions are reported in 100-nanosecond units; pos2time turns them into
     * seconds.
     */
    protected native long ndsGetDuration(long id);  // in 100-nanosec units
    protected native long ndsGetBufferProgress(long id); //in 100-nanosec units
    protected native void ndsSetRate(long id, double rate);
    protected native double ndsGetRate(long id);
    protected native void ndsSetVolume(long id, float volume);
    protected native float ndsGetVolume(long id);
    protected native void ndsSetBalance(long id, float balance);
    protected native float ndsGetBalance(long id);
    protected native void ndsSetAutoRepeat(long id, boolean repeat);

    protected native int  ndsFillTracks(long id, Object list);
    protected native int  ndsGetContainerType(long id);
    protected native String ndsGetContainerDescr(long id);
    protected native boolean ndsFillMetadata(long id, Object map);

    protected native boolean ndsTransferFrame(long id, int[] pixels, int width, int height);

    /*
     * transforms
     */

    protected long time2pos(double time) {  // convert time from seconds to 100nsec (DShow)
        final double time100nsec = 10000000.0;
        return (long)(time * time100nsec);
    }

    /**
     * Example: 25,000,000 units divided by 10,000,000 gives 2.5 seconds.
     */
    protected double pos2time(long pos) {  // convert time from 100nsec (DShow) to seconds
        final double time100nsec = 10000000.0;
        return pos / time100nsec;
    }

    /*
     * DShowEngine handling (create, check/get capabilities, delete)
     */

    public static DShowEngine canPlay(java.net.URI uri, boolean allowReuse) {
    	return canPlay(uri, allowReuse, null);
    }
    /**
     * Builds a temporary native instance and tries a lightweight load. An engine comes back only
     * when the load succeeds and allowReuse is true. Otherwise the native instance is freed, id is
     * reset to 0 and null is returned, so a null result also covers a playable URI whenever reuse
     * was not allowed.
     */
    public static DShowEngine canPlay(java.net.URI uri, boolean allowReuse, DShowPlayer thePlayer) {
        boolean retval = false;
        DShowEngine e =  new DShowEngine();
        e.playerPeer = thePlayer;
        e.id = e.nCreate();
        if (e.loadMedia(uri, RENDER_LIGHTWEIGHT))
        	retval = true;
        // now we know if it can play
        if ((false == retval) || (false == allowReuse)) {
            e.nFinalize(e.id);
            e.id = 0;
            e = null;
        }
        return e;
    }

    /*
     * load, constructor and playback
     */

    boolean loadMedia(java.net.URI uri, int renderMode) {
        boolean retval = false; 
        String fileStr = "";

        // we will use the uri to extract file names and such
        uri = uri.normalize();
    	// getScheme returns null for a relative URI, so callers must pass an absolute URI here.
    	if (uri.getScheme().equalsIgnoreCase("file")) {
	        String partStr = uri.getSchemeSpecificPart();
    	    if (partStr.startsWith("///"))
    	        fileStr = partStr.substring(3);
    		else if (partStr.startsWith("/"))
        		fileStr = partStr.substring(1);
    		else if (partStr.startsWith(".") && (false == partStr.startsWith("..")))
        		fileStr = partStr.startsWith("./") ? partStr.substring(2) : partStr.substring(1);
    	}

        retval = nSetSource(id, uri.toASCIIString(), fileStr, renderMode);
        if (retval)
            processTrackList(null);

        return retval;
    }

    /**
     * Returns the track object stored at trackID, for use as a per-track monitor, or null when no
     * tracks exist or the index is past the end; a negative trackID is not checked and would
     * throw.
     */
    private Object getTrackLock(int trackID) {
        synchronized (tracksLock) {
            if ((null != mediaTracks) && (trackID < mediaTracks.length))
                return mediaTracks[trackID];
                return null;
         }
    }

    /*
     * send media event to the player
     */

    private void sendMediaEvent(int eventID, long pos, long extra, String text) {
        if (null != playerPeer)
            playerPeer.sendMediaEvent(eventID, 0);
    }

    /**
     * Stores the latest frame object and marks it new under tracksLock, so newFrame and
     * transferFrame see the pair consistently; a newer frame replaces one that has not yet been
     * transferred.
     */
    private void sendTrackEvent(int eventID, long pos, int trackID, Object data, int[] frameInfo) {
        double time = (pos < 0) ? Double.NEGATIVE_INFINITY : pos2time(pos);

        synchronized (tracksLock) {
            frameData = data;
            newFrame = true;
        }
    }

    private long nGetBufferProgress(long id) {
        return ndsGetBufferProgress(id);
    }

    /**
     * Builds one track object from the native description and appends it to the list given to
     * nFillTracks, cast to the same MediaTrack list type that processTrackList creates. An
     * unrecognized track type appends null, so list positions still line up with track numbers.
     */
    private void addTrack(Object list, int trackNum, String encoding, String filterName, boolean enabled,
                          int trackType, int renderType, String language,
                          int channels, double rate, int width, int height, boolean hasAlphaChannel) {
        List<MediaTrack> trackList = (List<MediaTrack>)list;
        MediaTrack track = null;

        switch (trackType) {
            case TYPE_VIDEO:
                track = new DShowVideoTrack(trackNum, encoding, filterName, enabled, renderType, width, height, rate, hasAlphaChannel);
                break;
            case TYPE_AUDIO:
                track = new DShowAudioTrack(trackNum, encoding, filterName, enabled, renderType, channels, language, rate);
                break;
            case TYPE_TEXT:
                track = new DShowTextTrack(trackNum, encoding, filterName, enabled, renderType, language);
                break;
			default:
            	break;
            }
        trackList.add(track);
    }

    /**
     * Runs only once per engine: the early return on a non-null trackList keeps later calls cheap
     * and leaves the first result in place. The lists are built in locals and published together
     * under tracksLock, so readers never see a partly filled array. The DShowMedia argument is not
     * read.
     */
    void processTrackList(DShowMedia m) {

        if (null != trackList)
            return;

 		List<MediaTrack> myTrackList = new LinkedList<MediaTrack>();
		MediaTrack[]     myMediaTracks = new MediaTrack[0];
        DShowVideoTrack myVideoTrack = null;

		// The native side fills myTrackList; the returned count decides whether the list is copied
		// to an array, and a count of 0 or less leaves the empty array, so getNumTracks reports 0.
		int numTracks = nFillTracks(id, myTrackList);

		// Convert Linked List to Array.
        boolean findFirstVideoTrackIndex = true;
        int myFirstVideoTrackIndex = -1;
        if(numTracks>0) {
     	   myMediaTracks = new MediaTrack[numTracks];
     	   Iterator<MediaTrack> iter = myTrackList.iterator();
     	   int currentTrack = 0;
     	   while (iter.hasNext()) {   
    		  myMediaTracks[currentTrack] = iter.next();
          
              // find out first video index
              if (findFirstVideoTrackIndex && (myMediaTracks[currentTrack] instanceof DShowVideoTrack)) {
                  findFirstVideoTrackIndex = false;
                  myFirstVideoTrackIndex = currentTrack;
                  myVideoTrack = (DShowVideoTrack)myMediaTracks[currentTrack];
              }
              
    		  currentTrack++;
    	    }
         }
        synchronized (tracksLock) {
    		trackList = myTrackList;
    		mediaTracks = myMediaTracks;
            firstVideoTrackIndex = myFirstVideoTrackIndex;
            videoTrack = myVideoTrack;
        }
    }

    /*
     * movie property handling
     */

    public void getMovieProperties(DShowMedia dShowMedia) {
        processTrackList(dShowMedia);
        synchronized (tracksLock) {
            if(videoTrack!=null) {
                dShowMedia.width = videoTrack.getFrameWidth();
                dShowMedia.height = videoTrack.getFrameHeight();
                dShowMedia.fps = videoTrack.getFrameRate();
            }
        }
        dShowMedia.duration = pos2time(nGetDuration(id));
    }

    /**
     * Relies on processTrackList having produced an array, which is empty rather than null when no
     * tracks were found.
     */
    public int getNumTracks(DShowMedia dShowMedia) {
        int retval = 0;

        processTrackList(dShowMedia);
        synchronized (tracksLock) {
            retval = mediaTracks.length;
        }

        return retval;
    }

    /**
     * Maps the stored track class back to a TYPE_ code; a null entry, left by an unrecognized
     * track type, reports TYPE_OTHER. The index must be within the array.
     */
    public int getTrackType(DShowMedia dShowMedia, int i) {
        int retval = TYPE_OTHER;

        processTrackList(dShowMedia);
        synchronized (tracksLock) {
            if (mediaTracks[i] instanceof DShowVideoTrack)
                retval = TYPE_VIDEO;
            else if (mediaTracks[i] instanceof DShowAudioTrack)
                retval = TYPE_AUDIO;  
            else if (mediaTracks[i] instanceof DShowTextTrack)
                retval = TYPE_TEXT;  
        }

       	return retval;
    }

    /**
     * Expects a non-null track at index i, since the encoding type is read from it directly.
     */
    public String getTrackFormat(DShowMedia dShowMedia, int i) {
        String retval = "Unknown";

        processTrackList(dShowMedia);
        synchronized (tracksLock) {
            retval = mediaTracks[i].getEncodingType().toString();
        }
        return retval;
    }

    /**
     * Reports whether a track object exists at index i, so entries that addTrack stored as null
     * report false.
     */
    public boolean getTrackIsEnabled(DShowMedia dShowMedia, int i) {
        boolean retval = false;

        processTrackList(dShowMedia);
        synchronized (tracksLock) {
  		    retval = (mediaTracks[i] != null);
        }

        return retval;
    }

    /**
     * Returns the audio channel count, or 1 for any track that is not audio.
     */
    public int getChannels(DShowMedia dShowMedia, int i) {
    	int retval = 1;

        processTrackList(dShowMedia);
        synchronized (tracksLock) {
            if (mediaTracks[i] instanceof DShowAudioTrack) {
                DShowAudioTrack t = (DShowAudioTrack)mediaTracks[i];
                retval = t.getChannels();
            }
        }

    	return retval;
    }

    /**
     * Video tracks report their frame rate and audio tracks their sample rate, both truncated to a
     * whole number (29.97 fps gives 29); other tracks give 0.
     */
    public long getSampleRate(DShowMedia dShowMedia, int i) {
    	long retval = 0;

        processTrackList(dShowMedia);
        synchronized (tracksLock) {
            if (mediaTracks[i] instanceof DShowVideoTrack) {
                DShowVideoTrack t = (DShowVideoTrack)mediaTracks[i];
                retval = (long)t.getFrameRate();
            } else if (mediaTracks[i] instanceof DShowAudioTrack) {
                DShowAudioTrack t = (DShowAudioTrack)mediaTracks[i];
                retval = (long)t.getSampleRate();
            }
        }

    	return retval;
    }

    /**
     * Attaches the player as event peer and then pushes a full property snapshot to it. Dimensions
     * come from the first video track and are 0 without one. Duration, buffer progress and media
     * time are converted to seconds, while rate, volume and balance are read directly from the
     * native instance. The fader value is always 0.
     */
    public void getMovieProperties(DShowPlayer dShowPlayer) {
        processTrackList(null);
        int myWidth  = 0;
        int myHeight = 0;

        synchronized (tracksLock) {
            playerPeer = dShowPlayer;
            if(videoTrack==null) {   // no video track
                myWidth  = 0;
                myHeight = 0;
            } else {
                myWidth  = videoTrack.getFrameWidth();
                myHeight = videoTrack.getFrameHeight();
            }
        }
               
        double myDuration = pos2time(nGetDuration(id));
        double myRate = nGetRate(id);
        double myBufferProgressTime = pos2time(nGetBufferProgress(id));
        double myMediaTime = pos2time(nGetMediaTime(id));

        float myVolume  = nGetVolume(id);
        float myBalance = nGetBalance(id);
        float myFader = (float)0.0;
        
        dShowPlayer.syncMovieProperties(myWidth, myHeight, myDuration, myRate, myBufferProgressTime, myMediaTime, myVolume, myBalance, myFader);
    }

    /*
     * get player time in seconds, asked from the native player
     */

    public double getMediaTime(DShowPlayer dShowPlayer) {
        double mt = pos2time(nGetMediaTime(id));
        return mt;
    }

    /**
     * Reads the flag under tracksLock so it agrees with the frame stored by sendTrackEvent; only
     * transferFrame clears it.
     */
    public boolean newFrame(DShowPlayer dShowPlayer) {
        boolean retval = false;
        synchronized (tracksLock) {
            retval = newFrame;
        }
        return retval;
    }

    public void play() {
        nStart(id);
    }

    public void stop() {
        nStop(id);
    }

    /**
     * Takes the pending frame, its size from the first video track, and clears newFrame in one
     * locked step. The pixel array is then wrapped without copying, so the buffer shares it with
     * the engine. A byte array is expected for byte formats, and an int array for XBGR and XRGB; a
     * mismatch prints a warning but the buffer is still set. Any other object gives a null buffer.
     */
    void transferFrame(VideoDataBuffer data) {
    	Object framePixelsO;
    	int width, height;
    	synchronized (tracksLock) {
    		framePixelsO = frameData;        
    		if(videoTrack!=null) {
    			// Absolute values are taken so a negative frame dimension from the video track is
    			// reported as positive; without a video track both sizes are 0.
    			width = Math.abs(videoTrack.getFrameWidth());
    			height = Math.abs(videoTrack.getFrameHeight());
    		} else {
    			width = 0;
    			height = 0;
    		}
    		newFrame = false;
    	}
    	if (framePixelsO instanceof byte[]) {
    		data.setBuffer(ByteBuffer.wrap((byte[]) framePixelsO));
    		if (videoFormat==VideoDataBuffer.Format.XBGR || videoFormat==VideoDataBuffer.Format.XRGB) {
    			System.out.println("WARNING: Wrong format: "+videoFormat);
    		}
    	} else {
    		if (framePixelsO instanceof int[]) {
    			data.setBuffer(IntBuffer.wrap((int[]) framePixelsO));
    			if (videoFormat!=VideoDataBuffer.Format.XBGR && videoFormat!=VideoDataBuffer.Format.XRGB) {
    				System.out.println("WARNING: Wrong format: "+videoFormat);
    			}
    		} else {
    			data.setBuffer(null);
    		}
    	}
    	data.setFormat(videoFormat);
    	data.setWidth(width);
    	data.setHeight(height);
    }

    /**
     * Copies pixels.length elements from the stored int frame into the caller's array and clears
     * newFrame. A length mismatch prints the call stack, and the copy still runs. A missing frame,
     * a non-int frame or a stored frame shorter than the target throws inside the try, and that
     * exception is printed rather than passed on.
     */
    public void transferFrame(int[] pixels, int width, int height) {
        // copies the last frame received from native code into the given array

        int[] framePixels = null;
        synchronized (tracksLock) {
            framePixels = (int[])frameData;
            newFrame = false;
        }

        try {
            if (pixels.length != framePixels.length)
                Thread.dumpStack();

            System.arraycopy(framePixels, 0, pixels, 0, pixels.length);
        } catch(Exception e) {
            System.err.println("framepixels : "+framePixels);
            System.err.println("pixels : "+pixels);
            e.printStackTrace();
        }
    }
    
    public void preroll() {
    	// nothing to do
    }

    public void setBalance(float newBalance) {
        nSetBalance(id, newBalance);
    }

    public void setAutoRepeat(boolean autoRepeat) {
        nSetAutoRepeat(id, autoRepeat);
    }

    public void setRate(double newRate) {
        nSetRate(id, newRate);
    }

    /**
     * The seconds value is cast to long, so the position is truncated to whole seconds (2.9 s
     * gives 2).
     */
    public long getCurrentPosition(DShowPlayer dShowPlayer)  {
        return (long)pos2time(nGetMediaTime(id));
    }


    /**
     * Returns the requested volume rather than one read back from the native instance.
     */
    public float setVolume(float volume) {
        nSetVolume(id, volume);
        return volume;
    }

    /**
     * Seconds are converted to 100-nanosecond units before reaching the native side; setStartTime
     * and setMediaTime do the same.
     */
    public void setStopTime(double time) {
        nSetStopTime(id, time2pos(time));
    }

    public void setStartTime(double time) {
        nSetStartTime(id, time2pos(time));
    }

    /*
     * movie property and property calls (get/set)
     */

    public void initMovie() {
        if (id != 0)
            nFinalize(id);
        id = nCreate();
        playerPeer = null;
    }

    /**
     * Loads the media in lightweight mode and, only on success, attaches the player and pushes the
     * movie properties to it; id must already hold a native instance, for example from initMovie.
     */
    public boolean open(java.net.URI uri, String libPath, String userPath, DShowPlayer dShowPlayer) {
        boolean retval = loadMedia(uri, RENDER_LIGHTWEIGHT);
        if (retval)
            getMovieProperties(dShowPlayer);
        return retval;
    }

    public void setMediaTime(double time) {
        nSetMediaTime(id, time2pos(time));
    }

    public boolean eom(DShowPlayer dShowPlayer) {
        boolean retval = false;
        double t1 = nGetMediaTime(id);
        double t2 = nGetStopTime(id);
        retval = (t1-t2) > -0.02;   // hard coded

        return retval;
    }

    public void pause() {
        nPause(id);
    }


    /**
     * Video track that also keeps the native track number, enabled flag and render type; the
     * encoding is resolved from the encoding string and filter name.
     */
    private class DShowVideoTrack extends VideoTrack {
    	
        DShowVideoTrack(int trackID, String encoding, String filterName, boolean enabled, int renderType, int width, int height, double frameRate, boolean hasAlphaChannel) {
        	super(DShowEncodings.getVideoEncType(encoding, filterName),"Video Track",width, height, (float)frameRate, hasAlphaChannel);
            this.trackEnabled = enabled;
            this.trackID = trackID;
            this.renderType = renderType;
        }

        boolean trackEnabled = false;
        int trackID;
        int renderType;
    }

    /**
     * Audio track that keeps the same native fields; the language string is turned into a locale
     * and the sample rate is narrowed to float for the base class.
     */
    private class DShowAudioTrack extends AudioTrack {
    	
        DShowAudioTrack(int trackID, String encoding, String filterName, boolean enabled, int renderType, int channels, String language, double sampleRate) {
        	super(DShowEncodings.getAudioEncType(encoding, filterName),"Audio Track",channels,DShowEncodings.getLocale(language),(float)sampleRate);
            this.trackEnabled = enabled;
            this.trackID = trackID;
            this.renderType = renderType;
        }

        boolean trackEnabled = false;
        int trackID;
        int renderType;
    }
    
    /**
     * Subtitle track for TYPE_TEXT streams, keeping the same native fields as the other track
     * classes.
     */
    private class DShowTextTrack extends SubtitleTrack {
    	
        DShowTextTrack(int trackID, String encoding, String filterName, boolean enabled, int renderType, String language) {
        	super(DShowEncodings.getTextEncType(encoding, filterName),"Text Track",DShowEncodings.getLocale(language));
            this.trackEnabled = enabled;
            this.trackID = trackID;
            this.renderType = renderType;
        }

        boolean trackEnabled = false;
        int trackID;
        int renderType;
    }

}
