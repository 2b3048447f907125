/*
 * Source stream that a transfer handler reads after being told that data is ready.
 */
package javax.media.protocol;

public interface PushSourceStream extends SourceStream {
    public int read(byte[] buffer, int offset, int length);

    public int getMinimumTransferSize();

    public void setTransferHandler(SourceTransferHandler transferHandler);
}
