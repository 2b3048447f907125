package javax.media;

import java.io.IOException;

import javax.media.protocol.DataSource;

/**
 * Takes its media from a data source.
 */
public interface MediaHandler {
    public void setSource(DataSource source) throws IOException, IncompatibleSourceException;
}
