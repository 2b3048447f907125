/*
 * Thrown when no data source class is found for a locator or the source fails to connect.
 */
package javax.media;

public class NoDataSourceException extends MediaException {
    public NoDataSourceException() {
    }

    public NoDataSourceException(String reason) {
	super(reason);
    }
}
