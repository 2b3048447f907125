package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class ManagerExistsException extends Exception {

    public ManagerExistsException(String message) {
        super(message);
    }
}
