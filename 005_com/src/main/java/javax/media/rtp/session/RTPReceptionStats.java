package javax.media.rtp.session;

/**
 * 
 * The actual values of the fields are reset by initSession() or closeSession()
 * method of thes RTPSessionManager.
 */
public
interface	RTPReceptionStats
{

	/**
	 * Get the count of RTP data packets from source SenderIdentifier() that have been lost
	 * @return The number pkt that have been lost
	 */
	public 
	int getPDUlost() ;


	/**
	 * Get the count of total RTP data packets from source SenderIdentifier() that have been
	 * proceessed by this package.
	 * @return The number of pkt processed
	 */
	public 
	int getPDUProcessed() ; 
	

	/**
	 * Get the count of RTP data packets from source SenderIdentifier() that have been
	 * just restored in their original order. If they have not been just restored, the
	 * count will not be incremented.
	 * @return The number of pkt that were out of their original order
	 * @see #getPDUProcessed()
	 */
	public 
	int getPDUMisOrd() ;


	/**
	 * Get the count of RTP data packets from source SenderIdentifier() that have failed the
	 * Header and accouting validation checks and have been internally discarded.
	 */
	public int getPDUInvalid() ;


	/**
	 * Get the count of RTP data packets from source SenderIdentifier() that have been
	 * duplicated.  Duplicates are detected by having the same 16 bit sequence number
	 * plus timestamp mod 2^32 and PT.  This is the long way of having the same RTP
	 * timestamp but is calculated by assuming one epoch of timestamps.
	 * From the RFC 1889, on pkt duplication: "The Sequence number can be used to
	 * distinguish duplicate packet from lost packets."
	 */
	public int getPDUDuplicate();

}
