/*
 * Closed event that reports a failure, with a message naming the cause.
 */
package javax.media;

/**
 * The controller failed and closed.
 */
public class ControllerErrorEvent extends ControllerClosedEvent {
    public ControllerErrorEvent(Controller from, String message) {
	super(from, message);
    }

    /**
     * Uses the runtime class, so each subclass prints its own name.
     */
    public String toString() {
	return getClass().getName() + "[" + message + "]";
    }
}
