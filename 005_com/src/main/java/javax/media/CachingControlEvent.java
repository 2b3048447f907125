package javax.media;

/**
 * Reports how far a download has come.
 */
public class CachingControlEvent extends ControllerEvent {
    CachingControl control;
    long progress;

    public CachingControlEvent(Controller from, CachingControl control, long progress) {
	super(from);
	this.control = control;
	this.progress = progress;
    }

    public CachingControl getCachingControl() {
	return control;
    }

    public long getContentProgress() {
	return progress;
    }
}
