package javax.media.rtp.session;

/**
 * Reports the fact that we've detected that another application on a differnet
 * machine is using the same SSRC as that of our production application.
 * According to RFC 1889, we should try to change it.
 *
 */
public class RemoteCollisionEvent extends RTPRemoteEvent
{
    /**
     * Reports the newly detected SSRC number that is in conflict with that
     * which is used by our production application.
     *
     */
    private long collidingSSRC;

    /**
     * ssrc is the colliding remote identifier, not a replacement, unlike LocalCollisionEvent,
     * which carries a new SSRC. It is stored as long to hold the unsigned 32-bit range.
     */
    public
    RemoteCollisionEvent(RTPSessionManager from, long ssrc)
    {
	super(from);

	collidingSSRC = ssrc;
    }

    /**
     * Reports the newly detected SSRC number that is in conflict with that
     * which is used by our production application.
     * @return Get the SSRC value that we are reporting on. 
     */
    public long getSSRC()
    {
	return collidingSSRC;
    }

}
