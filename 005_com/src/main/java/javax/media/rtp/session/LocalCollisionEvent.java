package javax.media.rtp.session;

/**
 * Reports the fact that we've detected that another production application's
 * choice of SSRC collided with choice of our production application's choice.
 * According to RFC 1889, we should try to change it.
 *
 */
public class LocalCollisionEvent extends RTPSessionEvent
{
    /**
     * Reports the receive stream that is experiencing the collision.
     *
     */
    private RTPRecvStream recvStream;

    /**
     * Reports our session data manager's new SSRC number, should we decide
     * to try changing it.
     *
     */
    private long newSSRC;

    /**
     * newSSRC1 is stored as given. A long holds the unsigned 32-bit SSRC range, 0 to 4294967295,
     * which a Java int cannot.
     */
    public
    LocalCollisionEvent(RTPSessionManager from, RTPRecvStream rtprecvstream, long newSSRC1)
    {
	super(from);
	// The stream and SSRC are kept by value and by reference exactly as passed, with no null
	// check.
	recvStream = rtprecvstream;
	newSSRC = newSSRC1;
    }

    /**
     * Reports the receive stream that is experiencing the collision.
     *
     */
    public RTPRecvStream getRecvStream()
    {
	return recvStream;
    }

    /**
     * Reports our session data manager's new SSRC number, should we decide
     * to try changing it.
     *
     */
    public long getNewSSRC()
    {
	return newSSRC;
    }

}
