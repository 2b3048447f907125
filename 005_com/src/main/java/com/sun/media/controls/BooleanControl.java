package com.sun.media.controls;

import java.awt.Component;

import javax.media.Control;

/**
 * An on/off control, such as the play button, that can also be disabled.
 */
public class BooleanControl implements Control {
    private boolean value;
    private boolean enabled = true;

    public boolean setValue(boolean value) {
	this.value = value;
	return value;
    }

    public boolean getValue() {
	return value;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public boolean getEnabled() {
	return enabled;
    }

    public Component getControlComponent() {
	return null;
    }
}
