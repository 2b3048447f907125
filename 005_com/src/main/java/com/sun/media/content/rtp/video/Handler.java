/*
 * Video player for RTP streams: setSource lets the superclass accept the source, then registers
 * this player with it; a non-null source of another type fails the cast.
 */
package com.sun.media.content.rtp.video;

import com.sun.media.content.streaming.video.StreamingVideoPlayer;

import javax.media.IncompatibleSourceException;
import javax.media.protocol.DataSource;
import javax.media.protocol.PushDataSource;

public class Handler extends StreamingVideoPlayer {

    public Handler(PushDataSource s) {
	super(s);
    }

    public Handler() {
	super();
    }

    public void setSource(DataSource s)
    throws IncompatibleSourceException {
	super.setSource(s);
	com.sun.media.protocol.rtp.DataSource ds = (com.sun.media.protocol.rtp.DataSource)s;
	if (ds != null)
	    ds.setPlayer(this);
    }
}
