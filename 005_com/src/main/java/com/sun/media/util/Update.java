package com.sun.media.util;

/**
 * Called back when something it watches has changed.
 */
public interface Update {
    public void update();
}
