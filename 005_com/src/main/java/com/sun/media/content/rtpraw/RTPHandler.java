/*
 * Base for RTP proxies: setSource creates a session manager through createRTPSM, fetches the child
 * source through getSource, links it to the manager, the parent source and the parent's RTP
 * control, then connects it. getDataSource hands that child out afterwards.
 */
package com.sun.media.content.rtpraw;

import com.sun.media.rtp.RTPPSM.RTPSessionMgr;

import java.io.IOException;

import javax.media.MediaProxy;
import javax.media.NoDataSourceException;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPControl;
import javax.media.rtp.RTPIODataSource;

public abstract class RTPHandler implements MediaProxy {
    DataSource newsource;

    public void setSource(DataSource oldsource) throws java.io.IOException {
	RTPSessionMgr sessionmgr = null;

	// create RTPSession
	sessionmgr = createRTPSM(oldsource);

	newsource = getSource();
	
	// With no child, nothing is connected and getDataSource throws NoDataSourceException.
	if (newsource == null) {
	    return;
	}

	// add the new data source's streams to session mgr
	((com.sun.media.protocol.rtp.DataSource)newsource).setMgr(sessionmgr);

	// Either parent type gets the child linked back to it.
	if (oldsource instanceof javax.media.rtp.RTPIODataSource) {
	    ((RTPIODataSource)oldsource).
		setChild((com.sun.media.protocol.rtp.DataSource)newsource);
	} else {	
	    ((com.sun.media.protocol.rtp.DataSource)oldsource).
		setChild((com.sun.media.protocol.rtp.DataSource)newsource);
	}

	//set the RTPControl object
	RTPControl control = 
	    (RTPControl) oldsource.getControl("javax.media.rtp.RTPControl");
	((com.sun.media.protocol.rtp.DataSource)newsource).setControl(control);

	newsource.connect();
    }

    public DataSource getDataSource() 
	throws java.io.IOException, javax.media.NoDataSourceException {
	if (newsource == null)
	    throw new NoDataSourceException();

	return newsource;
    }

    /**
     * createRTPSM runs before getSource, so subclasses can store the manager that getSource reads.
     */
    public abstract RTPSessionMgr createRTPSM(DataSource source) throws IOException;
    public abstract DataSource getSource();
}
