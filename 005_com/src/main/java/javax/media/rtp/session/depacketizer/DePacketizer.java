package javax.media.rtp.session.depacketizer;

import javax.media.Time;
import javax.media.rtp.session.io.RTPPacket;

/**
 * Makes one media unit of each RTP packet of a stream and hands it to the stream's handler. The
 * payload header of the video payloads (JPEG 8 bytes, H.261 4, H.263 4, 8 or 12 by its mode) is
 * split off as ints; the RTP timestamp becomes nanoseconds since the stream's first packet, at
 * the clock rate of its encoding.
 */
public
class DePacketizer
{
	private DePacketizedDataHandler handler;

	private int clockrate;

	private long first = -1;

	public
	DePacketizer( DePacketizedDataHandler handler, int clockrate )
	{
		this.handler = handler;
		this.clockrate = clockrate;
	}

	public void
	depacketize( RTPPacket p )
	{
		int hdrlen = 0;
		if ( p.payloadType == 26 )
			hdrlen = 8;
		else if ( p.payloadType == 31 )
			hdrlen = 4;
		else if ( p.payloadType == 34 && p.payloadlength > 0 )
			hdrlen = ( p.data[p.payloadoffset] & 0x80 ) == 0 ? 4
				: ( p.data[p.payloadoffset] & 0x40 ) == 0 ? 8 : 12;
		if ( hdrlen > p.payloadlength )
			return;
		int[] header = new int[hdrlen / 4];
		for ( int i = 0; i < header.length; i++ ) {
			int o = p.payloadoffset + 4 * i;
			header[i] = ( ( p.data[o] & 0xff ) << 24 ) | ( ( p.data[o + 1] & 0xff ) << 16 )
				| ( ( p.data[o + 2] & 0xff ) << 8 ) | ( p.data[o + 3] & 0xff );
		}
		if ( first < 0 )
			first = p.timestamp;
		long time = clockrate > 0 ? ( ( p.timestamp - first ) & 0xffffffffL ) * Time.ONE_SECOND / clockrate : 0;
		handler.transferData( new DePacketizedObject( time, p.marker ? 1 : 0, p.payloadType, header,
			p.data, p.payloadoffset + hdrlen, p.payloadlength - hdrlen ) );
	}
}
