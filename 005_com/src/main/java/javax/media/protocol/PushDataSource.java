package javax.media.protocol;

/**
 * A data source whose streams say when data is there.
 */
public abstract class PushDataSource extends DataSource {
    public abstract PushSourceStream[] getStreams();
}
