/*
 * Transition event for a controller that has finished configuring. It carries the previous,
 * current and target states.
 */
package javax.media;

public class ConfigureCompleteEvent extends TransitionEvent {
    public ConfigureCompleteEvent(Controller from, int previous, int current, int target) {
	super(from, previous, current, target);
    }
}
