/*
 * Thrown by Naming when the registry is used before loading or is loaded twice.
 */
package ermi;

public class RegistryNotLoadedException extends RemoteException {

    /** Creates new RegistryNotLoadedException */
    public RegistryNotLoadedException(String msg) {
        super(msg);
    }
    
}
