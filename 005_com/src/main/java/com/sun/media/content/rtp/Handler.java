/*
 * Resolves an RTP locator to a session manager, reusing one already registered for the same
 * session address. createRTPSM parses the locator, resolves its host and pairs the port with port
 * + 1 in a session address, storing both locator and manager in fields. getSource then asks that
 * manager for the data source matching the stored locator, so it only works after createRTPSM.
 */
package com.sun.media.content.rtp;

import com.sun.media.content.rtpraw.RTPHandler;
import com.sun.media.rtp.RTPPSM.RTPSessionMgr;
import com.sun.media.rtp.RTPPSM.RTPSessionMgrList;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.media.MediaLocator;
import javax.media.protocol.DataSource;
import javax.media.rtp.MalformedRTPMRLException;
import javax.media.rtp.RTPMediaLocator;
import javax.media.rtp.session.RTPSessionAddress;

public class Handler extends RTPHandler {
    RTPMediaLocator rtpmrl;
    RTPSessionMgr mgr;

    public RTPSessionMgr createRTPSM(DataSource source) 
	throws java.io.IOException {
	InetAddress destaddr = null;
	MediaLocator mrl = source.getLocator();

	try {
	    rtpmrl = new RTPMediaLocator(mrl.toString());
	} catch (MalformedRTPMRLException e) {
	    throw new IOException("RTP MediaLocator is Malformed " + 
				  e.getMessage());
	}
 
	try {
	    destaddr = InetAddress.getByName(rtpmrl.getSessionAddress());
	} catch (UnknownHostException e) {
	    throw new IOException(
			  "RTP MediaLocator has an invalid session address");
	}

	int port = rtpmrl.getSessionPort();

	// A port of -1 means the locator carried no usable port.
	if (port == -1)
	    throw new IOException("RTP MediaLocator has an invalid session port");

	// Create a new session, or add to an existing session
	RTPSessionAddress destaddress = 
	    new RTPSessionAddress(destaddr, port,
				  destaddr, port + 1);
	
	// Check if a RTPSM has already been created for the destaddress
	mgr = RTPSessionMgrList.getRTPSM(destaddress);

	// A new manager is registered so later locators for the same address reuse it; the cast
	// requires the RTP DataSource type.
	if (mgr == null) {
	    mgr = new RTPSessionMgr((com.sun.media.protocol.rtp.DataSource)source);
	    RTPSessionMgrList.addRTPSM(mgr);
	} else {
	    // RTPSM already created, add MRL for this ssrc 
	    mgr.addMRL(rtpmrl);
	}
	return mgr;
    }

    public DataSource getSource() {
	return mgr.getDataSource(rtpmrl);
    }


}
