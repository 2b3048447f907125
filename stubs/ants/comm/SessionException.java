/*
 * Stand-in for the event bus client's failure, thrown when the router can't be reached or the
 * session is closed.
 */
package ants.comm;

public class SessionException extends Exception {
    public SessionException(Exception cause) {
        super(cause.toString(), cause);
    }

    public SessionException(String message) {
        super(message);
    }

    public Exception getException() {
        return getCause() instanceof Exception ? (Exception)getCause() : this;
    }
}
