package com.sun.media;

/**
 * An API to manage the flow of decompression for codecs.  The codec does the
 * actual decompression, and uses this interface for writing + updates.
 * @see Codec
 */
public
interface CodecOutput {
    /**
     * Get an empty buffer with the desired format which can be written
     * to.
     */
    Data getOutputBuffer(Format f);
    /**
     * Try to get an empty buffer with the desired format.  This does
     * not cause a realize, or block on write progress/operations to finish.
     * It will return null if it would block.
     */
    Data tryGetOutputBuffer(Format f);

    /**
     * An update notification from the codec to the processor.
     * The data that is passed back would have been the input to the codec.
     * If a buffer is returned because it's corresponding frame did not
     * need to be decompressed, it will still be the same Data reference,
     * but now in READEN state instead of UNREADEN state.
     */
    void decodeUpdate(Data d);

    /**
     * An update notification from the codec to the processor that a decode
     * operation has failed and should be sent to the event thread.  The
     * implementation should call after it finishes up any buffer
     * shuffling (like moving on to the next frame).
     */
    void decodeFailureUpdate(Data d);
}
