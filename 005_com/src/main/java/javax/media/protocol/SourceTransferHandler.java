package javax.media.protocol;

/**
 * Told by a push stream that data can be read.
 */
public interface SourceTransferHandler {
    public void transferData(PushSourceStream stream);
}
