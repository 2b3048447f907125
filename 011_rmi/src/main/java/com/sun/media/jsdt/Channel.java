package com.sun.media.jsdt;

/**
 * A named channel of a session; data sent on it goes to its consumers.
 */
public interface Channel {

    /** Client modes of a channel: the client receives, sends, or both. */
    int READONLY = 1;
    int WRITEONLY = 2;
    int READWRITE = READONLY | WRITEONLY;

    String getName();
}
