package com.sun.media.vfw;

/**
 * Listener of the media detection. The type is 0 for an error or warning text, 1 for one of the
 * ACTION_* constants and 2 for a trace text.
 */
public interface IJMFDetectNotify {

    public static final String ACTION_STARTED = "started";
    public static final String ACTION_STOPPED = "stopped";
    public static final String ACTION_CANCELED = "canceled";
    public static final String ACTION_WORKING = "working";


    public void notify(int type, Object obj);
}
