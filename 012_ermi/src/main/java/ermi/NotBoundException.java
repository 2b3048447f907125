/*
 * Thrown when a registry name has no binding, as in lookup and unbind.
 */
package ermi;

public class NotBoundException extends RemoteException {

    /** Creates new NotBoundException */
    public NotBoundException(String msg) {
        super(msg);
    }
    
}
