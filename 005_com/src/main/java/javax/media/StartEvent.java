/*
 * Transition event for a controller that has started, carrying the media time at which it started.
 */
package javax.media;

public class StartEvent extends TransitionEvent {
    Time mediaTime;

    public StartEvent(Controller from, int previous, int current, int target, Time mediaTime,
		      Time timeBaseTime) {
	super(from, previous, current, target);
	this.mediaTime = mediaTime;
    }

    public Time getMediaTime() {
	return mediaTime;
    }
}
