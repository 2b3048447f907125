/*
 * Controller event for a change of state, carrying the previous, current and target state codes.
 */
package javax.media;

/**
 * A controller changed its state.
 */
public class TransitionEvent extends ControllerEvent {
    int previous, current, target;

    public TransitionEvent(Controller from, int previous, int current, int target) {
	super(from);
	this.previous = previous;
	this.current = current;
	this.target = target;
    }

    /**
     * For example: javax.media.RealizeCompleteEvent[previous=200,current=300,target=300].
     */
    public String toString() {
	return getClass().getName() + "[previous=" + previous + ",current=" + current
	    + ",target=" + target + "]";
    }
}
