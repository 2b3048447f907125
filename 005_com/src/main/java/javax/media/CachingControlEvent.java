package javax.media;

/**
 * Reports how far a download has come.
 */
public class CachingControlEvent extends ControllerEvent {
    long progress;

    public CachingControlEvent(Controller from, CachingControl control, long progress) {
	super(from);
	this.progress = progress;
    }

    public long getContentProgress() {
	return progress;
    }
}
