package javax.media.protocol;

public interface Seekable {
    /**
     * Returns the position reached.
     */
    public long seek(long where);

    public long tell();

    public boolean isRandomAccess();
}
