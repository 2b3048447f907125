package com.sun.media.rtp.RTPPSM;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The sources of a session by SSRC, the session's own (ourssrc) aside, and the clock rate of
 * each payload type.
 */
public class SSRCCache
{
    public synchronized SSRCInfo get(long ssrc)
    {
	return (SSRCInfo)sources.get(new Long(ssrc));
    }

    public synchronized SSRCInfo lookup(long ssrc)
    {
	SSRCInfo info = get(ssrc);
	if (info == null)
	    sources.put(new Long(ssrc), info = new SSRCInfo(ssrc));
	return info;
    }

    public synchronized Vector getAll()
    {
	return new Vector(sources.values());
    }

    public int [] clockrate = new int[128];
    public SSRCInfo ourssrc;
    private Hashtable sources = new Hashtable();
}
