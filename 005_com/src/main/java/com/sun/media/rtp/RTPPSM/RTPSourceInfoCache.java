package com.sun.media.rtp.RTPPSM;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The remote participants of a session by CNAME.
 */
public class RTPSourceInfoCache
{
    public RTPSourceInfoCache(SSRCCache ssrccache)
    {
	this.ssrccache = ssrccache;
    }

    /**
     * The participant of the CNAME, or null.
     */
    public synchronized RTPSourceInfo get(String cname)
    {
	return (RTPSourceInfo)infos.get(cname);
    }

    public synchronized void add(RTPSourceInfo info)
    {
	infos.put(info.getCNAME(), info);
    }

    public synchronized Vector getAll()
    {
	return new Vector(infos.values());
    }

    public SSRCCache ssrccache;
    private Hashtable infos = new Hashtable();
}
