/*
 * Receives audio packets pushed by a streaming media source and hands them, one per container, to
 * the input connected to its single "AudioOut" output. Each push on the source's first stream
 * reaches processAudio, which takes a container from that input, has readOnePacket parse the
 * packet header, look up the codec for its payload type and copy the payload, then passes the
 * container on. The first push after connection uses tryGetContainer and only sets the prefetched
 * flag; every later push uses getContainer. Along the way the node keeps codec, quality and
 * bit-rate strings in its string controls.
 */
package com.sun.media.protocol.streaming;

import com.sun.media.AudData;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.MediaFormat;
import com.sun.media.MediaProcessor;
import com.sun.media.MediaSourceNode;
import com.sun.media.OutputConnectable;
import com.sun.media.controls.ProgressControl;
import com.sun.media.controls.StringControl;
import com.sun.media.controls.StringControlAdapter;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.protocol.StreamingMediaSource;
import com.sun.media.protocol.rtp.DataSource;
import com.sun.media.util.JMFI18N;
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

public class StreamingAudioSourceNode extends MediaSourceNode {

    /**
     * Installed on the source's first stream; every push notification from that stream runs
     * processAudio, on whatever thread the stream uses to notify.
     */
    class TransferData implements SourceTransferHandler {
	public void transferData(PushSourceStream stream) {
	    processAudio(stream);
	}
    }

    static class AudioTimer extends Timer {

	private StreamingAudioSourceNode owner;

	StreamingAudioSourceNode	sourceNode;


	AudioTimer(StreamingAudioSourceNode owner, StreamingAudioSourceNode sourceNode) {
	    super(0);
	    
	    this.owner = owner;
	    this.owner = owner;
	    pause();
	    this.sourceNode = sourceNode;
	    setName("StreamingAudioSourceNode Timer");
	    useNetworkPriority();
	    start();
	}
	
	public void processTimer() {

	}
    }


    protected  static final String AudioOutName = "AudioOut";

    /**
     * The node's only output port: it offers one default AudioFormat, keeps a format only if it is
     * an AudioFormat (anything else clears it to null), and records the connected input both here
     * and in the node.
     */
    class AudioOut implements OutputConnectable {
    	
	protected StreamingAudioSourceNode node;
	protected	Format[] formats;
	protected	Format format;
	protected	InputConnectable nextIn;

	public AudioOut(StreamingAudioSourceNode n) {
	    super();
	    node = n;
	    formats = new Format[1];
	    formats[0] = new AudioFormat();
	};
	
	public Format[] listFormats() {
	    return formats;
	}
	
	public void setFormat(Format f) {
	    if (f instanceof AudioFormat)
		format = f;
	    else 
		format = null;
	}
    
	public Format getFormat() { return format; }
	
	public InputConnectable connectedTo() { return nextIn; }

	public MediaProcessor getMediaProcessor() { return node; }

	/**
	 * Until this runs, nextAudioIn is null and processAudio returns at once without reading the
	 * pushed data.
	 */
	public void connectTo(InputConnectable port) {
	    node.connectAudio(port);
	    nextIn = port;
	}
    }

    // timing 
    private final long LATENCY_TOLERANCE = 125000000L;

    /**
     * Set only by the streaming constructor; readOnePacket casts it to the rtp DataSource to look
     * up codecs.
     */
    protected StreamingMediaSource source;

    //   Handles to outbound resources
    protected InputConnectable nextAudioIn = null;

    protected AudioTimer audioTimer = null;
	
    protected TimeBase timeBase = null;

    
    private Format[] f;
    private boolean DEBUG = true;
    
    
    /**
     * Format asked for when requesting containers; it is replaced by a clone of a packet's format
     * whenever the two do not match.
     */
    private AudioFormat inputFormat;
    StringControl codecDescription;
    StringControl qualityDescription;
    int descCount;

    // Bitrate progress 
    private ProgressControl progressControl;
    /**
     * Bits counted since the last bit-rate update; updateInterval is in milliseconds and
     * bitRateIntervalCounter holds the millisecond time of the last update, zero meaning no
     * interval has started.
     */
    private long bitsRead;
    private long updateInterval = 1000;
    private int kbps;
    private long bitRateIntervalCounter;
    private StringControl bitRateControl; 

    private String zerobps;
    private String kbpstr;

    /**
     * False until the first processAudio pass with a connected input, which only tries for a
     * container instead of waiting for one.
     */
    private boolean prefetched = false;

    private String lastCodec;
    /**
     * Starts true so the first packet fills in the codec and quality descriptions; set again
     * whenever the codec name differs from lastCodec.
     */
    private boolean formatchange = true;
    
    /**
     * Ten-slot tables of packet numbers and times searched by getDebugInfo, with updateDebug and
     * getDebug as spin flags; the decode tables serve getDecodeDebugInfo the same way.
     */
    private int pktNumber[];
    private long pktTime[];
    private int pktIndex;
    private int updateDebug;
    private int getDebug;

    private int decodepktNumber[];
    private long decodepktTime[];
    private int decodepktIndex;
    private int updateDecodeDebug;
    private int getDecodeDebug;

    /**
     * Sets up the description controls and strings only: no output is registered, no transfer
     * handler is installed, and source and the debug tables stay null.
     */
    public StreamingAudioSourceNode() {
	super();
	inputFormat = new AudioFormat();
	codecDescription = new StringControlAdapter();
	qualityDescription = new StringControlAdapter();
	codecDescription.setValue(JMFI18N.getResource("streamingaudiosourcenode.rtp_audio"));
	qualityDescription.setValue(JMFI18N.getResource("mediaplayer.N/A"));
	zerobps = JMFI18N.getResource("streamingaudiosourcenode.0_kbps");
	kbpstr = JMFI18N.getResource("streamingaudiosourcenode.kbps");
    }

    public StreamingAudioSourceNode(StreamingMediaSource ms) throws IOException {
	super();
	int i;

	source = ms;

	PushSourceStream[] streams = ms.getStreams();

	// Only streams[0] gets the handler; if it is absent the node registers its output but never
	// receives data.
	SourceTransferHandler dataTransfer = new TransferData();
	if (streams != null && 
		streams.length >= 1 &&
		streams[0] != null)
	    streams[0].setTransferHandler(dataTransfer);

	registerOutput(AudioOutName, new AudioOut(this)); // register it
	codecDescription = new StringControlAdapter();
	qualityDescription = new StringControlAdapter();
	codecDescription.setValue(JMFI18N.getResource("streamingaudiosourcenode.rtp_audio"));
	qualityDescription.setValue(JMFI18N.getResource("mediaplayer.N/A"));
	zerobps = JMFI18N.getResource("streamingaudiosourcenode.0_kbps");
	kbpstr = JMFI18N.getResource("streamingaudiosourcenode.kbps");

	// DEBUGGING
	pktNumber = new int[10];
	pktTime = new long[10];
	for (i = 0; i < 10; i++) {
	    pktNumber[i] = 0;
	    pktTime[i] = 0L;
	}
	pktIndex = 0;
	updateDebug = 0;
	getDebug = 0;

	decodepktNumber = new int[10];
	decodepktTime = new long[10];
	for (i = 0; i < 0; i++) {
	    decodepktNumber[i] = 0;
	    decodepktTime[i] = 0L;
	}
	decodepktIndex = 0;
	updateDecodeDebug = 0;
	getDecodeDebug = 0;
    }

    /**
     * The realize and prefetch hooks succeed at once and doStart does nothing, because data
     * arrives by push rather than being pulled.
     */
    protected boolean doRealize() {
	return true; // don't really have anything to realize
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

    public StringControl getCodecDescriptionControl() {
	return codecDescription;
    }

    public StringControl getQualityDescriptionControl() {
	return qualityDescription;
    }

    /**
     * Reads getMinimumTransferSize bytes and parses them as an 8-byte timestamp, four ints
     * (marker, payload type, header length in bytes, payload size), header length/4 flag ints,
     * then the payload. With a header length of 8 that is two flag ints, so the payload starts at
     * byte 8+16+8=32.
     */
    protected void readOnePacket(AudData data, PushSourceStream stream) {
	Header header = null;
	AudioFormat fmt = null;
	int freq = 1;
	// first we have to read in the packet
	DataInputStream dis = null;
	int packetSize = stream.getMinimumTransferSize();
	byte[] buffer = new byte[packetSize];
	stream.read(buffer, 0, packetSize);

	dis = new DataInputStream(new ByteArrayInputStream(buffer));

	long timestamp = 0;
	int marker = 0;
	int payload = 0, payloadsize = 0, payloadhdrsize = 0;
        // If the buffer ends early the IOException is swallowed; fields already read keep their
        // values and the rest stay 0.
        try {
	    timestamp = dis.readLong();
            marker = dis.readInt();
        
	    payload = dis.readInt();
	    payloadhdrsize = dis.readInt()/4;
	    payloadsize = dis.readInt();
	} catch (IOException e) {}

	// Rejects a negative flag count or one larger than the buffer could hold (16 for a 64-byte
	// buffer) before allocating the array; the container is left untouched.
	if (payloadhdrsize < 0 || payloadhdrsize > buffer.length / 4)
	    return;
       
	int[] flags = new int[payloadhdrsize];
	// A flag read past the end of the buffer leaves that slot 0.
	for (int i = 0; i < payloadhdrsize; i++) {
	    try {
		flags[i] = dis.readInt();
	    } catch (IOException e) {}
	}
	header = new RTPHeader(flags, timestamp, marker, payloadsize);

	// look up the codec for this payload type
        DataSource d = null;
        BaseEncodingInfo codecinfo ;
	String codec;
	// Any failure in the lookup, such as a source that is not an rtp DataSource or no encoding
	// info for the payload type, drops the packet; the message is printed only once the DataSource
	// has started.
	try {
		d = (DataSource) source;
		codecinfo = d.getMgr().getEncodingInfo(payload);
		codec = codecinfo.getEncodingName();
	} catch (Exception e) {
	    if (d != null && d.isStarted()) {
		System.err.println("StreamingAudioSourceNode: no encoding" +
		    		"for payload " + payload +  " DataSource");
	    }
	    return;
	}

	if (lastCodec == null) {
	    lastCodec = codec;
        } else if (!codec.equals(lastCodec)) {
	    formatchange = true;
	    lastCodec = codec;
	}
	// pcmu, gsm and g723 get fixed 8000 Hz formats and dvi takes its rate from the codec info; any
	// other codec takes rate, sample size and channels from the codec info, plus the codec
	// string's bytes as codec data when present.
	if (codec.equals("pcmu")) {
	    fmt= new AudioFormat(8000, "JAUDIO_G711_ULAW", 8, 1, 0);
	} else if (codec.equals("gsm")) {
	    fmt= new AudioFormat(8000, "gsm", 16, 1, 2);
	} else if (codec.equals("dvi")) {
	    int lastfreq = freq;
	    freq = codecinfo.getEncodingRate();
	    if (freq != lastfreq)
		formatchange = true;
	    fmt= new AudioFormat(freq, "dvi", 8, 1, 2, -1, 0);
	} else if (codec.equals("g723")) {
            fmt= new AudioFormat(8000, "g723", 16, 1, 0);
	} else 
	{
	    fmt = new AudioFormat(codecinfo.getEncodingRate(),     
			codec,  					
			codecinfo.getSampleSize(),
			codecinfo.getChannels(),
			0);
	    String codecstr = codecinfo.getCodecString();
	    if (codecstr != null)
		fmt.setCodecData(codecstr.getBytes());
	    fmt.setCodec(codec);
	}

	// From here packetSize is the size reported by the header built above, no longer the transfer
	// size.
	packetSize = header.getPacketSize();
	if (fmt != null) {
	    fmt.setFrameSize(packetSize);
	    data.setFormat(fmt);
	}

	data.setHeader(header);

	byte[] decodebuf = (byte[])data.getBuffer();
	// On a negative size or a container too small for it, the method returns with the format and
	// header already set but the length unchanged.
	if (packetSize < 0 || data.getBufferSize() < packetSize){
	    return;
	}
	int got;
	try {
	    got = dis.read(decodebuf, 0, packetSize);
	} catch (IOException e) {
	    System.err.println("IOException in read ");
	    return;
	}
	// The length is the number of bytes actually copied, which can be less than packetSize; a read
	// of -1 at the end of the buffer is stored as 0.
	data.setLength(got < 0 ? 0 : got);
	// Update stats. 
	bitsRead += packetSize * 8;
	updateBitRate();

	// The descriptions are rebuilt only on a format change. audioQual stays empty for g723 and
	// unlisted codecs, and the codec text is replaced only if it does not already contain the new
	// type.
	if (formatchange) {
	    formatchange = false;
	    // update tempaudiostring for new codec
	    try {
	        MediaFormat aFormat = fmt;
		String audioType = "";
		String audioQual = "";
		if (aFormat.getCodec().equals("g711_ulaw")) {
		    audioType = JMFI18N.getResource("streamingaudiosourcenode.rtp_g711");
		    audioQual = new StringBuffer(String.valueOf(((float) 8))).
			append(JMFI18N.getResource("streamingaudiosourcenode.khz")).toString();
		} else if (aFormat.getCodec().equals("gsm")) {
		    audioType = JMFI18N.getResource("streamingaudiosourcenode.rtp_gsm");
		    audioQual = new StringBuffer(String.valueOf(((float) 8))).
			append(JMFI18N.getResource("streamingaudiosourcenode.khz")).toString();
		} else if (aFormat.getCodec().equals("dvi")) {
		    audioType = JMFI18N.getResource("streamingaudiosourcenode.rtp") +
				    JMFI18N.getResource("codec." + 
						    ((AudioFormat)aFormat).getCodec());
		    // A dvi rate of 16000 gives "16.0" followed by the khz resource string.
		    audioQual = new StringBuffer(String.valueOf(
				((float) ((AudioFormat)aFormat).getSampleRate()/1000))).
				append(JMFI18N.getResource("streamingaudiosourcenode.khz")).toString();
		} else if (aFormat.getCodec().equals("g723") || aFormat.getCodec().equals("g723")) {
		    audioType = JMFI18N.getResource("streamingaudiosourcenode.rtp_g723");
		} else {
		    audioType = JMFI18N.getResource("streamingaudiosourcenode.rtp") +
				    JMFI18N.getResource("codec." + 
						    ((AudioFormat)aFormat).getCodec());
		}

		if (codecDescription.getValue().indexOf(audioType) < 0)
		    codecDescription.setValue(audioType);
		qualityDescription.setValue(audioQual);
	    } catch (Exception e) {
		System.err.println("Exception "+e);
	    }
	}
	
    }


    // Read one packet or try to re-request a packet
    protected void processAudio(PushSourceStream stream) {
	AudData newBuf;

	// With no connected input the pushed packet is not read at all.
	if (nextAudioIn == null) return;

	// On the first pass a packet is read only if a container is free at once. If its format
	// differs, the container goes back unused and inputFormat is updated; if it matches, it is
	// passed on as data. The pass then ends either way.
	if (!prefetched) {
	    if ((newBuf = (AudData) nextAudioIn.tryGetContainer(inputFormat))!=null) {
		readOnePacket(newBuf, stream);
		AudioFormat f = (AudioFormat) newBuf.getFormat();
		if (f.match(inputFormat) == null) {
		    inputFormat = (AudioFormat) f.clone();
		    nextAudioIn.putContainer(newBuf);
		} else {
	
		    nextAudioIn.putData(newBuf);
		}
	    }
        }

	if (!prefetched) {
	    prefetched = true;
	    return;
	} 

	AudData audData = (AudData)nextAudioIn.getContainer(inputFormat);
	readOnePacket(audData, stream);
	AudioFormat f = (AudioFormat) audData.getFormat();
	// On a format mismatch the filled container is returned and an empty one in the new format is
	// sent on, so this packet's payload is not delivered.
	if (f.match(inputFormat) == null) {
	    inputFormat = (AudioFormat) f.clone();
	    nextAudioIn.putContainer(audData);
	    audData = (AudData) nextAudioIn.getContainer(inputFormat);
	    audData.setLength(0);
	}

	// readOnePacket stores 0 rather than -1, so -1 survives only if the container already held it
	// and readOnePacket returned before setting a length. The container is still passed on before
	// the node stops and reports end of media.
	if (audData.getLength() == -1) {
	    nextAudioIn.putData(audData);
	    // We are at end-of-media
	    pause();
	    setTargetState(500);
	    sendEvent(new EndOfMediaEvent(this, 
			600, 
			500, 
			getTargetState(), 
			getMediaTime()));
	} else 
	    nextAudioIn.putData(audData);
    }

    public void connectAudio(InputConnectable ic) {
	nextAudioIn = ic; 
    }

    /**
     * Always reports zero media time.
     */
    public long getMediaNanoseconds() {
	return 0;
    }


    public void setMediaTime(Time t) {
	super.setMediaTime(t);
    }


    /**
     * Stops via the superclass without an event; stop() adds target state 500 and a
     * StopByRequestEvent.
     */
    private void pause() {
	super.stop();
    }

    public void stop() {
	pause();
	setTargetState(500);
	sendEvent(new StopByRequestEvent(this, 
			600, 
			500, 
			getTargetState(), 
			getMediaTime()));
    }

    public void setStopTime(Time stopTime) {  
	super.setStopTime(stopTime);
    }

    /**
     * Ignores the requested factor and reports a rate of 1.0.
     */
    protected float doSetRate(float factor) {
	return 1.0f;
    }

    /**
     * Milliseconds from the time base's nanoseconds divided by 1000000, or wall-clock time when
     * there is no time base.
     */
    public long getTime() {
	if (timeBase != null)
	    return timeBase.getNanoseconds()/1000000L;
	else
	    return System.currentTimeMillis();
    }
    
    public Time getDuration() {
        return Duration.DURATION_UNKNOWN;
    }

    /**
     * Returns null rather than an empty array.
     */
    public Control[] getControls() {
	return null;
    }

    /**
     * Passing null clears progressControl but keeps any earlier bitRateControl.
     */
    public void setProgressControl(ProgressControl pc) {
        progressControl = pc;
	if (pc != null)
            bitRateControl = pc.getBitRate();
    }
  
    /**
     * The first call only starts the interval and shows the zero string. Later, once 1000 ms have
     * passed, kbps = bits/ms * 1000/1024: 160000 bits over 1250 ms gives 128 * 0.9765625 = 125.
     * The counter and bit count then reset.
     */
    private synchronized void updateBitRate() {
        if (bitRateControl != null) {
	    if (bitRateIntervalCounter == 0) {
	        bitRateIntervalCounter = System.currentTimeMillis();
		bitRateControl.setValue(zerobps);
		return;
	    }
	    long currentTime = System.currentTimeMillis();
	    long diff = currentTime - bitRateIntervalCounter;
	    if ( diff >= updateInterval) {
		kbps = (int) (((float) bitsRead / diff) * ((float) 1000/ (float)1024));

		bitRateControl.setValue(new StringBuffer(String.valueOf(kbps)).
		    append(kbpstr).toString());

		bitRateIntervalCounter = currentTime;
		bitsRead = 0;
	    }
	}
    }

    /**
     * Spins while updateDebug is 1, then scans all ten slots for pkt and returns its time, or 0
     * when none matches or the tables are null.
     */
    public long getDebugInfo(int pkt) {
	// pkt is needed only when we need to distinguish between different pkts

	// just for extracting times for testing.
	// need to take lock here
	if (pktNumber == null) return 0L;
	while (updateDebug == 1) {}
	getDebug = 1;
	for (int i = 0; i < 10; i++) {
	    if (pktNumber[i] == pkt) {
		getDebug = 0;
		return pktTime[i];
	    }
	}   
	getDebug = 0;
	return 0L;
    }

    /**
     * Same lookup over the decode tables, spinning on updateDecodeDebug.
     */
    public long getDecodeDebugInfo(int pkt) {
	// pkt is needed only when we need to distinguish between different pkts

	// just for extracting times for testing.
	// need to take lock here
	if (decodepktNumber == null) return 0L;
	while (updateDecodeDebug == 1) {}
	getDecodeDebug = 1;
	for (int i = 0; i < 10; i++) {
	    if (decodepktNumber[i] == pkt) {
		getDecodeDebug = 0;
		return decodepktTime[i];
	    }
	}   
	getDecodeDebug = 0;
	return 0L;
    }
}
