package javax.media;

import java.util.EventObject;

/**
 * An event sent by a controller to its listeners.
 */
public class ControllerEvent extends EventObject implements MediaEvent {
    public ControllerEvent(Controller from) {
	super(from);
    }

    public Controller getSourceController() {
	return (Controller)getSource();
    }
}
