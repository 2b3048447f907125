/*
 * Abstract media source. Subclasses supply the content type, connect, disconnect, start and stop;
 * the locator, controls and duration have defaults here.
 */
package javax.media.protocol;

import java.io.IOException;

import javax.media.Duration;
import javax.media.MediaLocator;
import javax.media.Time;

/**
 * Where media data comes from: a locator, a content type (in package form) and streams.
 */
public abstract class DataSource implements Duration {
    private MediaLocator locator;

    public DataSource() {
    }

    public DataSource(MediaLocator source) {
	locator = source;
    }

    /**
     * Manager.createDataSource calls this before connect, so connect can read the locator.
     */
    public void setLocator(MediaLocator source) {
	locator = source;
    }

    public MediaLocator getLocator() {
	return locator;
    }

    public abstract String getContentType();

    public abstract void connect() throws IOException;

    public abstract void disconnect();

    public abstract void start() throws IOException;

    public abstract void stop() throws IOException;

    /**
     * By default there are no controls, and the result is a new empty array rather than null.
     */
    public Object[] getControls() {
	return new Object[0];
    }

    public Object getControl(String controlType) {
	return null;
    }

    /**
     * Reports an unknown duration unless a subclass overrides it.
     */
    public Time getDuration() {
	return DURATION_UNKNOWN;
    }
}
