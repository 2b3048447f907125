package javax.media.rtp.session;

/** 
 * Thrown when you pass an invalid address to the method initSession()
 * or startSession()
 */
public
class InvalidSessionAddressException 
	extends
	    RTPSessionManagerException
{

	/**
	 * Public constructor used for Exception propagation.
	 * Identical to new RTPSessionManagerException().
	 */
	public
	InvalidSessionAddressException()
	{
	}

    /**
     * Constructs a new InvalidSessionAddressException object with String parameter for Exception
     *
     * @param   reason     Message associated with Exception
     */
    public
    InvalidSessionAddressException(String reason)
    {
	// The reason is passed up through RTPSessionManagerException to Exception and becomes
	// getMessage(). The no-argument constructor leaves the message null.
	super( reason );
    }
}
