package javax.media.rtp.session.io;

/**
 * The fixed header fields of an RTP packet (RFC 1889) and where its payload lies in data.
 */
public
class RTPPacket
	extends
	    Packet
{
	public boolean marker;

	public int payloadType;

	public int seqnum;

	public long timestamp;

	public long ssrc;

	public int payloadoffset;

	public int payloadlength;
}
