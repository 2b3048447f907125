/*
 * Stop event for a controller that has reached the end of its media.
 */
package javax.media;

public class EndOfMediaEvent extends StopEvent {
    public EndOfMediaEvent(Controller from, int previous, int current, int target, Time mediaTime) {
	super(from, previous, current, target, mediaTime);
    }
}
