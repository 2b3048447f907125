package com.sun.media.jmc;

/**
 * Thrown if media is not supported.
 * 
 */
public class MediaUnsupportedException extends MediaException {

    /**
     * Default detail message, used by the no-argument and cause-only constructors.
     */
    private static final String msg = "The media is not supported";

    /**
     * Constructs a MediaUnsupportedException with the default detail message.
     */
    public MediaUnsupportedException() {
        super(msg);
    }

    /**
     * Constructs a MediaUnsupportedException with the specified detail message.
     * 
     * @param message
     *            message
     */
    public MediaUnsupportedException(String message) {
        super(message);
    }

    /**
     * Constructs a MediaUnsupportedException with the specified cause and a
     * detail message.
     * 
     * @param cause
     *            Throwable cause
     */
    public MediaUnsupportedException(Throwable cause) {
        // The cause-only form passes the fixed default message alongside the cause rather than
        // taking any text from the cause.
        super(msg, cause);
    }

    /**
     * Constructs a MediaUnsupportedException with the specified detail message
     * and cause.
     * 
     * @param message
     *            message
     * @param cause
     *            Throwable cause
     */
    public MediaUnsupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
