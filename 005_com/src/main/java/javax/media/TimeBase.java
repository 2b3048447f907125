package javax.media;

/**
 * A constantly ticking source of time.
 */
public interface TimeBase {
    public Time getTime();

    public long getNanoseconds();
}
