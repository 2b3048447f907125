/*
 * Keeps the registry's name-to-reference map in memory; ERegistrySkel turns bus events into calls
 * on these methods and sends back their results.
 */
package ermi.registry;

import ermi.NotBoundException;
import ermi.RemoteException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ERegistryImpl extends ERegistrySkel {
    
    private Hashtable directory;
    
    public ERegistryImpl(Properties eref) throws RemoteException {
        super(eref);
        directory = new Hashtable();
    }
        
    public Properties lookup(String name) throws RemoteException {
        if (!directory.containsKey(name))
            throw new NotBoundException("Object Not Bound");
        
        return (Properties)directory.get(name);
    }
    
    /**
     * Overwrites an existing binding exactly as rebind does; a null name or reference makes
     * Hashtable throw NullPointerException.
     */
    public void bind(String name, Properties eref) {
        directory.put(name,eref);
    }
    
    public void unbind(String name) throws RemoteException {
        if (!directory.containsKey(name))
            throw new NotBoundException("Object Not Bound");
        
        directory.remove(name);
    }
    
    public void rebind(String name, Properties eref) {
        directory.put(name,eref);
    }
    
    public Vector list() {
        // Returns a copy of the current names, so later binds don't change it.
        return new Vector(directory.keySet());    
    }
    
}
