package com.sun.media.util;

/**
 * A thread that calls process over and over, except while paused.
 */
public abstract class LoopThread extends MediaThread {
    private boolean paused = false;
    private boolean killed = false;

    protected abstract void process();

    public synchronized void pause() {
	paused = true;
    }

    public synchronized void restart() {
	paused = false;
	notifyAll();
    }

    /**
     * Ends the loop once the current process call returns.
     */
    public synchronized void kill() {
	killed = true;
	notifyAll();
    }

    private synchronized boolean waitWhilePaused() {
	while (paused && !killed) {
	    try {
		wait();
	    } catch (InterruptedException e) {
		return false;
	    }
	}
	return !killed;
    }

    public void run() {
	while (waitWhilePaused())
	    process();
    }
}
