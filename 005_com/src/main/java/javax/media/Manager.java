/*
 * Builds data sources and players by loading classes whose names come from a locator's protocol
 * and a source's content type. createPlayer(MediaLocator) connects a source and then runs the
 * content-type loop, which may pass through proxy handlers before it reaches a Player.
 * createRealizedPlayer also blocks until the player is realized. Every class-loading failure
 * becomes null in newInstance and then surfaces as NoDataSourceException or NoPlayerException.
 */
package javax.media;

import java.io.IOException;
import java.net.URL;

import javax.media.protocol.DataSource;

/**
 * Finds the data source for a locator and the player for a data source, by name: the data source
 * of protocol p is <code>com.sun.media.protocol.p.DataSource</code>, the handler of content type t
 * (in package form, such as <code>audio.x_wav</code>) is
 * <code>com.sun.media.content.t.Handler</code>.
 */
public final class Manager {
    private static final String VERSION = "1.0";
    /**
     * Shared by every looked-up class name, for both the protocol lookup and the content lookup.
     */
    private static final String PREFIX = "com.sun.media.";

    private Manager() {
    }

    public static String getVersion() {
	return VERSION;
    }

    public static Player createPlayer(URL sourceURL) throws IOException, NoPlayerException {
	return createPlayer(new MediaLocator(sourceURL));
    }

    public static Player createPlayer(MediaLocator sourceLocator)
	throws IOException, NoPlayerException {
	DataSource source;
	try {
	    source = createDataSource(sourceLocator);
	} catch (NoDataSourceException e) {
	    throw new NoPlayerException("Cannot find a DataSource for: " + sourceLocator);
	}
	try {
	    return createPlayer(source);
	} catch (NoPlayerException e) {
	    // A connected source with no player is disconnected before the exception is rethrown.
	    source.disconnect();
	    throw e;
	}
    }

    /**
     * A MediaProxy handler hands on a new source, and the lookup repeats with its content type.
     */
    public static Player createPlayer(DataSource source) throws IOException, NoPlayerException {
	while (true) {
	    String type = source.getContentType();
	    // Each pass makes a new handler for the current type. For example, audio.x_wav loads
	    // com.sun.media.content.audio.x_wav.Handler.
	    Object handler = newInstance(PREFIX + "content." + type + ".Handler");
	    if (!(handler instanceof MediaHandler))
		throw new NoPlayerException("Cannot find a Player for: " + type);
	    // The source is set before the Player check, so a returned Player already holds it.
	    try {
		((MediaHandler)handler).setSource(source);
	    } catch (IncompatibleSourceException e) {
		throw new NoPlayerException("Cannot find a Player for: " + type);
	    }
	    if (handler instanceof Player)
		return (Player)handler;
	    if (!(handler instanceof MediaProxy))
		throw new NoPlayerException("Cannot find a Player for: " + type);
	    try {
		source = ((MediaProxy)handler).getDataSource();
	    } catch (NoDataSourceException e) {
		throw new NoPlayerException(e.getMessage());
	    }
	}
    }

    /**
     * Creates the player and blocks until it is realized.
     */
    public static Player createRealizedPlayer(URL sourceURL)
	throws IOException, NoPlayerException, CannotRealizeException {
	return createRealizedPlayer(new MediaLocator(sourceURL));
    }

    public static Player createRealizedPlayer(MediaLocator sourceLocator)
	throws IOException, NoPlayerException, CannotRealizeException {
	final Player player = createPlayer(sourceLocator);
	final Object lock = new Object();
	// Holds the first realize-complete or closed event; lock guards it between the listener's
	// thread and this one.
	final ControllerEvent[] result = new ControllerEvent[1];
	ControllerListener waiter = new ControllerListener() {
	    public void controllerUpdate(ControllerEvent event) {
		if (event instanceof RealizeCompleteEvent || event instanceof ControllerClosedEvent) {
		    synchronized (lock) {
			result[0] = event;
			lock.notifyAll();
		    }
		}
	    }
	};
	// Registered before realize() so that an early event is still heard.
	player.addControllerListener(waiter);
	player.realize();
	synchronized (lock) {
	    // Waits in 100 ms slices and rereads the state each time. It stops on a recorded event or
	    // on reaching Realized; an interrupt restores the flag and ends the wait.
	    while (result[0] == null && player.getState() < Controller.Realized) {
		try {
		    lock.wait(100);
		} catch (InterruptedException e) {
		    Thread.currentThread().interrupt();
		    break;
		}
	    }
	}
	player.removeControllerListener(waiter);
	// The outcome is judged by state: a closed event or an interrupt leaves the player below
	// Realized, so it is closed and the call fails.
	if (player.getState() < Controller.Realized) {
	    player.close();
	    throw new CannotRealizeException("Unable to realize " + sourceLocator);
	}
	return player;
    }

    public static DataSource createDataSource(MediaLocator sourceLocator)
	throws IOException, NoDataSourceException {
	// For example, file:/tmp/a.wav loads com.sun.media.protocol.file.DataSource. The locator is
	// set before connect, and an IOException from connect becomes NoDataSourceException.
	Object source = newInstance(PREFIX + "protocol." + sourceLocator.getProtocol()
				    + ".DataSource");
	if (!(source instanceof DataSource))
	    throw new NoDataSourceException("Cannot find a DataSource for: " + sourceLocator);
	((DataSource)source).setLocator(sourceLocator);
	try {
	    ((DataSource)source).connect();
	} catch (IOException e) {
	    throw new NoDataSourceException("Cannot open " + sourceLocator + ": " + e.getMessage());
	}
	return (DataSource)source;
    }

    /**
     * Any exception or linkage error, such as a missing class or a failing static initializer,
     * yields null; callers reject null through their instanceof checks.
     */
    private static Object newInstance(String className) {
	try {
	    return Class.forName(className).getDeclaredConstructor().newInstance();
	} catch (Exception e) {
	    return null;
	} catch (LinkageError e) {
	    return null;
	}
    }
}
