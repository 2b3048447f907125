package com.sun.media;

/**
 * An API definition for codec support in MediaProcessors.
 * @see CodecOutput
 */
public
interface Codec {
    /**
     * Check if the format is supported by this codec (by comparing with
     * the format returned from <code>getInputFormat</code>.
     */
    boolean supports(MediaFormat match);

    /**
     * Initialize the codec with the output component and format.
     */
    boolean initialize(CodecOutput con, MediaFormat fmt);
    
    /**
     * Decode the data (called from a worker thread).  
     * Returns <code>false</code> if the codec needs more data before it can decode.
     * The codec should call back to the output object to obtain and update the output
     * buffer.
     */
    boolean decode(Data in);

    /**
     * Check with the codec to make sure input is in correct format.
     * Called from the event thread for realize.
     * @return <code>false</code> if there is a mismatch, as the connection should be
     *  reformatted.
     */
    boolean checkFormat(Data in);
    
    /**
     * Get the actual input format we are supporting.
     */
    Format getInputFormat();
    /**
     * Get the actual output format we are supporting.
     * @see #getInputFormat
     */
    Format getOutputFormat();

    /**
     * Return the acceptable scale range.
     */
    float getMinScale();
    /**
     * Upper end of the range whose lower end is getMinScale. setScale returns the rate it actually
     * applied, so a caller asking for a factor outside this range should use that returned value.
     * A scale of 0 means no scaling, the same as 1.0.
     */
    float getMaxScale();

    /**
     * Return the current scale used - 0 for no scaling.
     */
    float getScale();

    /**
     * Set the rate scale for the codec -
     * reflects the desired speed of playback.
     * 0 is same as 1.0 (normal speed).
     * @return Return the actual rate set.
     */
    float setScale(float factor);

    /**
     * Flush any data that has not been processed yet.
     */
    void flush();
}
