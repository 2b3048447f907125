package com.sun.media.content;

/**
 * Thrown if an invalid track id is used.
 */

public class InvalidTrackIDException extends Exception 
{
    /**
     * Creates the exception with no detail message.
     */
    public InvalidTrackIDException() 
    {
        super();
    }

    /**
     * msg becomes the detail message.
     */
    public InvalidTrackIDException(String msg)
    {
	super(msg);
    }

}
