package javax.media.rtp.session;

/**
 * Values are returned as long so that unsigned 32-bit report fields fit. Fraction lost is 8-bit
 * fixed point: 64 means 64/256, a quarter. For the extended sequence number, 2 cycles and sequence
 * 5 give 2*65536+5 = 131077.
 */
public
interface RTCPFeedback
{

	/**
	 * This is the SSRC synchronization source identifier that this
	 * feedback reports on.
	 * @return Get the 32 bits SSRC value that we are reporting on. 
	 */
	public long    
	getSSRC();

	/**
	 * This is the fraction of RTP data packets from source SourceIdentifier()
	 * lost since the previous reception reporting interval
	 * @return The fraction lost
	 */
	public int	   
	getFractionLost();

	/**
	 * This is the total number of RTP data packets from source SourceIdentifier() that have been
	 * lost since thebeginning of reception.  This number is defined to be the number of packets
	 * expected, less the number of packets actually received, where the number of packets
	 * received includes any which are late or duplicates.  Thus packets that arrive late are not counted as lost,
	 * and the loss may be negative if there are duplicates.
	 */
	public long    
	getNumLost();

	/**
	 * For receiver reports.  The low 16 bits contain the state sequence number.  The high
	 * 16 bits extend that with the number of sequence number cycles.
	 * @return The seq number used to validate consistency amongst sender and rec.
	 */
	public long    
	getXtndSeqNum();

	/**
	 * This 32 bits value is the estimate statistical variance of the RTP data packet
	 * interarrival time 
	 * @return The 32 bits value
	 */
	public long    
	getJitter();

	/**
	 * LSR (last SR) timestamp.
	 */
	public long    
	getLSR();

	/**
	 * DLSR (delay since last SR);
	 */
	public long    
	getDLSR();

}
