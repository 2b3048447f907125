package com.sun.media;

import com.sun.media.content.video.vivo.MediaStream;

/**
 * Adds logical streams and record-by-record parsing on top of Parser. Each parseRecord call
 * advances the source by one complete record.
 */
public
interface ExtendedParser extends Parser {
    /**
     * Return a list of the MediaStreams that this Parser supports.
     * These streams may be derived from the physical streams, but
     * from a logical point of view.
     */
    public MediaStream[] getLogicalStreams();
    /*
     * Parse the source once, and break out possible times to go
     * look at again.  
     * Parse the source forward enough to get a complete record of data.
     */
    public int parseRecord();
}
