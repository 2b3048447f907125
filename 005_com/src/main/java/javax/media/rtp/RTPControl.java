package javax.media.rtp;

import javax.media.rtp.session.GlobalReceptionStats;
import javax.media.rtp.session.RTPReceptionStats;

/**
 * Holds the control 
 * and monitoring information relevant to a stream.
 */
public
interface RTPControl
{

	/**
	 * Add an encoding in the list of available encoding
	 * @param be instance of encoding's class
	 */
	void
	addEncoding( BaseEncodingInfo be );

	/**
	 * Set the size for both the RTP packet that we send out and the 
	 * RTCP's.
	 * @param sizeRTPPkt
	 * @param sizeRTCPPkt
	 */
	void
	setRTPInfo( int sizeRTPPkt, int sizeRTCPPkt );

	/**
	 * Return the reception statistics for this stream.
	 * @return A javax.media.rtp.session.RTPReceptionStats instance
	 */
	public RTPReceptionStats
	getReceptionStats();

	/**
	 * Covers every stream in the session: bad packets, collisions and loops. getReceptionStats()
	 * above reports on this stream alone. The session manager exposes the same type through
	 * getGlobalReceptionStats().
	 */
	public GlobalReceptionStats
	getGlobalStats();

	/**
	 * Get the encoding currently used for this stream.
	 * @return An Encoding instance describing the encoding used for the stream
	 */
	public BaseEncodingInfo
	getEncoding();	

	/**
	 * Get all Encodings available for this stream.
	 * @return An array of Encoding instances describing the current encodings available
	 */
	public BaseEncodingInfo[]
	getEncodingList();	

}
