package com.sun.media.protocol.rtp;

import com.sun.media.protocol.StreamingMediaSource;
import com.sun.media.rtp.RTPPSM.HandlerStream;
import com.sun.media.rtp.RTPPSM.RTPSessionMgr;

import javax.media.Controller;
import javax.media.Player;
import javax.media.protocol.PushSourceStream;
import javax.media.rtp.RTPControl;

/**
 * The source of an rtp:// locator, whose content type "rtp" picks the handler that makes the
 * session; and the source of one medium of a session (content type "rtp.audio", "rtp.video"),
 * whose one stream carries the depacketized units of its sources to the player.
 */
public class DataSource extends StreamingMediaSource {
    private RTPSessionMgr mgr;
    private Player player;
    private javax.media.protocol.DataSource child;
    private RTPControl control;
    private String contentType;
    private HandlerStream stream = new HandlerStream();

    public void setContentType(String type) {
	contentType = type;
    }

    public String getContentType() {
	return contentType != null ? contentType : "rtp";
    }

    public RTPSessionMgr getMgr() {
	return mgr;
    }

    public void setMgr(RTPSessionMgr mgr) {
	this.mgr = mgr;
    }

    public void setPlayer(Player player) {
	this.player = player;
    }

    /**
     * Whether the player of this source is started.
     */
    public boolean isStarted() {
	return player != null && player.getState() == Controller.Started;
    }

    public void setChild(javax.media.protocol.DataSource source) {
	child = source;
    }

    public void setControl(RTPControl control) {
	this.control = control;
    }

    public Object getControl(String controlType) {
	return "javax.media.rtp.RTPControl".equals(controlType) ? control : null;
    }

    public PushSourceStream[] getStreams() {
	return new PushSourceStream[] { stream };
    }

    public int read(int streamNumber, byte[] bytes, int offset, int bytesToRead) {
	return stream.read(bytes, offset, bytesToRead);
    }

    /**
     * Ends the session of this source, and of its child's.
     */
    public void disconnect() {
	if (mgr != null)
	    mgr.closeSession("disconnected");
	if (child != null)
	    child.disconnect();
    }
}
