package com.sun.media.jsdt;

/**
 * Decides whether a client may act on a byte array.
 */
public interface ByteArrayManager {

    boolean byteArrayRequest(ByteArray byteArray, AuthenticationInfo info, Client client);
}
