package javax.media;

/**
 * The time base of the system clock.
 */
public final class SystemTimeBase implements TimeBase {
    private static final long origin = System.nanoTime();

    public Time getTime() {
	return new Time(getNanoseconds());
    }

    public long getNanoseconds() {
	return System.nanoTime() - origin;
    }
}
