package com.sun.media;

/**
 * The bookkeeping of a processor's input port: its format, its processor and the output
 * connected to it.
 */
public abstract class InputPort implements InputConnectable {
    protected Format format;
    private MediaProcessor processor;
    private OutputConnectable previous;

    public InputPort(MediaProcessor processor) {
	this.processor = processor;
    }

    public Format[] listFormats() {
	return null;
    }

    public void setFormat(Format f) {
	format = f;
    }

    public Format getFormat() {
	return format;
    }

    public MediaProcessor getMediaProcessor() {
	return processor;
    }

    public void connectTo(OutputConnectable out) {
	previous = out;
    }

    public OutputConnectable connectedTo() {
	return previous;
    }

    /**
     * A container for the port's own format.
     */
    public Object tryGetContainer() {
	return tryGetContainer(format);
    }

    public Object getContainer() {
	return getContainer(format);
    }

    public boolean tryPutData(Object p) {
	putData(p);
	return true;
    }
}
