package com.sun.media.jmc;

/**
 * Thrown if media is currently unavailable
 * 
 */
public class MediaUnavailableException extends MediaException {

    /**
     * Default detail message, used by the no-argument and cause-only constructors.
     */
    private static final String msg = "The media is unavailable";

    /**
     * Constructs a MediaUnavailableException with the default detail message.
     */
    public MediaUnavailableException() {
        super(msg);
    }

    /**
     * Constructs a MediaUnavailableException with the specified detail message.
     * 
     * @param message
     *            message
     */
    public MediaUnavailableException(String message) {
        super(message);
    }

    /**
     * Constructs a MediaUnavailableException with the specified cause and a
     * detail message.
     * 
     * @param cause
     *            Throwable cause
     */
    public MediaUnavailableException(Throwable cause) {
        // The cause-only form passes the fixed default message alongside the cause rather than
        // taking any text from the cause.
        super(msg, cause);
    }

    /**
     * Constructs a MediaUnavailableException with the specified detail message
     * and cause.
     * 
     * @param message
     *            message
     * @param cause
     *            Throwable cause
     */
    public MediaUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
