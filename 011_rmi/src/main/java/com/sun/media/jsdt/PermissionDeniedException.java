package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class PermissionDeniedException extends Exception {

    public PermissionDeniedException(String message) {
        super(message);
    }
}
