package com.sun.media.content.streaming.video;

import static org.junit.Assert.*;

import com.sun.media.format.video.RGBFormat;
import com.sun.media.rtp.RTPPSM.RTPSessionMgrList;
import com.sun.media.rtp.RTPPSM.RTPTone;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.rtp.session.RTPSessionAddress;

import org.junit.Test;

/**
 * RTP H.263 packets on loopback reach the video player's decoder, which reads the picture size
 * from them. (The Java H.263 decoder takes whole pictures only; RTP packets need the native one.)
 */
public class RTPVideoTest {
    @Test(timeout = 20000)
    public void sessionFeedsH263ToTheDecoder() throws Exception {
	int port = RTPTone.freePortPair();
	Player p = Manager.createPlayer(new MediaLocator("rtp://127.0.0.1:" + port + "/video"));
	assertEquals(com.sun.media.content.rtp.video.Handler.class, p.getClass());
	RTPTone.startAndWait(p);
	assertNotNull(p.getVisualComponent());
	// RFC 2190 mode A header, then a QCIF picture header
	byte[] h263 = { 0, 0, 0, 0, 0, 0, (byte)0x80, 0, 0x08, 0, 0, 0 };
	byte[][] packets = new byte[3][];
	for (int i = 0; i < packets.length; i++)
	    packets[i] = RTPTone.rtp(34 | 0x80, i, i * 3000, RTPTone.SSRC, h263, 0, h263.length);
	RTPTone.send(port, packets);
	StreamingVideoPlayer player = (StreamingVideoPlayer)p;
	for (int i = 0; i < 100 && !(player.videoDecoder.getOutputPort("VideoOut").getFormat() instanceof RGBFormat
				     && ((RGBFormat)player.videoDecoder.getOutputPort("VideoOut").getFormat()).getWidth() == 176); i++)
	    Thread.sleep(20);
	RGBFormat f = (RGBFormat)player.videoDecoder.getOutputPort("VideoOut").getFormat();
	assertEquals(176, f.getWidth());
	assertEquals(144, f.getHeight());
	assertEquals("RTP H.263", player.videoSourceNode.getDescriptionControl().getValue());
	RTPSessionAddress address = new RTPSessionAddress(RTPTone.LOOPBACK, port, RTPTone.LOOPBACK, port + 1);
	assertEquals(1, RTPSessionMgrList.getRTPSM(address).getRecvStreams().size());
	p.close();
	assertNull(RTPSessionMgrList.getRTPSM(address));
    }
}
