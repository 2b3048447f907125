package com.sun.media.util;

/**
 * A loop thread that calls processTimer every interval milliseconds (as often as it can for 0).
 */
public abstract class Timer extends LoopThread {
    private long interval;

    public Timer(int interval) {
	this.interval = interval;
    }

    public abstract void processTimer();

    protected void process() {
	try {
	    Thread.sleep(interval);
	} catch (InterruptedException e) {
	}
	processTimer();
    }
}
