/*
 * Base checked exception of the remote layer; serializable so it can travel in reply events.
 */
package ermi;

import java.io.Serializable;

public class RemoteException extends Exception implements Serializable {
    public RemoteException(String str) {
        super(str);
    }
}
