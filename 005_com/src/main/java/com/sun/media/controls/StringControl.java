package com.sun.media.controls;

import javax.media.Control;

/**
 * A control that shows a line of text, such as the bit rate.
 */
public interface StringControl extends Control {
    public String setValue(String value);

    public String getValue();
}
