/*
 * Reads audio from a pull data source, parses its header, and hands filled audio buffers to the
 * connected downstream input. The constructor chooses the source, wrapping non-http pull sources
 * in mPullDataSource; in file-cache mode it also routes the first stream through a
 * MediaCachingControl. doRealize creates the parser and records the byte range of the sound data,
 * then registers an AudioOut port whose connectTo links the downstream input. doPrefetch fills
 * whatever containers are free, and doStart runs an RWThread that calls rwAudio, and through it
 * getData, once per loop. Seeks are deferred: setMediaTime stores a byte offset that the next
 * getData applies.
 */
package com.sun.media.protocol.reliable;

import com.sun.media.AudData;
import com.sun.media.BadHeaderException;
import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.MediaCachingControl;
import com.sun.media.MediaProcessor;
import com.sun.media.MediaPullSourceStream;
import com.sun.media.MediaSourceNode;
import com.sun.media.OutputConnectable;
import com.sun.media.Parser;
import com.sun.media.Track;
import com.sun.media.UnsupportedFormatEvent;
import com.sun.media.content.DefaultParserFactory;
import com.sun.media.content.InvalidTrackIDException;
import com.sun.media.controls.ProgressControl;
import com.sun.media.controls.StringControl;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.protocol.MediaPullDataSource;
import com.sun.media.protocol.reliable.caching.CachingInputStream;
import com.sun.media.util.JMFI18N;
import com.sun.media.util.JMFSecurity;
import com.sun.media.util.LoopThread;
import com.sun.media.util.RateStats;
import com.sun.media.util.Update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.media.CachingControlEvent;
import javax.media.ConnectionErrorEvent;
import javax.media.Control;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.Duration;
import javax.media.EndOfMediaEvent;
import javax.media.StopByRequestEvent;
import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.PushDataSource;
import javax.media.protocol.Seekable;

public class AudioSourceNode extends MediaSourceNode implements Update {
    /**
     * Loop thread whose process call moves one buffer per iteration, through rwAudio on the node
     * passed as the second argument, at audio priority.
     */
    static class RWThread extends LoopThread {
        private AudioSourceNode owner;

        RWThread(AudioSourceNode owner, AudioSourceNode node) {
	    this.owner = owner;
	    this.owner = owner;
	    audNode = node;
	    setName("loopthread");
	    useAudioPriority();
	}

	public void process() {
	    audNode.rwAudio();
	}

	AudioSourceNode audNode;
    }

    /**
     * Output port of the node; setFormat keeps only AudioFormat values and clears the format to
     * null for anything else.
     */
    class AudioOut implements OutputConnectable {
        public AudioOut(AudioSourceNode n) {
	    node = n;
	    format = null;
	}

	public Format [] listFormats() {
	    return formats;
	}

	public void setFormat(Format f) {
	    if (f instanceof AudioFormat)
		format = f;
	    else
		format = null;
	}

	public Format getFormat() {
	    return format;
	}

	public InputConnectable connectedTo() {
	    return nextIn;
	}

	public MediaProcessor getMediaProcessor() {
	    return node;
	}

	/**
	 * The node's downstream reference is set first so rwAudio and doPrefetch can reach the port,
	 * then the port is linked back to this output before nextIn is recorded.
	 */
	public void connectTo(InputConnectable port) {
	    node.connectAudio(port);
	    port.connectTo(this);
	    nextIn = port;
	}

	protected AudioSourceNode node;
	protected Format [] formats;
	protected Format format;
	protected InputConnectable nextIn;
    }

    /**
     * Adapts any PullDataSource to MediaPullDataSource by delegating to the wrapped source; the
     * constructor connects at once and ignores an IOException.
     */
    class mPullDataSource extends MediaPullDataSource {
        PullDataSource s;

	public mPullDataSource(PullDataSource s) {
	    this.s = s;
	    try { connect(); } catch (IOException e) {}
	}

	/**
	 * The copy wraps the same underlying source rather than a new one, and carries over the
	 * locator.
	 */
	public Object clone() {
	    DataSource dupe = new mPullDataSource(s);
	    dupe.setLocator(getLocator());
	    return dupe;
	}

	public void connect() throws IOException {
	    srcStreams = s.getStreams();
	    connected = true;
	}

	public void disconnect() {
	    s.disconnect();
	    connected = false;
	}

	public void start() throws IOException {
	    s.start();
	}

	public void stop() {
	    try {
		s.stop();
	    } catch (IOException e) {}
	}

	public String getContentType() {
	    return getCorrectedContentType(s.getContentType());
	}

	public PullSourceStream[] getStreams() {
	    return s.getStreams();
	}

	/**
	 * Returns null, so streams come only from the wrapped source.
	 */
	public MediaPullSourceStream createPullSourceStream(
	    InputStream isStream, ContentDescriptor cd, URL url, long streamSize) {

	    return null;
	}
    }

    public boolean DEBUG = false;

    protected OutputConnectable thisAudioOut;
    protected InputConnectable nextAudioIn;
    protected MediaPullDataSource mediaSource;
    protected MediaCachingControl mcc;
    protected RWThread rwThread;
    protected AudioFormat audioFormat;
    protected ProgressControl progressControl;
    protected String cacheMode;
    protected Parser parser;
    private Control[] controls;
    /**
     * Pending seek target in bytes, or -1 when none; set by setMediaTime and consumed then reset
     * by getData.
     */
    private long byteSeekTo = -1;
    protected static final String AudioOutName = "AudioOut";
    /**
     * Bits read since the last bit-rate report; cleared after each report.
     */
    private long bitsRead;
    private long updateInterval = 1000;
    private RateStats bitRateStats;
    /**
     * Millisecond time of the last bit-rate report; zero means no report has been made yet.
     */
    private long bitRateIntervalCounter;
    protected StringControl bitRateControl;
    protected Track track;
    /**
     * Set by flush and checked by rwAudio so a container taken during a flush goes back unfilled.
     */
    private boolean flushing = false;
    /**
     * Last on/off state that startSource actually applied to the source.
     */
    private boolean sourceIsOn = false;
    /**
     * Byte offsets bounding the sound data, taken from the header; dataEnd is Integer.MAX_VALUE
     * when the header gives a data size of zero.
     */
    private int dataStart, dataEnd;

    /**
     * In file-cache mode the first stream is read through a cache file named from the URL's file
     * part under the local path.
     */
    public AudioSourceNode(MediaPullDataSource ms) throws IOException {
        mediaSource = ms;
        nextAudioIn = null;
	cacheMode = getCacheMechanism(ms);
	if (cacheMode == "FILE CACHE ENABLE") {
	    PullSourceStream pss = ms.getStreams()[0];
	    mcc = new MediaCachingControl(pss, pss.getContentLength(),
					  findLocalPath() + getCacheFile(ms.getURL().getFile()));
	    mcc.setCallback(this);
	    mcc.setBufferSize(getCacheSize());
	}
	bitRateStats = new RateStats();
    }

    /**
     * Only pull sources are handled; any other kind returns early and leaves mediaSource null.
     */
    public AudioSourceNode(DataSource ds) throws IOException{

	if (ds instanceof PushDataSource) {
	    System.out.println("Is a PushDataSource");
	}
          
	if (!(ds instanceof PullDataSource)) {
	    System.out.println("Only PullDataSources are implemented");
	    return;
	} 

	boolean otherDataSource = !(ds instanceof com.sun.media.protocol.http.DataSource);

	if (otherDataSource) {
	    mediaSource = new mPullDataSource((PullDataSource)ds);
	} else {
	    mediaSource = (MediaPullDataSource)ds;
	}

	cacheMode = getCacheMechanism(ds);

	if (cacheMode == "FILE CACHE ENABLE") {
	    String lp = findLocalPath() + getCacheFile(mediaSource.getURL().getFile());
	    PullSourceStream pss = mediaSource.getStreams()[0];
	    if (pss == null) 
		sendEvent(new ControllerErrorEvent(this,"PullSourceStream is NULL"));
	    
	    long length = pss.getContentLength();
	    mcc = new MediaCachingControl(pss,length,lp);

	    mcc.setCallback(this);

	    mcc.setBufferSize(getCacheSize());

	}

        nextAudioIn = null;

	bitRateStats = new RateStats();
    }

    /**
     * Yields -1 nanoseconds when no audio format is known yet.
     */
    public Time getDuration() {
	long duration = -1;
	if (audioFormat != null)
	    duration = audioFormat.getDuration();
	
	return new Time(duration);
    }

    private void sendErrorEvent(ControllerEvent evt)
    {
        super.sendEvent(evt);
    }

    /**
     * flushing is cleared before taking a container, so a flush that arrives while getContainer
     * runs is still seen and the container is returned unused.
     */
    public synchronized void rwAudio() {
	flushing = false;
	AudData adata = (AudData)nextAudioIn.getContainer(audioFormat);
        if (flushing) {
            nextAudioIn.putContainer(adata);
            flushing = false;
            return;
        }

	try {
	        getData(adata);
	} catch(IOException e) {
	    nextAudioIn.putContainer(adata);			
	    sendErrorEvent(new ConnectionErrorEvent(this,e.getMessage()));
	    return;
	}	

	updateSliderRegion();

	nextAudioIn.putData(adata);

	// A length of -1 from getData marks end of media.
	if (adata.getLength() == -1) {
	    // We've reached the end of the media
	    rwThread.pause();
	    super.stop();
	    startSource(false, false);
	    setTargetState(Prefetched);
	    Time eomTime = getMediaTime();
	    Time duration = getDuration();
	    // When the duration is unknown or not positive, the end-of-media time becomes the format
	    // duration; for example, stopping at 5 s media time sets it to 5,000,000,000 ns.
	    if ((duration.equals(Duration.DURATION_UNKNOWN) ||
		 duration.equals(Duration.DURATION_UNBOUNDED) ||
		 duration.getNanoseconds() <= 0) && audioFormat != null)
		audioFormat.setDuration(eomTime.getNanoseconds());  // update the format duration
	    sendEvent(new EndOfMediaEvent(this, Started, Prefetched, getTargetState(), eomTime));
	}
    }
    
    /**
     * Records the downstream input used by rwAudio and doPrefetch.
     */
    public void connectAudio(InputConnectable ic) {
	nextAudioIn = ic;
	ic.getMediaProcessor();
    }
    
    /**
     * With regardless false, the source is started here only in cache-disable mode; the first
     * start with a connected input creates the thread after requesting thread privileges, whose
     * failures are ignored, and later starts resume it.
     */
    protected void doStart() {
	startSource(true, false);

	if (rwThread == null && nextAudioIn != null) {
	    try { 
		JMFSecurity.enablePrivilege.invoke(JMFSecurity.privilegeManager, 
			JMFSecurity.threadArgs);
		JMFSecurity.enablePrivilege.invoke(JMFSecurity.privilegeManager, 
			JMFSecurity.threadGroupArgs);
	    } catch (Exception e) {}
	    rwThread = new RWThread(this, this); 
	    rwThread.start();
	} else {
	    rwThread.restart();
	}
    }
    
    /**
     * The thread is paused first so no buffer is being read while the controller stops and the
     * source is switched off.
     */
    public void stop() {
	rwThread.pause();
	super.stop();
	setTargetState(Prefetched);
	sendEvent(new StopByRequestEvent(this, Started,
					 Prefetched, getTargetState(),
					 getMediaTime()));
	startSource(false, false);
    }

    /**
     * Needs track, so only valid after realize; the byte offset is applied later by getData on the
     * reader thread.
     */
    public void setMediaTime(Time now) {
	super.setMediaTime(now);
	byteSeekTo = track.time2Offset(now);
    }

    public void flush() {
	flushing = true;
	super.flush();
    }

    /**
     * The source is forced on, regardless of cache mode, so the header can be read; with the file
     * cache the parser reads from the caching stream and the download begins here.
     */
    protected boolean doRealize() {
        String contentType = mediaSource.getContentType();
       
        parser = DefaultParserFactory.createParser(contentType);
	long duration = -1;
 
	startSource(true, true);
	PullSourceStream pss;

	if (cacheMode == "FILE CACHE ENABLE") {
	    pss = mcc.getStream();
	    mcc.startDownload();
 	} else {
	    pss = mediaSource.getStreams()[0];
	}

        if (parser != null) {
            parser.setSourceStream(pss);
            try {
                parser.readHeader();            
	    } catch (BadHeaderException e) {
		System.err.println("readHeader failed " + e);
		return false;
            } catch (IOException e) {
                System.err.println("readHeader failed " + e);
                return false;
            }
        } else {
            System.err.println("doRealize failed: Cannot find the parser");
            return false;
        }

	mediaSource.setParser(parser);

	try {
	    mediaSource.setTrackID(0);
        } catch (InvalidTrackIDException e) {
	    return false;
	}
	
	track = parser.getTracks()[0];
	if (track.getFormat() instanceof AudioFormat) {
	    AudioFormat af = (AudioFormat)track.getFormat();
	    audioFormat = (AudioFormat)af.clone();
	    int headerSize = af.getHeaderSize();
	    int dataSize = af.getDataSize();
	    // For a 44-byte header and 1000 data bytes, dataStart is 44 and dataEnd 1044.
	    dataStart = headerSize;
	    if (dataSize == 0) 
		dataEnd = Integer.MAX_VALUE;
	    else
		dataEnd = headerSize + dataSize;	
	}

	if (!isSupported(audioFormat)) {
            sendEvent(new UnsupportedFormatEvent(this, audioFormat));
	    return false;
	}

	// The track start offset is not necessarily 0.
	// WAV begins with a bunch of headers with their own sizes.
	// WAV and AU may also end with a few blocks of data not part of the
	// sound data.
	long startPosition = track.time2Offset(new Time(0));
	// Positions the stream at the first sound byte so the first buffer holds no header bytes.
	if (pss instanceof Seekable)
	    ((Seekable)pss).seek(startPosition);
		
	// Builds labels such as "44.1" plus the kHz text, a sample size only for linear codecs, and
	// mono or stereo.
	if (progressControl != null) {
	    String channel = "";
	    String  sampSize= "";
	    String codec = audioFormat.getCodec();
	    StringControl aprop = progressControl.getAudioProperties();
	    StringControl acodec = progressControl.getAudioCodec();
	    
	    if (audioFormat.getChannels() == 1) {
		channel = new String(JMFI18N.getResource("moviesourcenode.mono.string"));
	    } else if (audioFormat.getChannels() == 2) {
		channel = new String(JMFI18N.getResource("moviesourcenode.stereo.string"));
	    }

	    if (codec.equals("linear")){
		sampSize = ((Integer)audioFormat.getSampleSize()).toString() + JMFI18N.getResource("moviesourcenode.-bit") + " "; 
	    }

	    if (aprop != null) {
	      aprop.setValue((new Double(audioFormat.getSampleRate()/1000.0)).toString() +
		 JMFI18N.getResource("moviesourcenode.khz") + sampSize + channel);
	    }

	    if (acodec != null) {
		acodec.setValue(JMFI18N.getResource("codec." + codec));
	    }
	}
	
	duration = getDuration().getNanoseconds();
	setMediaLength(duration);
	thisAudioOut = new AudioOut(this);	
	registerOutput(AudioOutName, thisAudioOut);

	// Without a cache no downloaded region exists to show.
	if (cacheMode == "CACHE DISABLE") {
	    regionControl.setEnable(false); // cannot keep region if no cache
	}

	// Passing regardless false means the source is only stopped in cache-disable mode; otherwise
	// it keeps running after realize.
	startSource(false, false);

	return true;        
    }

    /**
     * Stops any download and forces the source off whatever the cache mode.
     */
    protected void abortRealize() {
	if (mcc != null) 
	    mcc.stopDownload();

	startSource(false, true);
    }

    /**
     * Fills containers until tryGetContainer returns null; an IOException returns the current
     * container and fails prefetch.
     */
    protected boolean doPrefetch() {
	startSource(true, false);
	if (cacheMode == "FILE CACHE ENABLE") {
	    mcc.startDownload();
	}

	AudData buf = null;
	while ((buf = (AudData)nextAudioIn.tryGetContainer(audioFormat)) != null) {
	    try {
		getData(buf);
	    } catch(IOException e) {
		nextAudioIn.putContainer(buf);			
		return false;
	    }
	    nextAudioIn.putData(buf);
	}	

	startSource(false, false);

	return true;
    }

    protected void abortPrefetch() {
	if (mcc != null) 
	    mcc.stopDownload();

	startSource(false, true);
    }

   public Control[] getControls() {
      return null;
   } 

    /**
     * Fills adata with up to its buffer size of sound bytes, sets length -1 at end of media, and
     * adds the bytes read to the bit-rate count.
     */
    protected void getData(Data adata) throws IOException{
	PullSourceStream pss = null;
	int totalRead = 0;
        int totalByte = adata.getBufferSize();

	if (mcc == null) {
	    pss = mediaSource.getStreams()[0];
	} else {
	    pss = mcc.getStream();
	}

	if (pss == null) {
	    adata.setLength(0);
	    sendEvent(new ControllerErrorEvent(this,"PullSourceStream is null."));
	    return;
	}
	
	// A pending seek goes through the caching stream when a cache exists, otherwise only through a
	// Seekable stream.
	if (byteSeekTo >= 0) {
	    // We need to seek.
	    if (mcc != null)
		trySeek((CachingInputStream)pss, byteSeekTo);
	    else if (pss instanceof Seekable)
		((Seekable)pss).seek(byteSeekTo);
	    byteSeekTo = -1;
	}

	long where = 0;
	if (pss instanceof Seekable) {
            where = ((Seekable)pss).tell();	
	    // Reaching dataEnd counts as end of media even if the stream has trailing non-sound
	    // blocks.
	    if (where >= dataEnd) {
		// EOM
		adata.setLength(-1);
		return;
	    }
	}
	
	totalRead = readFrame(pss, adata, totalByte);
	if (totalRead == -1) {
	    adata.setLength(-1);
	    return;
	}

        if (pss instanceof Seekable) {
	    // With where 1000, 100 bytes read and dataEnd 1040, the length is cut to 40.
	    if (where + totalRead > dataEnd)
		// Truncate the amount read to coincide with the data end.
		totalRead -= (where + totalRead - dataEnd);
	}

	adata.setLength(totalRead);
	adata.setFormat(audioFormat);
	bitsRead += totalRead * 8;
	updateBitRate();
    }
    
     /**
      * Reports how much of the cached content has been downloaded.
      */
     public void sendCacheControlEvent(){
       if (mcc != null) {
	   long progress = mcc.getContentProgress();
	   sendEvent(new CachingControlEvent(this,mcc,progress));
       }
   }

    /**
     * Returns true at once when the source is already in the wanted state; otherwise it toggles
     * the source only when regardless is set or caching is disabled, and returns false, leaving
     * sourceIsOn unchanged, if start or stop throws.
     */
    public boolean startSource(boolean on, boolean regardless) {
	if (sourceIsOn == on)
	    return true;

	if (regardless || cacheMode == "CACHE DISABLE") {
	    try {
		if (on)
		    mediaSource.start();
		else
		    mediaSource.stop();
	    } catch (Exception e) {
		System.err.println("Couldn't stop the data source");
		return false;
	    }
	    sourceIsOn = on;
	}
	return true;
    }

    public String getCodec() {
	return audioFormat.getEncoding();
    }

    public void setProgressControl(ProgressControl pc) {
	progressControl = pc;
	if (pc != null)
	    bitRateControl = pc.getBitRate();
    }

    /**
     * The first call stamps the time and shows 0 kbps; later calls report once at least
     * updateInterval (1000 ms) has passed, feeding bitsRead/1024 to RateStats, so 2,048,000 bits
     * gives 2000.
     */
    private synchronized void updateBitRate() {
	if (bitRateControl == null) {
	    return;
	}

	if (bitRateIntervalCounter == 0) {
	    bitRateIntervalCounter = System.currentTimeMillis();
	    bitRateControl.setValue(JMFI18N.getResource("moviesourcenode.0_kbps"));
	    return;
	}
	long currentTime = System.currentTimeMillis();
	long diff = currentTime - bitRateIntervalCounter;

	if (diff >= updateInterval) {
	    int kbps = (int)bitRateStats.aggregate((long)((float)bitsRead/(float)(1024.0)),
						   currentTime);
	    bitRateControl.setValue(new Integer(kbps).toString() +
				    JMFI18N.getResource("moviesourcenode.kbps"));
	    bitRateIntervalCounter = currentTime;
	    bitsRead = 0;
	}
    }

    /**
     * Callback from the caching control; the slider region needs track, so it is updated only from
     * Realized on.
     */
    public void update() {
	sendCacheControlEvent();

	if (getState() >= Realized)
	    updateSliderRegion();
    }

    /**
     * Converts the cached byte range into media times for the region control's bounds.
     */
    private void updateSliderRegion() {
	if (cacheMode == "CACHE DISABLE")
	    return;

	long svalue = mcc.getStart();
	long evalue = mcc.getEnd();
     
	Time smtime = track.offset2Time(svalue);
	Time emtime = track.offset2Time(evalue);

	regionControl.setMinValue(smtime.getNanoseconds());
	regionControl.setMaxValue(emtime.getNanoseconds());
    }

    /**
     * Releases the cache, stops the reader thread after requesting thread privileges, then
     * disconnects the source.
     */
    public void doClose(){
	if(mcc!=null) mcc.dispose();
	if(rwThread!=null) {	
	    try {
		JMFSecurity.enablePrivilege.invoke(JMFSecurity.privilegeManager, 
			JMFSecurity.threadArgs);
		JMFSecurity.enablePrivilege.invoke(JMFSecurity.privilegeManager, 
			JMFSecurity.threadGroupArgs);
	    } catch (Exception e) {}
	    if (rwThread != null)
		rwThread.stop();
	}
	if (mediaSource != null)
	    mediaSource.disconnect();
    }

    /**
     * Prints only when DEBUG is true.
     */
    void PRINT_DEBUG_MSG(String str) {
	if (DEBUG) {
	    System.out.println(str);
	} 
   }
	
}
