package com.sun.media.jsdt;

/**
 * Thrown by the shared-data toolkit's remote operations.
 */
public class ClientNotReleasedException extends Exception {
}
