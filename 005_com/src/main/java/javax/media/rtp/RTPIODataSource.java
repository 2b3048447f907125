package javax.media.rtp;

import java.io.IOException;

import javax.media.protocol.DataSource;
import javax.media.protocol.PushDataSource;
import javax.media.protocol.PushSourceStream;

/**
 * Raw RTP from an application's own transport: each push of the input stream is one RTP
 * packet, which the session manager reads. Its content type, such as "rtpraw.audio", picks the
 * handler that makes the session and hands on the child source of the depacketized media.
 */
public
class RTPIODataSource
	extends
	    PushDataSource
{
	private PushSourceStream inputStream;

	private String contentType;

	private DataSource child;

	public void
	setInputStream( PushSourceStream in )
	{
		inputStream = in;
	}

	public void
	setContentType( String type )
	{
		contentType = type;
	}

	public
	String getContentType()
	{
		return contentType;
	}

	/**
	 * The source of the depacketized media; starting and stopping this source starts and stops it.
	 */
	public void
	setChild( DataSource source )
	{
		child = source;
	}

	public
	PushSourceStream[] getStreams()
	{
		return new PushSourceStream[] { inputStream };
	}

	public void
	connect()
	{
	}

	public void
	disconnect()
	{
		if ( child != null )
			child.disconnect();
	}

	public void
	start() throws IOException
	{
		if ( child != null )
			child.start();
	}

	public void
	stop() throws IOException
	{
		if ( child != null )
			child.stop();
	}
}
