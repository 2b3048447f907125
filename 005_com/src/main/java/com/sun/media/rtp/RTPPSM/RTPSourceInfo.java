package com.sun.media.rtp.RTPPSM;

import java.util.Vector;

import javax.media.rtp.session.RTPLocalParticipant;
import javax.media.rtp.session.RTPParticipant;

/**
 * A participant of a session, known by its CNAME, with the sources (SSRCInfo) it sends from; its
 * description is the one of its first source, the session's own for the local participant.
 */
public class RTPSourceInfo implements RTPParticipant
{
    public RTPSourceInfo(String cname, RTPSourceInfoCache cache)
    {
	this.cname = cname;
	sic = cache;
    }

    public Vector getStreams()
    {
	return (Vector)streams.clone();
    }

    public Vector getReports()
    {
	return new Vector();
    }

    public String getCNAME()
    {
	return cname;
    }

    public Vector getSourceDescription()
    {
	Vector v = new Vector();
	SSRCInfo s = this instanceof RTPLocalParticipant ? sic.ssrccache.ourssrc
	    : streams.isEmpty() ? null : (SSRCInfo)streams.firstElement();
	for (int i = 0; s != null && i < s.sdes.length; i++)
	    v.addElement(s.sdes[i]);
	return v;
    }

    String cname;
    RTPSourceInfoCache sic;
    Vector streams = new Vector();
}
