package javax.media.rtp;

/**
 * Signals a malformed rtp mrl.
 */
public
class MalformedRTPMRLException
	extends
	    Exception
{
    /**
     * Constructs a new MalformedRTPMRLException with detail
     * string omitted
     */
    public
    MalformedRTPMRLException()
    {
    }

    /**
     * Constructs a new MalformedRTPMRLException object with detail string
     *
     * @param reason    Reason for exception.
     */
    public
    MalformedRTPMRLException(String reason)
    {
	// The reason is passed to Exception so getMessage() returns it; the no-argument constructor
	// leaves the message null.
	super( reason );
    }

}
