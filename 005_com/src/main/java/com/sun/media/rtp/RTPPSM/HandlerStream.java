/*
 * Turns depacketized objects into a push stream. transferData stores the latest object and its
 * size, then tells the transfer handler, which is expected to call read back. read copies that
 * object's bytes into the caller's buffer. Only one object is held at a time, and each new
 * transferData replaces it.
 */
package com.sun.media.rtp.RTPPSM;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushSourceStream;
import javax.media.protocol.SourceTransferHandler;
import javax.media.rtp.session.depacketizer.DePacketizedDataHandler;
import javax.media.rtp.session.depacketizer.DePacketizedObject;

public class HandlerStream implements DePacketizedDataHandler, PushSourceStream
{
    public void transferData(DePacketizedObject data)
    {
	this.data = data;
	transfersize = data.getSize();
        // Without a handler, the object is still stored, but nothing is notified.
        if (transferhandler!=null)
        {
	    transferhandler.transferData(this);
	}	
    }

    public int getMinimumTransferSize()
    {
	// Reports the size of the last object, so the handler can size its buffer for the coming read.
	return transfersize;
    }

    public void setTransferHandler(SourceTransferHandler transferHandler)
    {
        transferhandler = transferHandler;
    }

    // The rest are not implemented.
    public ContentDescriptor getContentDescriptor()
    {
	return descriptor;
    }

    public long getContentLength()
    {
	return LENGTH_UNKNOWN;
    }

    public boolean endOfStream()
    {
	return false;
    }

    public Object [] getControls()
    {
	return new Object [0];
    }

    public Object getControl(String type)
    {
	return null;
    }

    public int read(byte [] buf, int offset, int length)
    {
	data.toByteStream(buf, offset, length);
	// Returns the stored object size whatever length was passed.
	return transfersize;
	    
    }

    private DePacketizedObject data;
    SourceTransferHandler transferhandler;
    ContentDescriptor descriptor;
    int transfersize;
}
