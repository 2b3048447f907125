package javax.media.protocol;

import java.io.IOException;

public interface PullSourceStream extends SourceStream {
    public boolean willReadBlock();

    /**
     * Returns the number of bytes read, or -1 at the end of the stream.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException;
}
