package com.sun.media.content.audio;

import com.sun.media.BadHeaderException;
import com.sun.media.MediaParser;

import java.io.IOException;

/**
 * Base class for other parsers to be subclassed from.
 */

public abstract class ContainerParser extends MediaParser 
{
    /**
     * Bytes of header consumed so far; subclasses pass it to AudioFormat as the data offset.
     */
    protected int header;

    /**
     * Creates an instance of ContainerParser.
     */
    public ContainerParser() {
	// Parsers are treated as streamable by default.
	streamable = true;
    }
    
    /**
     * Must add a track or throw BadHeaderException when the stream is not in the expected format.
     */
    public abstract void readHeader() 
	throws BadHeaderException, IOException;
}
