package com.sun.media.rtp.RTPPSM;

import java.net.SocketAddress;

import javax.media.protocol.DataSource;
import javax.media.rtp.session.RTCPSenderReport;
import javax.media.rtp.session.RTCPSourceDescription;
import javax.media.rtp.session.RTPParticipant;
import javax.media.rtp.session.RTPReceptionStats;
import javax.media.rtp.session.RTPRecvStream;
import javax.media.rtp.session.depacketizer.DePacketizer;

/**
 * What a session knows of one synchronization source: its description, its participant once a
 * CNAME names it, and, once its RTP packets come, the receive stream with its counts by
 * sequence number.
 */
public class SSRCInfo implements RTPRecvStream, RTPReceptionStats
{
    public SSRCInfo(long ssrc)
    {
	this.ssrc = ssrc;
    }

    /**
     * Counts one RTP packet by its sequence number: a repeat of the highest is a duplicate, one
     * below it is misordered (and makes up for one counted lost), a gap above it is lost.
     */
    synchronized void received(int seq)
    {
	int diff = (seq - maxseq) & 0xffff;
	if (processed == 0 || (diff > 0 && diff < 0x8000)) {
	    if (processed > 0)
		lost += diff - 1;
	    maxseq = seq;
	} else if (diff == 0) {
	    duplicate++;
	    return;
	} else {
	    misordered++;
	    lost = Math.max(0, lost - 1);
	}
	processed++;
    }

    public void setSourceDescription(RTCPSourceDescription [] sdes)
    {
	this.sdes = sdes;
    }

    public RTPReceptionStats getSourceReceptionStats() { return this; }
    public RTPParticipant getParticipant() { return participant; }
    public RTCPSenderReport getSenderReport() { return null; }
    public long getSSRC() { return ssrc; }
    public DataSource getDataSource() { return dsource; }

    public int getPDUlost() { return lost; }
    public int getPDUProcessed() { return processed; }
    public int getPDUMisOrd() { return misordered; }
    public int getPDUInvalid() { return 0; }
    public int getPDUDuplicate() { return duplicate; }

    public long ssrc;
    public int payloadType = -1;
    public DePacketizer dePacketizer;
    public RTPSourceInfo participant;
    public DataSource dsource;
    public RTCPSourceDescription [] sdes = new RTCPSourceDescription[0];
    public boolean recvstream;
    public SocketAddress from;
    int maxseq, processed, lost, misordered, duplicate;
}
