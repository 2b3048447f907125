package com.sun.media;

import java.io.IOException;

import javax.media.protocol.PullSourceStream;

/**
 * Reads the header of a stream and tells its tracks.
 */
public
interface Parser {
    void setSourceStream(PullSourceStream pss);

    /**
     * Adds the tracks found, or throws BadHeaderException when the stream is not of this type.
     */
    void readHeader() throws BadHeaderException, IOException;

    Track[] getTracks();
}
