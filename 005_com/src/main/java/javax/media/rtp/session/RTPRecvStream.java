package javax.media.rtp.session;

/**
 * Extends RTPStream with the per-stream statistics accessor.
 */
public
interface RTPRecvStream extends RTPStream
{
	/**
	 * Get the reception Statistics for this stream. Statistics are reset each
	 * time initSession() or closeSession() are called.
	 * @return The reception statistics for this stream
	 * @see RTPReceptionStats
	 */
	public RTPReceptionStats
	getSourceReceptionStats();

}
