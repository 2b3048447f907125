package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchManagerException extends Exception {

    public NoSuchManagerException(String message) {
        super(message);
    }
}
