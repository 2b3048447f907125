package javax.media.rtp;

/**
 * Offers a single accessor, for the control channel, returned as an RTPIODataSource.
 */
public
interface DataChannel
{

	/**
	 * Get the reference to the "control information channel".
	 */
	RTPIODataSource getControlChannel();

}
