package javax.media;

public class StartEvent extends TransitionEvent {
    Time mediaTime, timeBaseTime;

    public StartEvent(Controller from, int previous, int current, int target, Time mediaTime,
		      Time timeBaseTime) {
	super(from, previous, current, target);
	this.mediaTime = mediaTime;
	this.timeBaseTime = timeBaseTime;
    }

    public Time getMediaTime() {
	return mediaTime;
    }

    public Time getTimeBaseTime() {
	return timeBaseTime;
    }
}
