package javax.media;

/**
 * Progress of a download that the media is played from.
 */
public interface CachingControl extends Control {
    public static final long LENGTH_UNKNOWN = Long.MAX_VALUE;

    public long getContentLength();

    public long getContentProgress();
}
