/*
 * Wraps a locator string that is split at its first colon into protocol and remainder.
 */
package javax.media;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Names the place media comes from: a protocol, a colon and the rest.
 */
public class MediaLocator {
    private String locator;

    public MediaLocator(String locator) {
	this.locator = locator;
    }

    public MediaLocator(URL url) {
	this(url.toExternalForm());
    }

    public URL getURL() throws MalformedURLException {
	return new URL(locator);
    }

    public String getProtocol() {
	int colon = locator.indexOf(':');
	return colon < 0 ? "" : locator.substring(0, colon);
    }

    public String getRemainder() {
	// With no colon, indexOf gives -1, so the remainder is the whole string.
	return locator.substring(locator.indexOf(':') + 1);
    }

    public String toExternalForm() {
	return locator;
    }

    public String toString() {
	return locator;
    }
}
