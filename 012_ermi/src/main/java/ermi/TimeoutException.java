package ermi;

/**
 * Raised if a time out occurs
 */
public class TimeoutException extends RemoteException {
    
    /** Creates new TimeoutException */
    public TimeoutException(String msg) {
        super(msg);
    }
    
}
