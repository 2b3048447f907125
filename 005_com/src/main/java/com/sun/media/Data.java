package com.sun.media;

/**
 * A basic data class, as used by the <code>MediaProcessor</code>s.
 * This is used to specify any buffer format information -
 * is it readen, etc.
 */
public abstract
class Data {
    /**
     * A presentation timestamp (in nanoseconds) saved 
     * for use with SyncClock / event processing.  Indicates 
     * when this sample should be played.
     */
    protected long presentationTime;

    /**
     * The duration (in nanoseconds) of the media that this data represents.
     */
    protected long duration;

    /**
     * A flag used to indicate to a processor that the data buffer should not be saved.
     * Useful in rare conditions, such as a processor that displays the picture at the correct
     * time which may cause this field to be accessed from multiple threads.  Don't do this
     * unless its really neccessary.
     */
    private boolean discard = false;

    /**
     * End-of-media marker.
     */
    public static final int EOM = -1;

    /**
     * Return the format: A reference to the format information of the
     * data.  This is not necessarily format as it would be on the stream,
     * it is just a reference to information which can be used to read it.
     */
    public abstract Format getFormat();
    /** Set the format.   Returns false if the format is invalid or wrong. */
    public abstract boolean setFormat(Format f);

    /**
     * A generic data structure
     */
    public abstract Object getBuffer();

    /**
     * Return the total buffer size in bytes (or an estimate?).
     */
    public abstract int getBufferSize();

    /**
     * Get the length of the valid data in the buffer.
     */
    public abstract int getLength();
    
    /**
     * Set the length of the valid data in the buffer.
     */
    public abstract void setLength(int len);

    /**
     * Get the current presentation Time
     */
    public long getPresentationTime() {
	return presentationTime;
    }
    /**
     * Set the current presentation time 
     */
     public void setPresentationTime(long t) {
	 // Stored as given, in nanoseconds. Nothing checks that it is non-negative or increases from
	 // one buffer to the next.
	 presentationTime = t;
     }

    /**
     * Get the current duration
     */
    public long getDuration() {
	return duration;
    }

    /**
     * Set the current duration
     */
    public void setDuration(long duration) {
	// Nanoseconds, not checked against the presentation time. A 25 fps frame lasts 40,000,000 ns.
	this.duration = duration;
    }

    /**
     * Set the discard flag
     */
    public void setDiscard(boolean f) {
	// A plain field with no synchronization or volatile. A value written on one thread is only
	// seen by another if outside locking orders the two accesses.
	discard = f;
    }

    /**
     * Get the discard flag
     */
    public boolean getDiscard() {
	return discard;
    }
}
