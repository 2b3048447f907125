package com.sun.media.rtp.RTPPSM;

import javax.media.rtp.session.io.RTPPacket;

/**
 * An RTP packet with the source it came from.
 */
public class SourceRTPPacket
{
    public SourceRTPPacket(RTPPacket p, SSRCInfo ssrcinfo)
    {
	this.p = p;
	this.ssrcinfo = ssrcinfo;
    }

    public RTPPacket p;
    public SSRCInfo ssrcinfo;
}
