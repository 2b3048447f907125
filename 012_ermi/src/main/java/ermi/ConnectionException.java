/*
 * Thrown when a bus session operation fails, carrying the session error's message.
 */
package ermi;

public class ConnectionException extends RemoteException {

    /** Creates new ConnectionException */
    public ConnectionException(String msg) {
        super(msg);
    }
    
}
