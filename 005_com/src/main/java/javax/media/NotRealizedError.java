package javax.media;

/**
 * A call that needs a realized controller came too early.
 */
public class NotRealizedError extends Error {
    public NotRealizedError(String reason) {
	super(reason);
    }
}
