/*
 * Creates a fresh session manager per source with no sharing, then asks it for a data source with
 * a null locator; getSource needs createRTPSM to have run first.
 */
package com.sun.media.content.rtpraw.audio;

import com.sun.media.content.rtpraw.RTPHandler;
import com.sun.media.rtp.RTPPSM.RTPSessionMgr;

import javax.media.protocol.DataSource;
import javax.media.rtp.RTPIODataSource;

public class Handler extends RTPHandler {
    RTPSessionMgr mgr;

    public RTPSessionMgr createRTPSM(DataSource source) {
	mgr = new RTPSessionMgr((RTPIODataSource)source);
	return mgr;
    }

    public DataSource getSource() {
	return mgr.getDataSource(null);
    }
}
