package com.sun.media.controls;

/**
 * The span of media (in nanoseconds) that is at hand, such as the part already downloaded.
 * setEnable turns keeping the region on or off; setEnabled the control in the panel.
 */
public class RegionControl extends BooleanControl {
    private boolean enable = true;
    private long min, max;

    public boolean setEnable(boolean enable) {
	this.enable = enable;
	return enable;
    }

    public boolean isEnable() {
	return enable;
    }

    public long setMinValue(long min) {
	this.min = min;
	return min;
    }

    public long getMinValue() {
	return min;
    }

    public long setMaxValue(long max) {
	this.max = max;
	return max;
    }

    public long getMaxValue() {
	return max;
    }
}
