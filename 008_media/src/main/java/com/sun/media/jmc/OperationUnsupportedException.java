package com.sun.media.jmc;

/**
 * Thrown if operation is not supported.
 * 
 */
public class OperationUnsupportedException extends MediaException {

    /**
     * Default detail message, used by the no-argument and cause-only constructors.
     */
    private static final String msg = "The operation is not supported";

    /**
     * Constructs a OperationUnsupportedException with the default detail
     * message.
     */
    public OperationUnsupportedException() {
        super(msg);
    }

    /**
     * Constructs a OperationUnsupportedException with the specified detail
     * message.
     * 
     * @param message
     *            message
     */
    public OperationUnsupportedException(String message) {
        super(message);
    }

    /**
     * Constructs a OperationUnsupportedException with the specified cause and a
     * detail message.
     * 
     * @param cause
     *            Throwable cause
     */
    public OperationUnsupportedException(Throwable cause) {
        // The cause-only form passes the fixed default message alongside the cause rather than
        // taking any text from the cause.
        super(msg, cause);
    }

    /**
     * Constructs a OperationUnsupportedException with the specified detail
     * message and cause.
     * 
     * @param message
     *            message
     * @param cause
     *            Throwable cause
     */
    public OperationUnsupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
