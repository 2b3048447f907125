/*
 * Media time kept as a long count of nanoseconds and convertible to and from seconds.
 */
package javax.media;

/**
 * A point or span of media time, kept in nanoseconds.
 */
public class Time {
    public static final long ONE_SECOND = 1000000000L;
    /**
     * One below Long.MAX_VALUE, so it differs from RESET and DURATION_UNBOUNDED.
     */
    public static final Time TIME_UNKNOWN = new Time(Long.MAX_VALUE - 1);

    protected long nanoseconds;

    public Time(long nanoseconds) {
	this.nanoseconds = nanoseconds;
    }

    public Time(double seconds) {
	// Truncates toward zero: 1.5 gives 1500000000.
	nanoseconds = (long)(seconds * ONE_SECOND);
    }

    public long getNanoseconds() {
	return nanoseconds;
    }

    public double getSeconds() {
	return nanoseconds / (double)ONE_SECOND;
    }
}
