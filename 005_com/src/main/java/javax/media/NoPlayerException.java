/*
 * Thrown when no handler yields a player for a locator or data source.
 */
package javax.media;

public class NoPlayerException extends MediaException {
    public NoPlayerException() {
    }

    public NoPlayerException(String reason) {
	super(reason);
    }
}
