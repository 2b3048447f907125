/*
 * Receives packets pushed by the first stream of a StreamingMediaSource and passes each one, as a
 * VidData buffer, to the input connected through the "VideoOut" output. Each push calls
 * TransferData, which calls processVideo. That method gets a container from the downstream input
 * and then calls readOnePacket, which parses the packet header, looks up the codec through the RTP
 * DataSource and copies the payload into the container. The same parse step adds to the bit-rate
 * shown by an optional ProgressControl and updates the description control when the codec changes.
 * Until connectVideo is called, pushed data is not read.
 */
package com.sun.media.protocol.streaming;

import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.MediaProcessor;
import com.sun.media.MediaSourceNode;
import com.sun.media.OutputConnectable;
import com.sun.media.VidData;
import com.sun.media.controls.ProgressControl;
import com.sun.media.controls.StringControl;
import com.sun.media.controls.StringControlAdapter;
import com.sun.media.format.video.H261Format;
import com.sun.media.format.video.VideoFormat;
import com.sun.media.protocol.StreamingMediaSource;
import com.sun.media.protocol.rtp.DataSource;
import com.sun.media.util.JMFI18N;
import com.sun.media.util.LoopThread;
import com.sun.media.util.MediaThread;
import com.sun.media.util.Timer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.media.Control;
import javax.media.Duration;
import javax.media.EndOfMediaEvent;
import javax.media.StopByRequestEvent;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.PushSourceStream;
import javax.media.protocol.SourceTransferHandler;
import javax.media.rtp.BaseEncodingInfo;

/**
 * This Processor does RTP!
 */
public class StreamingSourceNode extends MediaSourceNode {
    /**
     * Name under which the constructor registers the VideoOut output.
     */
    protected final static String VideoOutName = "VideoOut";

    private final int inWidth = 320;
    private final int inHeight = 240;
    private final int INIT_BUFSIZE = 307200;

    /**
     * Format handed to tryGetContainer and getContainer when a container is requested from the
     * downstream input.
     */
    private VideoFormat format;

    protected StreamingMediaSource source;
    protected InputConnectable nextVideoIn;

    protected VideoTimer videoTimer;

    protected TimeBase timeBase;

    private Format[] f;
    private boolean DEBUG = true;
    /**
     * Stays false until the first processVideo call. That call only tries a non-blocking
     * container, and every later call blocks in getContainer.
     */
    private boolean prefetched = false;

    StringControl description;
    /**
     * Codec name of the last packet whose codec was resolved. It is null until the first
     * successful lookup.
     */
    String lastCodec;
    private ProgressControl progressControl;
    /**
     * Payload bits counted since the current bit-rate interval started. updateBitRate resets it to
     * zero each time it publishes a value.
     */
    private long bitsRead;
    private long updateInterval = 1000;
    private int kbps;
    /**
     * Holds the wall-clock milliseconds at which the current bit-rate interval began. Zero means
     * no interval has started yet.
     */
    private long bitRateIntervalCounter;
    private StringControl bitRateControl;
    private String zerobps;
    private String kbpstr;
    /**
     * Starts true, so the first parsed packet sets the description even when no codec change has
     * been seen.
     */
    private boolean formatchange = true;
    /**
     * Ten packet numbers matched against pktTime by getDebugInfo.
     */
    private int[] pktNumber;
    private long[] pktTime;
    private int pktIndex;
    private int updateDebug, getDebug;
    private int[] decodepktNumber;
    private long[] decodepktTime;
    private int decodepktIndex;
    private int updateDecodeDebug, getDecodeDebug; 

    /**
     * This constructor sets no source and registers no output. The debug arrays stay null here, so
     * both debug lookups return 0.
     */
    public StreamingSourceNode() {
	nextVideoIn = null;
	videoTimer = null;
	timeBase = null;
	description = new StringControlAdapter();
	description.setValue(JMFI18N.getResource("streamingsourcenode.rtp"));
	zerobps = JMFI18N.getResource("streamingsourcenode.0_kbps");
	kbpstr  = JMFI18N.getResource("streamingsourcenode.kbps");
	format = new VideoFormat(inWidth, inHeight, INIT_BUFSIZE, 1);
    }

    public StreamingSourceNode(StreamingMediaSource ms) throws IOException {
	source = ms;

	PushSourceStream ss[] = ms.getStreams();
	SourceTransferHandler dataTransfer = new TransferData();
	// Only the first stream gets the transfer handler, and a missing or empty stream array leaves
	// the node without input.
	if (ss != null && ss.length >= 1 && ss[0] != null) {
	    ss[0].setTransferHandler(dataTransfer);
	}
	
	// Register the video output
	registerOutput(VideoOutName, new VideoOut(this));
	
	description = new StringControlAdapter();
	description.setValue(JMFI18N.getResource("streamingsourcenode.rtp"));
	zerobps = JMFI18N.getResource("streamingsourcenode.0_kbps");
	kbpstr  = JMFI18N.getResource("streamingsourcenode.kbps");
	format = new VideoFormat(inWidth, inHeight, INIT_BUFSIZE, 1);

	pktNumber = new int[10];
	pktTime = new long[10];
	for (int i = 0; i < 10; i++) {
	    pktNumber[i] = 0;
	    pktTime[i] = 0;
	}
	pktIndex = 0;
	updateDebug = 0;
	getDebug = 0;

	decodepktNumber = new int[10]; // Do not have a good picture yet, disable this
	decodepktTime = new long[10];
	for (int i = 0; i < 0; i++) {
	    decodepktNumber[i] = 0;
	    decodepktTime[i] = 0;
	}
	decodepktIndex = 0;
	updateDecodeDebug = 0;
	getDecodeDebug = 0;
    }

    /**
     * Adapter that turns the stream's push notifications into processVideo calls.
     */
    class TransferData implements SourceTransferHandler {
	public void transferData(PushSourceStream ss) {
	    processVideo(ss);
	}
    }

    /**
     * Video output; only H.261 can be set as its format.
     */
    class VideoOut implements OutputConnectable {
	protected StreamingSourceNode node;
	protected Format[] formats;
	protected Format   format;
	protected InputConnectable nextIn;

	public VideoOut(StreamingSourceNode n) {
	    this.node = n;
	    formats = new Format[2];
	    formats[0] = new H261Format();
	}

	public Format[] listFormats() {
	    return formats;
	}

	/**
	 * A format that is not H.261 clears the stored format rather than keeping the previous one.
	 */
	public void setFormat(Format f) {
	    if (f instanceof H261Format) {
		format = f;
	    } else {
		format = null;
	    }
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
	 * Hands the input to the node first, so processVideo starts delivering to it.
	 */
	public void connectTo(InputConnectable ic) {
	    node.connectVideo(ic);
	    nextIn = ic;
	}
    }

    protected boolean doRealize() {
	return true;
    }

    protected void abortRealize() {
    }

    protected boolean doPrefetch() {
	return true;
    }

    protected void abortPrefetch() {
    }

    public void doStart() {
    }
    
    public StringControl getDescriptionControl() {
	return description;
    }

    protected void readOnePacket(VidData vidBuf, PushSourceStream ss) {
	/** Read the packet header fields, then the payload */
	Header h = null;
	DataInputStream dis = null;
	// The whole packet is read into one array sized by the stream's minimum transfer size.
	int packetSize = ss.getMinimumTransferSize();
	
	    byte[] data = new byte[packetSize];
	    // Until a packet is fully read the container holds no data.
	    vidBuf.setLength(0);
	    ss.read(data, 0, packetSize);
	    ByteArrayInputStream bis = new ByteArrayInputStream(data);
	    dis = new DataInputStream(bis);

	    long timestamp = 0;
	    int marker = 0;
	    int payload = 0;
	    int payloadsize = 0;
	    int payloadhdrsize = 0;
	    // The fixed header is 24 bytes: an 8-byte timestamp, then the marker, payload type,
	    // payload-header length in bytes (divided by 4 to count ints) and payload size. On a short
	    // packet the exception is swallowed and unread fields stay 0.
	    try {
		timestamp = dis.readLong();
		marker = dis.readInt();
		payload = dis.readInt();
		payloadhdrsize = dis.readInt() / 4;
		payloadsize = dis.readInt();
	    } catch (IOException ie) {
	    }
	    // Example: a 100-byte packet leaves 76 bytes after the fixed header. A length field of 16
	    // gives 4 ints, which is accepted since 4 <= 19. A negative count or one beyond the
	    // remaining bytes drops the packet with the container length still 0.
	    if (payloadhdrsize < 0 || payloadhdrsize > bis.available() / 4) {
		return;
	    }
	    int[] payloadhdr = new int[payloadhdrsize];
	    for (int i = 0; i < payloadhdrsize; i++) {
		try {
		    payloadhdr[i] = dis.readInt();
		} catch (IOException ie) {
		}
	    }
		    
	    h = new RTPHeader(payloadhdr, timestamp, marker, payloadsize);

	    DataSource d = null;
	    BaseEncodingInfo codecinfo;
	    String codec;
	    try {
		// Any failure here drops the packet, including a source that is not an RTP DataSource or a
		// payload type with no encoding. The message is printed only once that DataSource is
		// started.
		d = (DataSource)source;
		codecinfo = d.getMgr().getEncodingInfo(payload);
		codec = codecinfo.getEncodingName();
	    } catch (Exception exception) {
		if (d != null && d.isStarted()) {
		    System.err.println("StreamingSourceNde:no encoding for payload " + payload + "set on DataSource");
		}
		return;
	    }
	    // only check for codec change
	    if (lastCodec == null) {
		lastCodec = codec;
	    } else {
		if (!codec.equals(lastCodec)) {
		    formatchange = true;
		    lastCodec = codec;
		}
	    }
	    // Both branches set the codec name. Only codecs other than jpeg, h261 and h263 also get
	    // the codec string's bytes as codec data.
	    if ((codec.equals("jpeg"))||(codec.equals("h261"))||(codec.equals("h263"))) {
		((VideoFormat)vidBuf.getFormat()).setCodec(codec);
	    } else {
		(((VideoFormat)vidBuf.getFormat())).setCodec(codec);
		String codecstr = codecinfo.getCodecString();
		if (codecstr != null) {
		    (((VideoFormat)vidBuf.getFormat())).setCodecData(codecstr.getBytes());
		}
	    }
	    // treat the h263v2 codec as h263
	    if (codec.equals("h263v2")) (((VideoFormat)vidBuf.getFormat())).setCodec("h263");

	    // The copy length comes from the parsed header. A negative size or one above the
	    // container's buffer size returns with length 0, after the header has already been set.
	    packetSize = h.getPacketSize();
	    // set up packet header and firstChunk flag
	    vidBuf.setHeader(h, 1);
	    
	    // fetch buffer and copy packet
	    byte[] decodebuf = (byte[])vidBuf.getBuffer();
	    if (packetSize < 0 || vidBuf.getBufferSize() < packetSize) {
		return;
	    } else {
		vidBuf.setPresentationTime(h.getPresentationTime());
		
		int got;
		try {
		    // Reads the payload that follows the header ints. got can be less than packetSize when
		    // the packet is short, and end of data (-1) is stored as length 0.
		    got = dis.read(decodebuf, 0, packetSize);
		} catch (IOException ie) {
		    System.err.println("IOException in read ");
		    return;
		}
		vidBuf.setLength(got < 0 ? 0 : got);
	    }

	    // Counts the size from the header, not the bytes actually copied. For example, a 1000-byte
	    // payload adds 8000 bits.
	    bitsRead += packetSize * 8;
	    updateBitRate();

	    if (formatchange) {
		formatchange = false;
		try {
		    String videoType = "";
		    if (((VideoFormat)vidBuf.getFormat()).getCodec().equals("jpeg")) {
			videoType = JMFI18N.getResource("streamingsourcenode.rtp_jpeg");
		    } else if (((VideoFormat)vidBuf.getFormat()).getCodec().equals("h261")) {
			videoType = JMFI18N.getResource("streamingsourcenode.rtp_h261");
		    } else if (((VideoFormat)vidBuf.getFormat()).getCodec().equals("h263")) {
			videoType = JMFI18N.getResource("streamingsourcenode.rtp_h263");
		    } else {
			videoType = JMFI18N.getResource("streamingsourcenode.rtp") +
			    ((VideoFormat)vidBuf.getFormat()).getCodec();
		    }
		    // The description is kept if it already contains the new type text.
		    if (description.getValue().indexOf(videoType) < 0) 
			description.setValue(videoType);
		} catch (Exception exception) {
		    System.err.println("Exception " + exception);
		}
	    }

    }

    protected void processVideo(PushSourceStream ss) {
	// Returning here leaves the pushed data unread in the stream.
	if (nextVideoIn == null)  return;
	VidData vidBuf = null;

	// When the non-blocking request yields no container, nothing is read on this first push.
	if (!prefetched) { 
	    /** First time, send one buffer without blocking */
	    if ((vidBuf = (VidData)nextVideoIn.tryGetContainer(format)) != null) {
		// if you can't get a container, wait till later 
		readOnePacket(vidBuf, ss);
		nextVideoIn.putData(vidBuf);
	    }
	}

	/* only queue one buffer on first time */
	if (!prefetched) {
	    // Set even when the first push got no container, so every later push blocks for one.
	    prefetched = true;
	    return;
	}

	/* step 1, get a container for the buffer */
	vidBuf = (VidData)nextVideoIn.getContainer(format);

	/** Step 2: read a packet from the source stream */
	readOnePacket(vidBuf, ss);

	/** Step 3: send the buffer down */
	if (vidBuf.getLength() == -1) {
	    // A length of -1 marks end of media. The buffer is still delivered, then the node stops,
	    // targets Prefetched and posts EndOfMediaEvent.
	    nextVideoIn.putData(vidBuf);
	    pause();
	    setTargetState(Prefetched); 
	    sendEvent(
		      new EndOfMediaEvent(
					  this,
					  Started, // old state
					  Prefetched, // new state
					  getTargetState(), // target state
					  getMediaTime()));
	} else {
	    nextVideoIn.putData(vidBuf);
	}
    }

    public void connectVideo(InputConnectable ic) {
	nextVideoIn = ic;
    }

    /**
     * Media time is always reported as 0.
     */
    public long getMediaNanoseconds() {
	return 0;
    }

    public void setMediaTime(Time t) {
	super.setMediaTime(t);
    }

    /**
     * Stops through the superclass without posting an event. stop() below adds the
     * StopByRequestEvent.
     */
    private void pause() {
	super.stop();
    }
    
    public void stop() {
	pause();
	setTargetState(Prefetched); 
	sendEvent(
		  new StopByRequestEvent(
					 this,
					 Started, // old state
					 Prefetched, // new state
					 getTargetState(), // target state
					 getMediaTime()));
    }

    public void setStopTime(Time stopTime) {
	super.setStopTime(stopTime);
    }

    /**
     * Any requested rate is answered with 1.0.
     */
    protected float doSetRate(float rate) {
	return 1.0f;
    }

    /**
     * Milliseconds from the time base when one is set, otherwise wall-clock milliseconds.
     */
    public long getTime() {
	if (timeBase != null) {
	    return timeBase.getNanoseconds() / 1000000;
	} else {
	    return System.currentTimeMillis();
	}
    }

    public Time getDuration() {
	return Duration.DURATION_UNKNOWN;
    }

    /**
     * Returns null rather than an empty array.
     */
    public Control [] getControls() {
	return null;
    }

    /**
     * A null argument clears progressControl but leaves any earlier bitRateControl in place.
     */
    public void setProgressControl(ProgressControl pc){
	progressControl = pc;
	if (pc != null) {
	    bitRateControl = pc.getBitRate();
	}
    }

    /**
     * The first call only starts the interval and shows zero. After that, a value is published
     * once at least updateInterval ms have passed. For example, 800000 bits over 1000 ms gives 800
     * * 0.9765625, so 781 kbps is shown.
     */
    private synchronized void updateBitRate() {
	if (bitRateControl == null) return;
	if (bitRateIntervalCounter == 0) {
	    bitRateIntervalCounter = System.currentTimeMillis();
	    bitRateControl.setValue(zerobps);
	    return;
	}

	long currentTime = System.currentTimeMillis();
	long diff = currentTime - bitRateIntervalCounter;
	if (diff >= updateInterval) {
	    // bits per millisecond scaled by 1000/1024 gives kbps
	    kbps = (int)((float)bitsRead/diff*0.9765625f);
	    bitRateControl.setValue(kbps + kbpstr);
	    bitRateIntervalCounter = currentTime;
	    bitsRead = 0;
	}
    }

    // Yes...this us a terrible way to do this...but its just debugging code
    public long getDebugInfo(int pkt) {
	if (pktNumber == null) return 0;
	// Waits while an update is flagged, then flags its own scan. It returns the time stored for
	// the first matching packet number, or 0 when none matches.
	while (updateDebug == 1) {;}
	getDebug = 1;
	for (int i = 0; i < 10; i++) {
	    if (pktNumber[i] == pkt) {
		getDebug = 0;
		return pktTime[i];
	    }
	}
	getDebug = 0;
	return 0; // not found 
    }

    public long getDecodeDebugInfo(int pkt) {
	if (decodepktNumber == null) return 0;
	// Same lookup as getDebugInfo over the decode arrays.
	while (updateDecodeDebug == 1) {;}
	getDecodeDebug = 1;
	for (int i = 0; i < 10; i++) {
	    if (decodepktNumber[i] == pkt) {
		getDecodeDebug = 0;
		return decodepktTime[i];
	    }
	}
	getDecodeDebug = 0;
	return 0; // not found 
    }
    /**
     * Video timer thread
     */
    static class VideoTimer extends Timer {
	StreamingSourceNode sourceNode;
	private StreamingSourceNode owner;

	VideoTimer(StreamingSourceNode owner, StreamingSourceNode sn) { 
	    super(0); 
	    this.owner = owner;
	    this.owner = owner;
	    pause(); 
	    this.sourceNode = sn;
	    setName("StreamingVideoSourceNode Timer");
	    useVideoPriority(); 
	    this.start(); 
	}

	public void processTimer() {
	}
    }
}
