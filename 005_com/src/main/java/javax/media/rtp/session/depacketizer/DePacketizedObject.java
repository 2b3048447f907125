package javax.media.rtp.session.depacketizer;

import java.nio.ByteBuffer;

/**
 * One depacketized media unit. toByteStream writes the layout that the streaming source nodes
 * read back: the presentation time in nanoseconds (8 bytes), then as 4-byte ints the marker, the
 * payload type, the payload header's length in bytes and the payload's size, then the payload
 * header's ints and the payload; all big-endian.
 */
public
class DePacketizedObject
{
	private long timestamp;

	private int marker;

	private int payloadType;

	private int[] header;

	private byte[] payload;

	private int offset;

	private int length;

	public
	DePacketizedObject( long timestamp, int marker, int payloadType, int[] header,
			    byte[] payload, int offset, int length )
	{
		this.timestamp = timestamp;
		this.marker = marker;
		this.payloadType = payloadType;
		this.header = header;
		this.payload = payload;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * The bytes toByteStream writes.
	 */
	public int
	getSize()
	{
		return 24 + 4 * header.length + length;
	}

	/**
	 * Writes the object into buf from offset, at most length bytes of it.
	 */
	public void
	toByteStream( byte[] buf, int offset, int length )
	{
		ByteBuffer b = ByteBuffer.allocate( getSize() );
		b.putLong( timestamp ).putInt( marker ).putInt( payloadType )
			.putInt( 4 * header.length ).putInt( this.length );
		for ( int i = 0; i < header.length; i++ )
			b.putInt( header[i] );
		b.put( payload, this.offset, this.length );
		System.arraycopy( b.array(), 0, buf, offset, Math.min( length, getSize() ) );
	}
}
