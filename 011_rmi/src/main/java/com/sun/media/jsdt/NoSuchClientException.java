package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchClientException extends Exception {

    public NoSuchClientException(String message) {
        super(message);
    }
}
