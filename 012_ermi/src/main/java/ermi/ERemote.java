/*
 * Common contract of remote objects: reference properties, bus setup and teardown, and copying.
 */
package ermi;

import java.util.Properties;

public interface ERemote {
    public Properties getERef();
    public void close() throws RemoteException;
    public void init() throws RemoteException;
    public ERemote copy() throws RemoteException;
}
