package com.sun.media.util;

/**
 * Turns amounts counted over intervals into a rate per second.
 */
public class RateStats {
    private long lastTime = 0;

    /**
     * The value counted since the last call, per second; the first call takes it as one second's.
     */
    public double aggregate(long value, long timeMillis) {
	long span = timeMillis - lastTime;
	boolean first = lastTime == 0;
	lastTime = timeMillis;
	if (first || span <= 0)
	    return value;
	return value * 1000.0 / span;
    }
}
