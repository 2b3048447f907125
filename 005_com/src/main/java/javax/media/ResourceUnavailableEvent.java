/*
 * Controller error event for resources the controller could not get.
 */
package javax.media;

public class ResourceUnavailableEvent extends ControllerErrorEvent {
    public ResourceUnavailableEvent(Controller from, String message) {
	super(from, message);
    }
}
