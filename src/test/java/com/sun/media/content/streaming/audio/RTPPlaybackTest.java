/*
 * Plays a mu-law tone sent as RTP through Manager's RTP audio player in two ways: as UDP packets
 * to a loopback session whose manager is looked up by address, and as packets pushed one at a time
 * through a PushSourceStream. Both judge playback by the frame position of the renderer's
 * SourceDataLine, read through reflection. The session test also expects a single new-stream event
 * for the tone's SSRC, and expects the session manager to be gone once the player closes.
 */
package com.sun.media.content.streaming.audio;

import static org.junit.Assert.*;

import com.sun.media.renderer.audio.AudioRenderer;
import com.sun.media.rtp.RTPPSM.RTPSessionMgrList;
import com.sun.media.rtp.RTPPSM.RTPTone;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushSourceStream;
import javax.media.protocol.SourceTransferHandler;
import javax.media.rtp.RTPIODataSource;
import javax.media.rtp.session.NewRecvStreamEvent;
import javax.media.rtp.session.RTPRecvStreamEvent;
import javax.media.rtp.session.RTPRecvStreamListener;
import javax.media.rtp.session.RTPSessionAddress;
import javax.media.rtp.session.RTPSessionManager;
import javax.sound.sampled.SourceDataLine;

import org.junit.Test;

/**
 * RTP packets of a mu-law tone play through Manager's player: from a UDP session on loopback,
 * and from a raw RTP source.
 */
public class RTPPlaybackTest {
    /**
     * The frames the renderer's line has played, once they pass the given count.
     */
    static long played(StreamingAudioPlayer p, long frames) throws Exception {
	// The line field is read through reflection with access forced, and it may still be null
	// before the renderer opens a line.
	Field f = AudioRenderer.class.getDeclaredField("line");
	f.setAccessible(true);
	long played = 0;
	// Polls every 20 ms for at most 150 rounds, about 3 s, stops once the frame count is reached,
	// and returns the last position seen, 0 if no line appeared.
	for (int i = 0; i < 150 && played < frames; i++) {
	    Thread.sleep(20);
	    SourceDataLine line = (SourceDataLine)f.get(p.audioRenderer);
	    if (line != null) {
		// The line must play 8000 Hz 16-bit samples, the decoder's output for the tone.
		assertEquals(8000f, line.getFormat().getSampleRate(), 0f);
		assertEquals(16, line.getFormat().getSampleSizeInBits());
		played = line.getLongFramePosition();
	    }
	}
	return played;
    }

    @Test(timeout = 20000)
    public void sessionPlaysMuLaw() throws Exception {
	int port = RTPTone.freePortPair();
	Player p = Manager.createPlayer(new MediaLocator("rtp://127.0.0.1:" + port + "/audio"));
	assertEquals(com.sun.media.content.rtp.audio.Handler.class, p.getClass());
	// Data on port and control on port + 1 on loopback, the address under which the player's
	// session manager is registered.
	RTPSessionAddress address = new RTPSessionAddress(RTPTone.LOOPBACK, port, RTPTone.LOOPBACK, port + 1);
	RTPSessionManager mgr = RTPSessionMgrList.getRTPSM(address);
	final Vector events = new Vector();
	mgr.addRecvStreamListener(new RTPRecvStreamListener() {
	    public void update(RTPRecvStreamEvent e) {
		events.addElement(e);
	    }
	});
	RTPTone.startAndWait(p);
	RTPTone.send(port, RTPTone.packets(0.4));
	// 1600 frames at 8000 Hz are 0.2 s, half the 0.4 s that was sent.
	assertTrue(played((StreamingAudioPlayer)p, 1600) >= 1600);
	assertEquals(1, events.size());
	assertTrue(events.elementAt(0) instanceof NewRecvStreamEvent);
	assertEquals(RTPTone.SSRC, ((NewRecvStreamEvent)events.elementAt(0)).getRecvStream().getSSRC());
	p.close();
	assertNull(RTPSessionMgrList.getRTPSM(address));
    }

    @Test(timeout = 20000)
    public void rawSourcePlaysMuLaw() throws Exception {
	// One-element arrays let the anonymous stream see the packet and the handler that the test
	// changes.
	final byte[][] packet = new byte[1][];
	final SourceTransferHandler[] handler = new SourceTransferHandler[1];
	PushSourceStream in = new PushSourceStream() {
	    public int read(byte[] buffer, int offset, int length) {
		// Each read hands over the whole current packet and ignores length, so one transferData
		// call delivers one packet.
		System.arraycopy(packet[0], 0, buffer, offset, packet[0].length);
		return packet[0].length;
	    }
	    public int getMinimumTransferSize() { return packet[0].length; }
	    public void setTransferHandler(SourceTransferHandler h) { handler[0] = h; }
	    public ContentDescriptor getContentDescriptor() { return null; }
	    public long getContentLength() { return LENGTH_UNKNOWN; }
	    public boolean endOfStream() { return false; }
	};
	RTPIODataSource source = new RTPIODataSource();
	source.setInputStream(in);
	source.setContentType("rtpraw.audio");
	Player p = Manager.createPlayer(source);
	assertEquals(com.sun.media.content.rtp.audio.Handler.class, p.getClass());
	RTPTone.startAndWait(p);
	byte[][] packets = RTPTone.packets(0.4);
	for (int i = 0; i < packets.length; i++) {
	    packet[0] = packets[i];
	    // packet[0] is set before each call, so the read that the handler makes sees this packet.
	    handler[0].transferData(in);
	}
	assertTrue(played((StreamingAudioPlayer)p, 1600) >= 1600);
	p.close();
    }
}
