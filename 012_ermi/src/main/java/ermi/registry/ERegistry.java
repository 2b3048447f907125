/*
 * Remote registry interface mapping names to object reference Properties; ERegistryImpl holds the
 * map and ERegistrySkel serves these calls from bus events.
 */
package ermi.registry;

import ermi.ERemote;
import ermi.RemoteException;

import java.util.Properties;
import java.util.Vector;

public interface ERegistry extends ERemote {
    public Properties lookup(String name) throws RemoteException ;
    public void bind(String name,Properties eref) throws RemoteException ;
    public void unbind(String name) throws RemoteException ;
    public void rebind(String name,Properties eref) throws RemoteException ;
    public Vector list() throws RemoteException ;
    
}
