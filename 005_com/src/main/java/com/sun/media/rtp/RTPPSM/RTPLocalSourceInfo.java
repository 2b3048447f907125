/*
 * Local participant built from a cname and a source-info cache; setSourceDescription keeps nothing
 * itself and forwards the descriptions to the cache's ourssrc entry.
 */
package com.sun.media.rtp.RTPPSM;

import javax.media.rtp.session.RTCPSourceDescription;
import javax.media.rtp.session.RTPLocalParticipant;

public class RTPLocalSourceInfo extends RTPSourceInfo
    implements RTPLocalParticipant
{
    public RTPLocalSourceInfo(String cname, RTPSourceInfoCache cache)
    {
	super(cname, cache);
    }

    public void setSourceDescription(RTCPSourceDescription [] sdes)
    {
        sic.ssrccache.ourssrc.setSourceDescription(sdes);
    }

}
