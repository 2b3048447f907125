/*
 * Session-level event whose constructor only hands the originating session manager to RTPEvent.
 */
package javax.media.rtp.session;

/**
 * RTPSessionEvent
 */
public
class RTPSessionEvent extends RTPEvent
{
   /**
    * Constructor.
	*/
    public
    RTPSessionEvent(RTPSessionManager from)
    {
    	super(from);
    }
}
