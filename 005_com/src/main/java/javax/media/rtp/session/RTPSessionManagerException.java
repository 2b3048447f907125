package javax.media.rtp.session;

/** 
 * Base class of the Session Manager exceptions.
 */
public
class RTPSessionManagerException 
	extends
	    Exception
{
	/**
	* Public constructor used by RTPSessionManagerException propagations.
	*/	
	public
	RTPSessionManagerException()
	{
	}

    /**
     * Constructs a new RTPSessionManagerException object with String parameter for Exception
     *
     * @param   reason     Message associated with Exception
     */
    public
    RTPSessionManagerException(String reason)
    {
	// Base of InvalidSessionAddressException. The reason becomes getMessage(), which the
	// no-argument constructor leaves null.
	super( reason );
    }
}
