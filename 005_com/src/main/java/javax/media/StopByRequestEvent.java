/*
 * Stop event for a controller that stopped because stop was requested.
 */
package javax.media;

public class StopByRequestEvent extends StopEvent {
    public StopByRequestEvent(Controller from, int previous, int current, int target, Time mediaTime) {
	super(from, previous, current, target, mediaTime);
    }
}
