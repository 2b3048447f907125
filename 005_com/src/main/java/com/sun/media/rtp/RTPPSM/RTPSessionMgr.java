/*
 * Receives the RTP and RTCP packets of one session and turns them into per-source state and
 * listener events. RTP arrives either from the two receiver threads that startSession starts on
 * its sockets, or from the push handler that the RTPIODataSource constructor installs. Both routes
 * end in receiveRTP, which parses the fixed header, updates the shared OverallStats, finds the
 * source in the SSRCCache and feeds the demultiplexer, giving each source a DePacketizer bound to
 * the data source of its media type. receiveRTCP walks a compound packet, and through receiveSDES
 * and describe it ties sources to participants in the RTPSourceInfoCache by CNAME. cache.ourssrc
 * is set by initSession, which startSession calls itself if needed; closeSession raises the closed
 * flag, closes both sockets and waits briefly for the receiver threads.
 */
package com.sun.media.rtp.RTPPSM;

import com.sun.media.util.MediaThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.media.protocol.PushSourceStream;
import javax.media.protocol.SourceTransferHandler;
import javax.media.rtp.BaseEncodingInfo;
import javax.media.rtp.MalformedRTPMRLException;
import javax.media.rtp.RTPIODataSource;
import javax.media.rtp.RTPMediaLocator;
import javax.media.rtp.session.GlobalReceptionStats;
import javax.media.rtp.session.InvalidSessionAddressException;
import javax.media.rtp.session.LocalCollisionEvent;
import javax.media.rtp.session.NewParticipantEvent;
import javax.media.rtp.session.NewRecvStreamEvent;
import javax.media.rtp.session.RTCPSourceDescription;
import javax.media.rtp.session.RTPEncryptionInfo;
import javax.media.rtp.session.RTPEvent;
import javax.media.rtp.session.RTPLocalParticipant;
import javax.media.rtp.session.RTPRecvStreamEvent;
import javax.media.rtp.session.RTPRecvStreamListener;
import javax.media.rtp.session.RTPRemoteEvent;
import javax.media.rtp.session.RTPRemoteListener;
import javax.media.rtp.session.RTPSessionAddress;
import javax.media.rtp.session.RTPSessionEvent;
import javax.media.rtp.session.RTPSessionListener;
import javax.media.rtp.session.RTPSessionManager;
import javax.media.rtp.session.RTPStream;
import javax.media.rtp.session.RecvStreamMappedEvent;
import javax.media.rtp.session.RemoteCollisionEvent;
import javax.media.rtp.session.depacketizer.DePacketizer;

/**
 * The session manager: receives a session's RTP packets (UDP on the session's data port, or the
 * pushes of a raw RTP source) and its RTCP packets (the control port), keeps its sources and
 * participants, and hands each source's packets, depacketized, to the data source of its media
 * ("audio", "video" by the clock rate of its encoding). Listeners hear its events on the
 * receiving thread. It sends no packets of its own.
 */
public class RTPSessionMgr implements RTPSessionManager
{
    /**
     * Sources by SSRC; sourceinfocache and demux share this same cache, and its clockrate table,
     * indexed by payload type, is filled by the constructor.
     */
    private SSRCCache cache = new SSRCCache();
    private RTPSourceInfoCache sourceinfocache = new RTPSourceInfoCache(cache);
    private EncodingInfo encodings = new EncodingInfo();
    private RTPDemultiplexer demux = new RTPDemultiplexer(cache);
    private OverallStats stats = new OverallStats();
    private Vector sessionlisteners = new Vector();
    private Vector remotelisteners = new Vector();
    private Vector recvlisteners = new Vector();
    /**
     * Data sources keyed by media type ("audio", "video", or the suffix of a raw source's content
     * type), one per type.
     */
    private Hashtable sources = new Hashtable();
    private RTPSessionAddress localaddress, remoteaddress;
    private RTPLocalSourceInfo localparticipant;
    private DatagramSocket datasocket, controlsocket;
    /**
     * Threads started by receive, so that closeSession can join them.
     */
    private Vector receivers = new Vector();
    /**
     * Applied to a multicast socket when it is opened and changed by setMulticastScope.
     */
    private int ttl = 1;
    /**
     * Volatile because the receiver threads and the push handler read it while closeSession sets
     * it from another thread.
     */
    private volatile boolean closed = false;

    public RTPSessionMgr()
    {
	encodings.setCache(cache);
	// Copies the rate of each payload type that has an encoding into cache.clockrate, which
	// receiveRTP reads when it builds a DePacketizer.
	for (int i = 0; i < cache.clockrate.length; i++)
	    if (encodings.get(i) != null)
		cache.clockrate[i] = encodings.get(i).getEncodingRate();
	// The demultiplexer counts into the same statistics object that getGlobalReceptionStats
	// returns.
	demux.stats = stats;
    }

    /**
     * A session at the address of the source's RTP locator, started at once.
     */
    public RTPSessionMgr(com.sun.media.protocol.rtp.DataSource source) throws IOException
    {
	this();
	RTPMediaLocator mrl;
	try {
	    mrl = new RTPMediaLocator(source.getLocator().toString());
	} catch (MalformedRTPMRLException e) {
	    throw new IOException(e.getMessage());
	}
	// The control port is the one after the data port, e.g. session port 22224 gives control port
	// 22225.
	InetAddress addr = InetAddress.getByName(mrl.getSessionAddress());
	RTPSessionAddress address = new RTPSessionAddress(addr, mrl.getSessionPort(),
							  addr, mrl.getSessionPort() + 1);
	addMRL(mrl);
	try {
	    initSession(address, null, 0.05, 0.25);
	    // Opens both ports at once; an invalid address is rethrown as IOException, the same as a
	    // malformed locator.
	    startSession(address, mrl.getTTL(), null);
	} catch (InvalidSessionAddressException e) {
	    throw new IOException(e.getMessage());
	}
    }

    /**
     * A session whose RTP packets are the pushes of the source's input stream; its media type is
     * the part of the source's content type after the dot.
     */
    public RTPSessionMgr(RTPIODataSource source)
    {
	this();
	String type = source.getContentType();
	// A content type of "rtp.audio" gives "audio"; with no dot, indexOf returns -1 and the whole
	// type is used.
	addSource(type.substring(type.indexOf('.') + 1), null);
	// No local address and no sockets: in this mode packets come only through the transfer handler
	// below.
	initSession(null, SSRC_UNSPEC, null, 0.05, 0.25);
	source.getStreams()[0].setTransferHandler(new SourceTransferHandler() {
	    public void transferData(PushSourceStream stream) {
		// The buffer is at least 2048 bytes, or the stream's minimum transfer size if that is
		// larger.
		byte[] b = new byte[Math.max(stream.getMinimumTransferSize(), 2048)];
		int n = stream.read(b, 0, b.length);
		// Reads of no bytes and pushes after close are ignored; the null sender address means no
		// remote collision check is made for these packets.
		if (!closed && n > 0)
		    receiveRTP(b, n, null);
	    }
	});
    }

    /**
     * Gives the locator's media a data source of its own, if it has none yet.
     */
    public void addMRL(RTPMediaLocator mrl)
    {
	// Checking first keeps an existing data source of the type, since addSource would replace it.
	if (sources.get(mrl.getMediaType()) == null)
	    addSource(mrl.getMediaType(), mrl);
    }

    /**
     * Creates a data source for the type and registers it, overwriting any earlier entry of that
     * type.
     */
    private com.sun.media.protocol.rtp.DataSource addSource(String type, RTPMediaLocator mrl)
    {
	com.sun.media.protocol.rtp.DataSource ds = new com.sun.media.protocol.rtp.DataSource();
	ds.setLocator(mrl);
	ds.setContentType("rtp." + type);
	ds.setMgr(this);
	sources.put(type, ds);
	return ds;
    }

    /**
     * The data source of the locator's media; with no locator, the session's only one.
     */
    public javax.media.protocol.DataSource getDataSource(RTPMediaLocator mrl)
    {
	// With no locator this is the first element of the table's enumeration, which is only well
	// defined when a single source exists; with none, nextElement throws NoSuchElementException.
	if (mrl == null)
	    return (javax.media.protocol.DataSource)sources.elements().nextElement();
	return (javax.media.protocol.DataSource)sources.get(mrl.getMediaType());
    }

    public BaseEncodingInfo getEncodingInfo(int payload)
    {
	return encodings.get(payload);
    }

    public int initSession(RTPSessionAddress localaddr, long ssrc, RTCPSourceDescription [] sdes,
			   double rtcpBandwidth, double senderRTCP)
    {
	localaddress = localaddr;
	String cname = null;
	// If several CNAME items are given, the last one wins.
	for (int i = 0; sdes != null && i < sdes.length; i++)
	    if (sdes[i].getType() == RTCPSourceDescription.SOURCE_DESC_CNAME)
		cname = sdes[i].getDescription();
	// With no CNAME, a generated one is put first, e.g. two items without a CNAME become three
	// with the CNAME at index 0.
	if (cname == null) {
	    cname = generateCNAME();
	    RTCPSourceDescription [] all = new RTCPSourceDescription[sdes == null ? 1 : sdes.length + 1];
	    all[0] = new RTCPSourceDescription(RTCPSourceDescription.SOURCE_DESC_CNAME, cname);
	    for (int i = 1; i < all.length; i++)
		all[i] = sdes[i - 1];
	    sdes = all;
	}
	// SSRC_UNSPEC asks for a random SSRC.
	cache.ourssrc = new SSRCInfo(ssrc == SSRC_UNSPEC ? generateSSRC() : ssrc);
	cache.ourssrc.setSourceDescription(sdes);
	// The local participant takes the CNAME and becomes the owner of the session's own source.
	localparticipant = new RTPLocalSourceInfo(cname, sourceinfocache);
	cache.ourssrc.participant = localparticipant;
	return 1;
    }

    public int initSession(RTPSessionAddress localaddr, RTCPSourceDescription [] sdes,
			   double rtcpBandwidth, double senderRTCP)
    {
	return initSession(localaddr, SSRC_UNSPEC, sdes, rtcpBandwidth, senderRTCP);
    }

    /**
     * Opens the data and control ports of the local address (ANY_PORT takes a free one, a
     * multicast address is joined) and starts receiving on them.
     */
    public int startSession(RTPSessionAddress localaddr, int ttl, RTPEncryptionInfo enc)
	throws IOException, InvalidSessionAddressException
    {
	if (localaddr == null)
	    throw new InvalidSessionAddressException("no local address");
	// Packet handling reads cache.ourssrc, so the session is initialized here if the caller has
	// not done it.
	if (cache.ourssrc == null)
	    initSession(localaddr, null, 0.05, 0.25);
	// Set before open so that multicast sockets get this TTL.
	this.ttl = ttl;
	datasocket = open(localaddr.getDataAddress(), localaddr.getDataPort());
	try {
	    controlsocket = open(localaddr.getControlAddress(), localaddr.getControlPort());
	} catch (IOException e) {
	    // If the control port cannot be opened, the data socket is closed so that no port stays
	    // bound.
	    datasocket.close();
	    throw e;
	}
	// Records the ports actually bound, so ANY_PORT is replaced by the port the system chose.
	localaddress = new RTPSessionAddress(localaddr.getDataAddress(), datasocket.getLocalPort(),
					     localaddr.getControlAddress(), controlsocket.getLocalPort());
	receive(datasocket, false);
	receive(controlsocket, true);
	return 1;
    }

    public int startSession(RTPSessionAddress localaddr, RTPSessionAddress remoteaddr,
			    RTPEncryptionInfo enc)
	throws IOException, InvalidSessionAddressException
    {
	// Only recorded; getSessionAddress then prefers it. The current ttl field is passed on
	// unchanged.
	remoteaddress = remoteaddr;
	return startSession(localaddr, ttl, enc);
    }

    private DatagramSocket open(InetAddress a, int port) throws IOException
    {
	// Port 0 lets the system pick a free port.
	port = port == RTPSessionAddress.ANY_PORT ? 0 : port;
	if (a != null && a.isMulticastAddress()) {
	    MulticastSocket m = new MulticastSocket(port);
	    try {
		m.setTimeToLive(ttl);
		m.joinGroup(a);
	    } catch (IOException e) {
		m.close();
		throw e;
	    }
	    return m;
	}
	// A unicast socket binds to the given address only if a local interface owns it; otherwise it
	// binds to the wildcard address.
	boolean local = a != null && NetworkInterface.getByInetAddress(a) != null;
	return new DatagramSocket(new InetSocketAddress(local ? a : null, port));
    }

    /**
     * Starts one thread per socket. Each datagram gets a fresh 64 KiB buffer because receiveRTP
     * keeps the array in the packet it passes on. The loop ends when closed is set or when receive
     * throws, e.g. once closeSession has closed the socket.
     */
    private void receive(final DatagramSocket socket, final boolean control)
    {
	MediaThread t = new MediaThread() {
	    public void run() {
		try {
		    while (!closed) {
			DatagramPacket dp = new DatagramPacket(new byte[65536], 65536);
			socket.receive(dp);
			try {
			    if (control)
				receiveRTCP(dp.getData(), dp.getLength());
			    else
				receiveRTP(dp.getData(), dp.getLength(), dp.getSocketAddress());
			} catch (RuntimeException e) {
			    // a packet that its player fails on is dropped; the session goes on
			    System.err.println("RTPSessionMgr: packet dropped: " + e);
			}
		    }
		} catch (IOException e) {
		}
	    }
	};
	t.setName(control ? "RTCP receiver" : "RTP receiver");
	t.useNetworkPriority();
	receivers.addElement(t);
	t.start();
    }

    private static int u16(byte[] b, int o)
    {
	// Big-endian unsigned 16 bits, e.g. bytes 0x12 0x34 give 4660.
	return ((b[o] & 0xff) << 8) | (b[o + 1] & 0xff);
    }

    private static long u32(byte[] b, int o)
    {
	// Built in a long so that values of 2^31 and above stay positive.
	return ((long)u16(b, o) << 16) | u16(b, o + 2);
    }

    /**
     * One RTP packet (RFC 1889): a new source is a new receive stream; its SSRC on another
     * address is a remote collision; the session's own SSRC makes it take a new one.
     */
    void receiveRTP(byte[] b, int len, SocketAddress from)
    {
	// The fixed header is 12 bytes plus 4 per CSRC (low 4 bits of byte 0), e.g. 0x92 gives CC 2
	// and off 20.
	int off = 12 + 4 * (b[0] & 0x0f);
	// With the X bit, the extension's length field counts 32-bit words after its 4-byte header;
	// length 3 moves off from 20 to 36.
	if (len >= 12 && (b[0] & 0x10) != 0 && off + 4 <= len)
	    off += 4 + 4 * u16(b, off + 2);
	// With the P bit, the last byte gives the number of padding bytes to drop from the end.
	int end = len >= 12 && (b[0] & 0x20) != 0 ? len - (b[len - 1] & 0xff) : len;
	// Rejects packets shorter than the header, packets whose version is not 2, and headers that
	// run past the payload end.
	if (len < 12 || (b[0] & 0xc0) != 0x80 || off > end) {
	    stats.update(OverallStats.BADRTPPKTS, 1);
	    return;
	}
	javax.media.rtp.session.io.RTPPacket p = new javax.media.rtp.session.io.RTPPacket();
	p.data = b;
	p.length = len;
	p.marker = (b[1] & 0x80) != 0;
	p.payloadType = b[1] & 0x7f;
	p.seqnum = u16(b, 2);
	p.timestamp = u32(b, 4);
	p.ssrc = u32(b, 8);
	p.payloadoffset = off;
	// E.g. len 172, off 12 and no padding give a 160-byte payload.
	p.payloadlength = end - off;
	stats.update(OverallStats.PACKETRECD, 1);
	stats.update(OverallStats.BYTESRECD, len);
	// The session's own SSRC from elsewhere: a new one is drawn and session listeners are told.
	// The packet is still processed as a remote source.
	if (p.ssrc == getDefaultSSRC()) {
	    stats.update(OverallStats.LOCALCOLLS, 1);
	    cache.ourssrc.ssrc = generateSSRC();
	    post(sessionlisteners, new LocalCollisionEvent(this, null, cache.ourssrc.ssrc));
	}
	// lookup creates an entry for an unseen SSRC.
	SSRCInfo info = cache.lookup(p.ssrc);
	// A known SSRC arriving from a different address is a remote collision, and the packet is
	// dropped.
	if (from != null && info.from != null && !from.equals(info.from)) {
	    stats.update(OverallStats.REMOTECOLLS, 1);
	    post(remotelisteners, new RemoteCollisionEvent(this, p.ssrc));
	    return;
	}
	info.from = from;
	// Updates the loss, duplicate and misorder counts from the sequence number.
	info.received(p.seqnum);
	BaseEncodingInfo e = encodings.get(p.payloadType);
	// The first packet whose payload type has an encoding builds the DePacketizer; earlier packets
	// of unknown types leave it null.
	if (info.dePacketizer == null && e != null) {
	    // Only a 90000 Hz clock counts as video; any other rate, e.g. 8000, counts as audio.
	    String type = e.getEncodingRate() == 90000 ? "video" : "audio";
	    com.sun.media.protocol.rtp.DataSource ds = (com.sun.media.protocol.rtp.DataSource)sources.get(type);
	    // Creates the data source of the type if none exists, e.g. video arriving on a session
	    // that so far only had audio.
	    info.dsource = ds = ds != null ? ds : addSource(type, null);
	    info.dePacketizer = new DePacketizer((HandlerStream)ds.getStreams()[0],
						 cache.clockrate[p.payloadType]);
	}
	// NewRecvStreamEvent is posted once per source, on its first accepted packet, whether or not a
	// DePacketizer exists yet.
	if (!info.recvstream) {
	    info.recvstream = true;
	    post(recvlisteners, new NewRecvStreamEvent(this, info));
	}
	demux.demuxpayload(new SourceRTPPacket(p, info));
    }

    /**
     * One compound RTCP packet: sender and receiver reports are counted, a source description's
     * CNAME joins its source to a participant.
     */
    void receiveRTCP(byte[] b, int len)
    {
	// Counted once for the whole compound packet.
	stats.update(OverallStats.RTCPRECD, 1);
	for (int off = 0; off + 4 <= len; ) {
	    // The length field counts the 32-bit words after the 4-byte header, e.g. length 6 gives
	    // end = off + 28.
	    int type = b[off + 1] & 0xff, end = off + 4 + 4 * u16(b, off + 2);
	    // A bad version or an overrun stops the walk; sub-packets handled before it keep their
	    // effect.
	    if ((b[off] & 0xc0) != 0x80 || end > len) {
		stats.update(OverallStats.BADRTCPPKTS, 1);
		return;
	    }
	    // Only type 200 is counted here; 202 is parsed with the source count from the low 5 bits
	    // of byte 0, and 201, 203 and 204 pass uncounted.
	    if (type == 200)
		stats.update(OverallStats.SRRECD, 1);
	    else if (type == 202)
		receiveSDES(b, off + 4, end, b[off] & 0x1f);
	    else if (type < 200 || type > 204)
		stats.update(OverallStats.UNKNOWNTYPES, 1);
	    off = end;
	}
    }

    /**
     * Each chunk is a 32-bit SSRC followed by items of type, length and data, ended by a zero byte
     * and padded to a 4-byte boundary.
     */
    private void receiveSDES(byte[] b, int o, int end, int count)
    {
	for (int c = 0; c < count; c++) {
	    if (o + 4 > end) {
		stats.update(OverallStats.MALFORMEDSDES, 1);
		return;
	    }
	    RTCPSDES sdes = new RTCPSDES();
	    // Stored as int; describe restores the unsigned value with the 0xffffffffL mask.
	    sdes.ssrc = (int)u32(b, o);
	    Vector items = new Vector();
	    for (o += 4; o < end && b[o] != 0; o += 2 + (b[o + 1] & 0xff)) {
		// An item header or item data that runs past the sub-packet counts as malformed and stops
		// the parse.
		if (o + 2 > end || o + 2 + (b[o + 1] & 0xff) > end) {
		    stats.update(OverallStats.MALFORMEDSDES, 1);
		    return;
		}
		byte[] data = new byte[b[o + 1] & 0xff];
		System.arraycopy(b, o + 2, data, 0, data.length);
		items.addElement(new RTCPSDESItem(b[o], data));
	    }
	    // o rests on the terminating zero byte; e.g. o 21 gives 25 & ~3 = 24, and o 24 gives 28,
	    // the next chunk.
	    o = (o + 4) & ~3;
	    sdes.items = new RTCPSDESItem[items.size()];
	    items.copyInto(sdes.items);
	    describe(sdes);
	}
    }

    private void describe(RTCPSDES sdes)
    {
	// The source is created if unknown; its description is replaced on each SDES.
	SSRCInfo info = cache.lookup(sdes.ssrc & 0xffffffffL);
	RTCPSourceDescription [] d = new RTCPSourceDescription[sdes.items.length];
	String cname = null;
	for (int i = 0; i < d.length; i++) {
	    d[i] = new RTCPSourceDescription(sdes.items[i].type, new String(sdes.items[i].data));
	    if (sdes.items[i].type == RTCPSourceDescription.SOURCE_DESC_CNAME)
		cname = d[i].getDescription();
	}
	info.setSourceDescription(d);
	// A source is bound to a participant only once; later CNAMEs do not rebind it.
	if (cname == null || info.participant != null)
	    return;
	// Sources with the same CNAME, e.g. the audio and video of one host, join one participant.
	RTPSourceInfo participant = sourceinfocache.get(cname);
	boolean isnew = participant == null;
	if (isnew) {
	    participant = new RTPRemoteSourceInfo(cname, sourceinfocache);
	    sourceinfocache.add(participant);
	}
	info.participant = participant;
	participant.streams.addElement(info);
	if (isnew)
	    post(sessionlisteners, new NewParticipantEvent(this, participant));
	// The mapping event is posted only if the source has already sent RTP.
	if (info.recvstream)
	    post(recvlisteners, new RecvStreamMappedEvent(this, info, participant));
    }

    private void post(Vector listeners, RTPEvent evt)
    {
	// Iterates over a snapshot, so listeners may add or remove listeners while the event is being
	// delivered.
	Object [] l = listeners.toArray();
	for (int i = 0; i < l.length; i++) {
	    // The event's class picks the listener interface, so the caller must pass the vector that
	    // matches it.
	    if (evt instanceof RTPSessionEvent)
		((RTPSessionListener)l[i]).update((RTPSessionEvent)evt);
	    else if (evt instanceof RTPRemoteEvent)
		((RTPRemoteListener)l[i]).update((RTPRemoteEvent)evt);
	    else
		((RTPRecvStreamListener)l[i]).update((RTPRecvStreamEvent)evt);
	}
    }

    public void addSessionListener(RTPSessionListener listener) { sessionlisteners.addElement(listener); }
    public void addRemoteListener(RTPRemoteListener listener) { remotelisteners.addElement(listener); }
    public void addRecvStreamListener(RTPRecvStreamListener listener) { recvlisteners.addElement(listener); }
    public void removeSessionListener(RTPSessionListener listener) { sessionlisteners.removeElement(listener); }
    public void removeRemoteListener(RTPRemoteListener listener) { remotelisteners.removeElement(listener); }
    public void removeRecvStreamListener(RTPRecvStreamListener listener) { recvlisteners.removeElement(listener); }

    public long getDefaultSSRC()
    {
	// SSRC_UNSPEC until initSession has run.
	return cache.ourssrc == null ? SSRC_UNSPEC : cache.ourssrc.ssrc;
    }

    public Vector getRemoteParticipants()
    {
	return sourceinfocache.getAll();
    }

    /**
     * The remote participants that send RTP (active) or only RTCP (passive).
     */
    private Vector getParticipants(boolean active)
    {
	Vector all = getRemoteParticipants(), v = new Vector();
	for (int i = 0; i < all.size(); i++) {
	    Vector streams = ((RTPSourceInfo)all.elementAt(i)).streams;
	    boolean sending = false;
	    for (int j = 0; j < streams.size(); j++)
		sending |= ((SSRCInfo)streams.elementAt(j)).recvstream;
	    if (sending == active)
		v.addElement(all.elementAt(i));
	}
	return v;
    }

    public Vector getActiveParticipants()
    {
	return getParticipants(true);
    }

    public Vector getPassiveParticipants()
    {
	return getParticipants(false);
    }

    public RTPLocalParticipant getLocalParticipant()
    {
	return localparticipant;
    }

    public Vector getAllParticipants()
    {
	// getAll builds a new vector, so adding the local participant leaves the cache unchanged.
	Vector v = getRemoteParticipants();
	if (localparticipant != null)
	    v.addElement(localparticipant);
	return v;
    }

    public Vector getRecvStreams()
    {
	Vector all = cache.getAll(), v = new Vector();
	for (int i = 0; i < all.size(); i++)
	    if (((SSRCInfo)all.elementAt(i)).recvstream)
		v.addElement(all.elementAt(i));
	return v;
    }

    public RTPStream getStream(long ssrc)
    {
	return cache.get(ssrc);
    }

    public int getMulticastScope()
    {
	return ttl;
    }

    public void setMulticastScope(int scope)
    {
	ttl = scope;
	try {
	    // Only the data socket's TTL is changed here; sockets opened later also take the new
	    // value.
	    if (datasocket instanceof MulticastSocket)
		((MulticastSocket)datasocket).setTimeToLive(scope);
	} catch (IOException e) {
	}
    }

    /**
     * Stops receiving, frees the ports and leaves the list of shared sessions.
     */
    public void closeSession(String reason)
    {
	// Set first so that the loops exit; closing the sockets then unblocks receive with an
	// exception.
	closed = true;
	if (datasocket != null)
	    datasocket.close();
	if (controlsocket != null)
	    controlsocket.close();
	// a socket's port is free once the thread receiving on it has left
	for (int i = 0; i < receivers.size(); i++) {
	    try {
		// A listener that closes the session from a receiver thread would otherwise join itself;
		// each wait is capped at one second.
		if (receivers.elementAt(i) != Thread.currentThread())
		    ((Thread)receivers.elementAt(i)).join(1000);
	    } catch (InterruptedException e) {
	    }
	}
	RTPSessionMgrList.removeRTPSM(this);
    }

    public String generateCNAME()
    {
	String host;
	try {
	    // getLocalHost throws UnknownHostException, an IOException, when the host name cannot be
	    // resolved.
	    host = InetAddress.getLocalHost().getHostName();
	} catch (IOException e) {
	    host = "localhost";
	}
	// The CNAME takes the form user@host.
	return System.getProperty("user.name") + "@" + host;
    }

    public long generateSSRC()
    {
	// Masks the signed int to 0..2^32-1, e.g. -1 becomes 4294967295.
	return new Random().nextInt() & 0xffffffffL;
    }

    public RTPSessionAddress getSessionAddress()
    {
	return remoteaddress != null ? remoteaddress : localaddress;
    }

    public RTPSessionAddress getLocalSessionAddress()
    {
	return localaddress;
    }

    public GlobalReceptionStats getGlobalReceptionStats()
    {
	return stats;
    }

    public void addEncoding(BaseEncodingInfo encoding)
    {
	encodings.add(encoding.getPayloadId(), encoding);
    }
}
