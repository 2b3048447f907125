/*
 * Transition event for a controller that has finished prefetching. It carries the previous,
 * current and target states.
 */
package javax.media;

public class PrefetchCompleteEvent extends TransitionEvent {
    public PrefetchCompleteEvent(Controller from, int previous, int current, int target) {
	super(from, previous, current, target);
    }
}
