package com.sun.media.jmc;

/**
 * Thrown if media is inaccessible.
 * 
 */
public class MediaInaccessibleException extends MediaException {

    /**
     * Default detail message, used by the no-argument and cause-only constructors.
     */
    private static final String msg = "The media is inaccessible";

    /**
     * Constructs a MediaInaccessibleException with the default detail message.
     */
    public MediaInaccessibleException() {
        super(msg);
    }

    /**
     * Constructs a MediaInaccessibleException with the specified detail message.
     * 
     * @param message
     *            message
     */
    public MediaInaccessibleException(String message) {
        super(message);
    }

    /**
     * Constructs a MediaInaccessibleException with the specified cause and a
     * detail message.
     * 
     * @param cause
     *            Throwable cause
     */
    public MediaInaccessibleException(Throwable cause) {
        // The cause-only form passes the fixed default message alongside the cause rather than
        // taking any text from the cause.
        super(msg, cause);
    }

    /**
     * Constructs a MediaInaccessibleException with the specified detail message
     * and cause.
     * 
     * @param message
     *            message
     * @param cause
     *            Throwable cause
     */
    public MediaInaccessibleException(String message, Throwable cause) {
        super(message, cause);
    }
}
