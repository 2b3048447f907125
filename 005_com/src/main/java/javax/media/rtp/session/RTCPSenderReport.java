package javax.media.rtp.session;

/**
 * Represents an RTCP sender report.  Each one of the provided methods 
 * retrieves the value of a given field in the 
 * javax.media.rtp.session .RTCPSenderReport packet.
 */
public
interface RTCPSenderReport extends RTCPReport
{
	/**
	 * Get the stream on which the sender report was sent.
	 * @return The RTPStream
	 */
	public 
	RTPStream 
	getStream();

	/**
	 * The number of RTP data packets sent by this publisher object.
	 * @return The number of packets sent
	 */
	public 
	long getSenderPacketCount();

	/**
	 * The total number of payload data octets (i.e., not including header or padding)
	 * transmitted in RTP data packets by the sender SenderIdentifier() since
	 * starting transmission up until the time this SR packet was generated.
	 * @return The total number of octect sent excluding CC overhead
	 */
	public 
	long getSenderByteCount();


	/**
	 * This is the full 64-bit timestamp indicating the wall clock time when this
	 * package was transmited.
	 * @return The Most significant 32 bits value
	 */
	public 
	long getNTPTimeStampMSW();
	/**
	 * @return The Least significant 32 bits value. 
	 * @see #getNTPTimeStampMSW()
	 */
	public 
	long getNTPTimeStampLSW();


	/**
	 * All the RTP data packets that this SSRC is sending have a timestamp.  In order to
	 * pair the NTPTimeStamp() with them, we also send a timestamp which corresponds
	 * to the same instant in time, but in RTP data packet units.  This value is calculated
	 * by taking NTPTimeStampMSW() and NTPTimeStampLSW(), subtracting the NTP
	 * timestamp of the start of the stream or the previous RTCP packet sent (whichever
	 * happened first), converting that difference into RTP units by multiplying it by the 
	 * clock rate, and adding it to the initial RTP time.
	 */
	public 
	long getRTPTimeStamp();

	/**
	 * Get the primary sendder feedback from the senderReport
	 *
	 */
	public RTCPFeedback 
	getSenderFeedback();

}
