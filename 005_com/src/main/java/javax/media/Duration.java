package javax.media;

/**
 * Something with a length in media time.
 */
public interface Duration {
    public static final Time DURATION_UNBOUNDED = new Time(Long.MAX_VALUE);
    public static final Time DURATION_UNKNOWN = Time.TIME_UNKNOWN;

    public Time getDuration();
}
