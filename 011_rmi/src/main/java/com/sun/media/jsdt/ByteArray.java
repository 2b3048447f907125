package com.sun.media.jsdt;

/**
 * A named shared value of a session.
 */
public interface ByteArray {

    String getName();

    byte[] getValueAsBytes();
}
