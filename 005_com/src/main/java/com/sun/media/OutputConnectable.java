package com.sun.media;

/**
 * The writing end of a connection between units; it accepts the connection.
 */
public
interface OutputConnectable extends Connectable {
    /**
     * Connect to the specified InputConnectable.
     */
    void connectTo(InputConnectable input);

    /**
     * Return the input the unit is connected to.
     */
    InputConnectable connectedTo();
}
