package com.sun.media.jmc;

/**
 * Thrown for corrupted media.
 * 
 */
@SuppressWarnings("serial")
public class MediaCorruptedException extends MediaException {

    /**
     * Default detail message, used by the no-argument and cause-only constructors.
     */
    private static final String msg = "The media is currupted";

    /**
     * Constructs a MediaCorruptedException with the default detail message.
     */
    public MediaCorruptedException() {
        super(msg);
    }

    /**
     * Constructs a MediaCorruptedException with the specified detail message.
     * 
     * @param message
     *            message
     */
    public MediaCorruptedException(String message) {
        super(message);
    }

    /**
     * Constructs a MediaCorruptedException with the specified cause and a
     * detail message.
     * 
     * @param cause
     *            Throwable cause
     */
    public MediaCorruptedException(Throwable cause) {
        // The cause-only form passes the fixed default message alongside the cause rather than
        // taking any text from the cause.
        super(msg, cause);
    }

    /**
     * Constructs a MediaCorruptedException with the specified detail message
     * and cause.
     * 
     * @param message
     *            message
     * @param cause
     *            Throwable cause
     */
    public MediaCorruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
