/*
 * Keeps one string, empty until setValue stores and returns its argument; it draws no component.
 */
package com.sun.media.controls;

import java.awt.Component;

public class StringControlAdapter implements StringControl {
    private String value = "";

    public String setValue(String value) {
	this.value = value;
	return value;
    }

    public String getValue() {
	return value;
    }

    public Component getControlComponent() {
	return null;
    }
}
