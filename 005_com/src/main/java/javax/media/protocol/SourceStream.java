/*
 * Stream queries common to push and pull streams: content descriptor, length and end of stream.
 */
package javax.media.protocol;

public interface SourceStream {
    public static final long LENGTH_UNKNOWN = -1;

    public ContentDescriptor getContentDescriptor();

    public long getContentLength();

    public boolean endOfStream();
}
