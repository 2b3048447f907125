/*
 * Drives a real RTPSessionMgr over loopback with packets built by RTPTone. Listeners added to the
 * manager record events from its threads into the events vector, and await polls that vector, so
 * assertions run only after the expected event has arrived. The first test follows one source
 * through stream creation, RTCP mapping, statistics, an SSRC collision and closing. The second
 * reads one unit back from the stream's push source, and the third calls the demultiplexer without
 * a session.
 */
package com.sun.media.rtp.RTPPSM;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.media.protocol.PushSourceStream;
import javax.media.protocol.SourceTransferHandler;
import javax.media.rtp.session.GlobalReceptionStats;
import javax.media.rtp.session.NewParticipantEvent;
import javax.media.rtp.session.NewRecvStreamEvent;
import javax.media.rtp.session.RTCPSourceDescription;
import javax.media.rtp.session.RTPParticipant;
import javax.media.rtp.session.RTPReceptionStats;
import javax.media.rtp.session.RTPRecvStream;
import javax.media.rtp.session.RTPRecvStreamEvent;
import javax.media.rtp.session.RTPRecvStreamListener;
import javax.media.rtp.session.RTPRemoteEvent;
import javax.media.rtp.session.RTPRemoteListener;
import javax.media.rtp.session.RTPSessionAddress;
import javax.media.rtp.session.RTPSessionEvent;
import javax.media.rtp.session.RTPSessionListener;
import javax.media.rtp.session.RecvStreamMappedEvent;
import javax.media.rtp.session.RemoteCollisionEvent;
import javax.media.rtp.session.depacketizer.DePacketizedDataHandler;
import javax.media.rtp.session.depacketizer.DePacketizedObject;
import javax.media.rtp.session.depacketizer.DePacketizer;
import javax.media.rtp.session.io.Packet;
import javax.media.rtp.session.io.RTPPacket;

import org.junit.Test;

/**
 * The session API on loopback: events, participants, reception statistics, closing.
 */
public class RTPSessionMgrTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with this empty; await locks
     * it while scanning.
     */
    final Vector events = new Vector();

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), and returns as soon as any recorded event is
     * of the given type, whatever its position. On timeout it fails and lists every event.
     */
    void await(Class type) throws InterruptedException {
	for (int i = 0; i < 100; i++) {
	    synchronized (events) {
		for (int j = 0; j < events.size(); j++)
		    if (type.isInstance(events.elementAt(j)))
			return;
	    }
	    Thread.sleep(20);
	}
	fail("no " + type.getName() + " in " + events);
    }

    @Test(timeout = 20000)
    public void sessionEventsParticipantsAndStats() throws Exception {
	RTPSessionMgr mgr = new RTPSessionMgr();
	mgr.addSessionListener(new RTPSessionListener() {
	    public void update(RTPSessionEvent e) { events.addElement(e); }
	});
	mgr.addRemoteListener(new RTPRemoteListener() {
	    public void update(RTPRemoteEvent e) { events.addElement(e); }
	});
	mgr.addRecvStreamListener(new RTPRecvStreamListener() {
	    public void update(RTPRecvStreamEvent e) { events.addElement(e); }
	});
	RTCPSourceDescription[] own = { new RTCPSourceDescription(RTCPSourceDescription.SOURCE_DESC_NAME, "me") };
	mgr.initSession(null, own, 0.05, 0.25);
	assertEquals(mgr.generateCNAME(), mgr.getLocalParticipant().getCNAME());
	// Only one description is passed in, yet two are expected, so the manager adds an entry of its
	// own.
	assertEquals(2, mgr.getLocalParticipant().getSourceDescription().size());
	// ANY_PORT lets the manager choose both ports; they are read back below to know where to send.
	RTPSessionAddress any = new RTPSessionAddress(RTPTone.LOOPBACK, RTPSessionAddress.ANY_PORT,
						      RTPTone.LOOPBACK, RTPSessionAddress.ANY_PORT);
	assertEquals(1, mgr.startSession(any, 1, null));
	int port = mgr.getLocalSessionAddress().getDataPort();
	int control = mgr.getLocalSessionAddress().getControlPort();

	// sequence 0 1 2 2 4 3: one duplicate, one misordered, none lost; then a bad packet
	byte[][] p = RTPTone.packets(0.1);
	// At 160 bytes per 20 ms packet, 0.1 s gives p[0]..p[4]. Seven datagrams go out: six RTP
	// packets (p[2] twice, p[3] after p[4]) and one of three bytes, too short for a 12-byte RTP
	// header. Hence five processed, one duplicate and one misordered for the source, and six
	// packets plus one bad for the session.
	RTPTone.send(port, new byte[][] { p[0], p[1], p[2], p[2], p[4], p[3], new byte[] { 1, 2, 3 } });
	await(NewRecvStreamEvent.class);
	// The cast expects the new-stream event to be the first one recorded; before any RTCP arrives,
	// the stream has no participant.
	assertNull(((NewRecvStreamEvent)events.elementAt(0)).getParticipant());
	// The SDES carries the data's SSRC, so its CNAME yields a participant, and the existing stream
	// is then mapped to it.
	RTPTone.send(control, new byte[][] { RTPTone.sdes("sender@test") });
	await(NewParticipantEvent.class);
	await(RecvStreamMappedEvent.class);

	Vector remote = mgr.getRemoteParticipants();
	assertEquals(1, remote.size());
	RTPParticipant sender = (RTPParticipant)remote.elementAt(0);
	assertEquals("sender@test", sender.getCNAME());
	// The sender has sent data, so it counts as active and none as passive; all participants are
	// the sender plus the local one.
	assertEquals(remote, mgr.getActiveParticipants());
	assertEquals(0, mgr.getPassiveParticipants().size());
	assertEquals(2, mgr.getAllParticipants().size());
	RTPRecvStream stream = (RTPRecvStream)mgr.getRecvStreams().elementAt(0);
	assertSame(stream, mgr.getStream(RTPTone.SSRC));
	assertSame(sender, stream.getParticipant());
	assertEquals("rtp.audio", stream.getDataSource().getContentType());
	RTPReceptionStats s = stream.getSourceReceptionStats();
	assertEquals(5, s.getPDUProcessed());
	assertEquals(1, s.getPDUMisOrd());
	assertEquals(1, s.getPDUDuplicate());
	assertEquals(0, s.getPDUlost());
	GlobalReceptionStats g = mgr.getGlobalReceptionStats();
	assertEquals(6, g.getPacketsRecd());
	assertEquals(1, g.getBadRTPkts());
	assertEquals(1, g.getRTCPRecd());

	// the same SSRC from another address collides
	try (DatagramSocket other = new DatagramSocket(new InetSocketAddress(RTPTone.LOOPBACK, 0))) {
	    other.send(new java.net.DatagramPacket(p[4], p[4].length, RTPTone.LOOPBACK, port));
	}
	await(RemoteCollisionEvent.class);
	// g was fetched before the collision, so this expects that same object to show the later
	// count.
	assertEquals(1, g.getRemoteColls());

	mgr.closeSession("done");
	// Rebinding the data and control ports succeeds only if closeSession released them; otherwise
	// the constructor throws.
	new DatagramSocket(new InetSocketAddress(RTPTone.LOOPBACK, port)).close();
	new DatagramSocket(new InetSocketAddress(RTPTone.LOOPBACK, control)).close();
    }

    /**
     * CSRCs, a header extension and padding are cut from the payload; the unit handed to the
     * source's stream holds time, marker, type, header length, size and payload in the layout
     * that the streaming source nodes read.
     */
    @Test(timeout = 20000)
    public void unitOfAFullHeader() throws Exception {
	RTPSessionMgr mgr = new RTPSessionMgr();
	mgr.addRecvStreamListener(new RTPRecvStreamListener() {
	    public void update(RTPRecvStreamEvent e) { events.addElement(e); }
	});
	mgr.startSession(new RTPSessionAddress(RTPTone.LOOPBACK, RTPSessionAddress.ANY_PORT,
					       RTPTone.LOOPBACK, RTPSessionAddress.ANY_PORT), 1, null);
	int port = mgr.getLocalSessionAddress().getDataPort();
	RTPTone.send(port, new byte[][] { RTPTone.packets(0.02)[0] });
	await(NewRecvStreamEvent.class);
	PushSourceStream in = ((javax.media.protocol.PushDataSource)((RTPRecvStream)mgr.getRecvStreams().elementAt(0)).getDataSource()).getStreams()[0];
	final byte[][] unit = new byte[1][];
	// Set after the first packet made the stream, so it captures the unit of the packet sent
	// below, reading one minimum transfer size.
	in.setTransferHandler(new SourceTransferHandler() {
	    public void transferData(PushSourceStream s) {
		byte[] b = new byte[s.getMinimumTransferSize()];
		s.read(b, 0, b.length);
		unit[0] = b;
	    }
	});
	byte[] payload = { 1, 2, 3, 4, 5 };
	// After the 12-byte header: two CSRCs, a one-word header extension, the five payload bytes,
	// then three padding bytes whose last byte is their count. That is 8 + 8 + 5 + 3 = 24 bytes.
	byte[] rest = { 0, 0, 0, 1, 0, 0, 0, 2,   0x10, 0, 0, 1, 9, 9, 9, 9,   1, 2, 3, 4, 5,   0, 0, 3 };
	// rtp writes its first number as the second header byte, so 0x80 sets the marker with payload
	// type 0; sequence 1, timestamp 160.
	byte[] p = RTPTone.rtp(0x80, 1, 160, RTPTone.SSRC, rest, 0, rest.length);
	// Version 2 with the padding and extension bits set and a CSRC count of 2, matching rest.
	p[0] = (byte)0xb2;
	RTPTone.send(port, new byte[][] { p });
	for (int i = 0; i < 100 && unit[0] == null; i++)
	    Thread.sleep(20);
	DataInputStream d = new DataInputStream(new ByteArrayInputStream(unit[0]));
	// Timestamp 160 at 8000 Hz is 0.02 s, expected as 20,000,000. Then come marker 1, type 0,
	// header length 0 and size 5.
	assertEquals(20000000L, d.readLong());
	assertEquals(1, d.readInt());
	assertEquals(0, d.readInt());
	assertEquals(0, d.readInt());
	assertEquals(5, d.readInt());
	byte[] got = new byte[5];
	d.readFully(got);
	assertArrayEquals(payload, got);
	assertEquals(0, d.available());
	mgr.closeSession("done");
    }

    /**
     * A packet handed to the demultiplexer on its own reaches the depacketizer of its source.
     */
    @Test(timeout = 20000)
    public void demultiplexerDepacketizesAPacketOnItsOwn() throws Exception {
	SSRCCache cache = new SSRCCache();
	final Vector units = new Vector();
	// lookup must create the entry in an empty cache, since its field is set at once; get at the
	// end finds that same entry.
	cache.lookup(RTPTone.SSRC).dePacketizer = new DePacketizer(new DePacketizedDataHandler() {
	    public void transferData(DePacketizedObject o) { units.addElement(o); }
	}, 8000);
	RTPPacket p = new RTPPacket();
	p.data = RTPTone.packets(0.02)[0];
	p.length = p.data.length;
	p.ssrc = RTPTone.SSRC;
	p.payloadoffset = 12;
	p.payloadlength = 160;
	new RTPDemultiplexer(cache).demuxpayload((Packet)p);
	assertEquals(1, units.size());
	// 24 is the unit header read in the second test: one 8-byte time and four 4-byte ints, ahead
	// of the 160 payload bytes.
	assertEquals(24 + 160, ((DePacketizedObject)units.elementAt(0)).getSize());
	// Payload type 0, taken from the packet's second header byte.
	assertEquals(0, cache.get(RTPTone.SSRC).payloadType);
    }
}
