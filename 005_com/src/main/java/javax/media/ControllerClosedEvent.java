package javax.media;

/**
 * The controller is closed and of no further use.
 */
public class ControllerClosedEvent extends ControllerEvent {
    protected String message;

    public ControllerClosedEvent(Controller from) {
	super(from);
    }

    public ControllerClosedEvent(Controller from, String message) {
	super(from);
	this.message = message;
    }

    public String getMessage() {
	return message;
    }
}
