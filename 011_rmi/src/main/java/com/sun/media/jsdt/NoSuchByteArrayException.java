package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class NoSuchByteArrayException extends Exception {

    public NoSuchByteArrayException(String message) {
        super(message);
    }
}
