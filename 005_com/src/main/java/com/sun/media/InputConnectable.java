package com.sun.media;

/**
 * An API to manage connection and flow of data between units.
 * <code>connect</code> and <code>flush</code> should generally only
 * be called from the event/class thread.
 */
public
interface InputConnectable extends Connectable {
    /**
     * Connect to the specified OutputConnectable.
     */
    void connectTo(OutputConnectable output);

    /**
     * Return the output source the unit is connected to.
     */
    OutputConnectable connectedTo();

    /** 
     *  @return Returns true if the Data fits into the container, false if
     *  it must block and return to the caller.
     */
    boolean tryPutData(Object p);
    /**
     * Blocking call with no return.  <code>tryPutData</code> returned true
     * and the data was added into the current buffer.
     */
    void putData(Object p);

    /**
     * Return a non-null container if there is space to write to
     * with the following format:  null for not read ready, literal
     * value for can be read. 
     * For this function, the format falls to the default format
     * and does not trigger a renegotiation.  Any decoding will still
     * have to be done for the final format.
     */
    Object tryGetContainer();
    /** 
     * Return a non-null container if there is space to write to
     * with the default format.
     */
    Object getContainer();

    /**
     * Return a non-null container if there is space to write to
     * with the requested input format.
     */
    Object tryGetContainer(Format requestFormat);
    /** 
     * Return a non-null container if there is space to write to
     * with the specified input format.
     */
    Object getContainer(Format format);
    
    /**
     * Put the data into the container into the main buffer.
     */
    void putContainer(Object p);

    /**
     * Flush any data that has not been processed yet.
     */
    void flush();
}
