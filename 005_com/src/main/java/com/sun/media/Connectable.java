package com.sun.media;

/**
 * A base interface to provide connection APIs for unit Format topologies in
 * <code>MediaProcessors</code>.  Two units "connect" to each other, where the
 * writer accepts the connection.  The connection would then entail agreeing on
 * a format, building any dependent chains and objects, and telling each unit
 * attached that its ready to run (prefetched).  Once all units in the processor
 * are done being connected, it is ready to be realized.
 */
public
interface Connectable {
    /**
     * Get the format that is supported.  If it is a fixed format output
     * array will be of size 1.  If it is a union of formats (flexible),
     * more than 1 element will be returned, or null for match all.
     */
    Format[] listFormats();

    /**
     * Explicitly set the format of the unit.
     */
    void setFormat(Format f);
    
    /**
     * Get the explicit format of the unit.  Returns <code>null</code>
     * if  <code>setFormat</code> hasn't been called.
     */
    Format getFormat();

    /**
     * Get the main <code>MediaProcessor</code> that is responsible for this
     * unit implementing the interface.
     */
    MediaProcessor getMediaProcessor();
}
