package javax.media;

import java.io.IOException;

import javax.media.protocol.DataSource;

/**
 * A handler that turns its source into a new data source, for which the player is then looked up.
 */
public interface MediaProxy extends MediaHandler {
    public DataSource getDataSource() throws IOException, NoDataSourceException;
}
