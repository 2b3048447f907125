/*
 * Thrown by Clock.setTimeBase when the clock cannot follow that time base.
 */
package javax.media;

public class IncompatibleTimeBaseException extends MediaException {
    public IncompatibleTimeBaseException() {
    }

    public IncompatibleTimeBaseException(String reason) {
	super(reason);
    }
}
