package javax.media.rtp.session;

import javax.media.protocol.DataSource;

/**
 * Low level stream of data received from or sent to the remote participants.
 */
public
interface RTPStream
{
	/**
	 *   Get an abstract representation of the RTPParticipant represented by this RTPStream.
	 */
	public RTPParticipant 
	getParticipant();


	/**
	 *   Get the last RTCP sender report produced on this stream by this ReceiveStream.
	 */
	public RTCPSenderReport 
	getSenderReport();

	/**
	 *   Return the synchronization source identifier for this stream within an RTP session.
	 * @return Get the 32 bits SSRC value that we are reporting on. 
	 */
	public long 
	getSSRC();



	/**
	 * Get the DataSource associated with this stream.
	 */
	public DataSource	
	getDataSource();


}
