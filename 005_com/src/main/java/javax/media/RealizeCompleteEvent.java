/*
 * Transition event for a controller that has finished realizing; createRealizedPlayer waits for
 * this event.
 */
package javax.media;

public class RealizeCompleteEvent extends TransitionEvent {
    public RealizeCompleteEvent(Controller from, int previous, int current, int target) {
	super(from, previous, current, target);
    }
}
