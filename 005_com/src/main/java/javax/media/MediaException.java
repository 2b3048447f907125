package javax.media;

/**
 * The base of the framework's checked exceptions.
 */
public class MediaException extends Exception {
    public MediaException() {
    }

    public MediaException(String reason) {
	super(reason);
    }
}
