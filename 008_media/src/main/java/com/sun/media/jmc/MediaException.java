package com.sun.media.jmc;

/**
 * Base of the media exceptions. Unchecked, since peers and controls throw it where no
 * <code>throws</code> clause is declared.
 */
public class MediaException extends RuntimeException {

    public MediaException(String message) {
        super(message);
    }

    public MediaException(String message, Throwable cause) {
        super(message, cause);
    }
}
