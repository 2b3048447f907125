package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchConsumerException extends Exception {

    public NoSuchConsumerException(String message) {
        super(message);
    }
}
