package javax.media.protocol;

/**
 * A data source whose streams are read by the caller.
 */
public abstract class PullDataSource extends DataSource {
    public abstract PullSourceStream[] getStreams();
}
