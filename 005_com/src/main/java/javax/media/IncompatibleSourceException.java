/*
 * Thrown by a handler's setSource when it cannot use that source.
 */
package javax.media;

public class IncompatibleSourceException extends MediaException {
    public IncompatibleSourceException() {
    }

    public IncompatibleSourceException(String reason) {
	super(reason);
    }
}
