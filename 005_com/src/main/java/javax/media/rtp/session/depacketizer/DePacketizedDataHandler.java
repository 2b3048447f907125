package javax.media.rtp.session.depacketizer;

/**
 * Takes the media units a depacketizer makes of a stream's RTP packets.
 */
public
interface DePacketizedDataHandler
{
	public void
	transferData( DePacketizedObject data );
}
