package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class ClientNotGrabbingException extends Exception {

    public ClientNotGrabbingException(String message) {
        super(message);
    }
}
