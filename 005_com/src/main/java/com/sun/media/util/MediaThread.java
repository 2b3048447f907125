package com.sun.media.util;

/**
 * The framework's threads: daemons, with priorities by their kind of work.
 */
public class MediaThread extends Thread {
    public MediaThread() {
	setDaemon(true);
    }

    public void useAudioPriority() {
	setPriority(Thread.MAX_PRIORITY - 1);
    }

    public void useVideoPriority() {
	setPriority(Thread.NORM_PRIORITY + 1);
    }

    public void useNetworkPriority() {
	setPriority(Thread.MAX_PRIORITY - 1);
    }
}
