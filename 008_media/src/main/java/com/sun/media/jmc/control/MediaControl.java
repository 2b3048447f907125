package com.sun.media.jmc.control;

/**
 * A control registered by a MediaProvider.
 */
public interface MediaControl {

    /**
     * Returns the name of the control type.
     */
    String getName();
}
