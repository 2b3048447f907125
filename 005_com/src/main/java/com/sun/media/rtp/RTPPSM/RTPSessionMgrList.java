package com.sun.media.rtp.RTPPSM;

import java.util.Vector;

import javax.media.rtp.session.RTPSessionAddress;

/**
 * The session managers that players share, one per session address; a closed session leaves.
 */
public class RTPSessionMgrList
{
    public static synchronized RTPSessionMgr getRTPSM(RTPSessionAddress address)
    {
	for (int i = 0; i < list.size(); i++)
	    if (address.equals(((RTPSessionMgr)list.elementAt(i)).getSessionAddress()))
		return (RTPSessionMgr)list.elementAt(i);
	return null;
    }

    public static synchronized void addRTPSM(RTPSessionMgr mgr)
    {
	list.addElement(mgr);
    }

    public static synchronized void removeRTPSM(RTPSessionMgr mgr)
    {
	list.removeElement(mgr);
    }

    private static Vector list = new Vector();
}
