package com.sun.media;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A controller with named input and output ports, through which the nodes of a player are joined.
 */
public abstract class MediaProcessor extends MediaController {
    private Hashtable inputs = new Hashtable();
    private Hashtable outputs = new Hashtable();

    protected void registerInput(String name, InputConnectable port) {
	inputs.put(name, port);
    }

    protected void registerOutput(String name, OutputConnectable port) {
	outputs.put(name, port);
    }

    public InputConnectable getInputPort(String name) {
	return (InputConnectable)inputs.get(name);
    }

    public OutputConnectable getOutputPort(String name) {
	return (OutputConnectable)outputs.get(name);
    }

    /**
     * Drops the data queued downstream of every connected output.
     */
    public void flush() {
	for (Enumeration e = outputs.elements(); e.hasMoreElements(); ) {
	    InputConnectable next = ((OutputConnectable)e.nextElement()).connectedTo();
	    if (next != null)
		next.flush();
	}
    }
}
