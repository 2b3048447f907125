package javax.media;

import java.util.EventObject;

/**
 * The level or mute of a gain control changed.
 */
public class GainChangeEvent extends EventObject implements MediaEvent {
    boolean mute;
    float level;

    public GainChangeEvent(GainControl from, boolean mute, float level) {
	super(from);
	this.mute = mute;
	this.level = level;
    }

    public boolean getMute() {
	return mute;
    }

    public float getLevel() {
	return level;
    }
}
