package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchChannelException extends Exception {

    public NoSuchChannelException(String message) {
        super(message);
    }
}
