/*
 * Remote participant type that adds nothing to the behaviour inherited from RTPSourceInfo.
 */
package com.sun.media.rtp.RTPPSM;

import javax.media.rtp.session.RTPRemoteParticipant;

public class RTPRemoteSourceInfo extends RTPSourceInfo
    implements RTPRemoteParticipant
{
    public RTPRemoteSourceInfo(String cname, RTPSourceInfoCache cache)
    {
	super(cname, cache);
    }
}
