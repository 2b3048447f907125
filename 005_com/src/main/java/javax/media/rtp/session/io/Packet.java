package javax.media.rtp.session.io;

/**
 * A packet as received: its bytes and their number.
 */
public
class Packet
{
	public byte[] data;

	public int length;
}
