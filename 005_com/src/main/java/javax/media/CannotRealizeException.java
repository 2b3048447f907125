/*
 * Checked exception thrown when a controller cannot reach the Realized state.
 */
package javax.media;

public class CannotRealizeException extends MediaException {
    public CannotRealizeException() {
    }

    public CannotRealizeException(String reason) {
	super(reason);
    }
}
