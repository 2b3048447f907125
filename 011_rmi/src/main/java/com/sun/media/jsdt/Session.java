package com.sun.media.jsdt;

/**
 * A named session: clients join it and share its channels, tokens and byte arrays.
 */
public interface Session {

    String getName();
}
