package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchListenerException extends Exception {

    public NoSuchListenerException(String message) {
        super(message);
    }
}
