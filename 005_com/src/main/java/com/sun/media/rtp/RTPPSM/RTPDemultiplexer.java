package com.sun.media.rtp.RTPPSM;

import javax.media.rtp.session.io.Packet;
import javax.media.rtp.session.io.RTPPacket;

/**
 * RTPDemultiplexer handles receiving and distributing RTP packets to the
 * proper stream
 */
public class RTPDemultiplexer {
    public RTPDemultiplexer(SSRCCache cache) {
	this.cache = cache;
    }

    public String consumerString() {
	return "RTP DeMultiplexer";
    }

    public void demuxpayload(Packet p) {
	demuxpayload(new SourceRTPPacket((RTPPacket) p, cache.lookup(((RTPPacket) p).ssrc)));
    }

    // record the packet's payload type and hand it to the source's depacketizer
    public void demuxpayload(SourceRTPPacket sp) {
	SSRCInfo ssrc = sp.ssrcinfo;
	RTPPacket p = sp.p;

	// Compared before overwriting, since the check needs the previous type; each packet that
	// changes it counts once.
	if (p.payloadType != ssrc.payloadType) {
	    stats.update(14, 1);
	}
	ssrc.payloadType = p.payloadType;

	// Without a depacketizer the packet is dropped, though its payload type is still recorded.
	if (ssrc.dePacketizer != null) {
	    ssrc.dePacketizer.depacketize(p);
	}
    }

    public OverallStats stats = OverallStats.defaultstats;
    private SSRCCache cache;
}
