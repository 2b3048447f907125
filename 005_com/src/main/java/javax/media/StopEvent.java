package javax.media;

/**
 * The controller stopped; the event carries the media time it stopped at.
 */
public class StopEvent extends TransitionEvent {
    Time mediaTime;

    public StopEvent(Controller from, int previous, int current, int target, Time mediaTime) {
	super(from, previous, current, target);
	this.mediaTime = mediaTime;
    }

    public Time getMediaTime() {
	return mediaTime;
    }
}
