/*
 * Controller error event for a connection failure. It carries only a message.
 */
package javax.media;

public class ConnectionErrorEvent extends ControllerErrorEvent {
    public ConnectionErrorEvent(Controller from, String message) {
	super(from, message);
    }
}
