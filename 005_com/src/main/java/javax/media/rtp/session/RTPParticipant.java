package javax.media.rtp.session;

import java.util.Vector;

/**
 * Represents a participant in an RTP session.
 */
public
interface RTPParticipant
{
	

	/**
	 * Get a java.util.Vector of RTPStream representations of RTP streams associated with this partipant.
	 */
	public Vector 
	getStreams();

	/**
	 * Get a java.util.Vector of 
	 * javax.media.rtp.session.RTCPReport
	 * representations of RTCP reports.
	 */
	public Vector 
	getReports();

	/**
	 * Get the Canonical Name as defined by RFC 1889.
	 */
	public String 
	getCNAME();

	/**
	 * Non-canonical source description items as defined for RFC 1889,
	 * for instance a software name and version number or a contact address.
	 * @return A java.util.Vector of source description objects. 
	 */
	public Vector	
	getSourceDescription();

}
