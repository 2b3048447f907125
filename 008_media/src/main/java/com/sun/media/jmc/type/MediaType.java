package com.sun.media.jmc.type;

/**
 * Base of the container, encoding and protocol types: a described media type.
 */
public abstract class MediaType {
    protected String description;

    public MediaType(String description) {
        this.description = description;
    }

}
