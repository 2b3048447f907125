package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchTokenException extends Exception {

    public NoSuchTokenException(String message) {
        super(message);
    }
}
