package javax.media.rtp.session;

/**
 * RTPRemoteEvent superclass for remote RTP events.
 */
public
class RTPRemoteEvent	extends RTPEvent
{
   /**
    * Constructor for RTPRemoteEvent.
	* @param from The session manager that is the source of the event
	*/
    public 
    RTPRemoteEvent(RTPSessionManager from)
    {
    	// Adds nothing to RTPEvent; report and collision events extend it for RTPRemoteListener.
    	super(from);
    }
}
