/*
 * Static facade over a single registry: loadRegistry fetches a registry reference by URL through
 * FileRegistry, and the other calls forward to it. Every call except loadRegistry needs a loaded
 * registry and otherwise throws RegistryNotLoadedException. Loading again also throws it until
 * unloadRegistry has closed and cleared the first registry.
 */
package ermi;

import ermi.registry.ERegistry;
import ermi.registry.FileRegistry;

import java.util.Vector;

public class Naming {
    private static ERegistry registry = null;
    
    public Naming() {
    }
    
    public static void loadRegistry(String url) throws RemoteException {
        if (registry == null)
            registry = (ERegistry)FileRegistry.loadERef(url);
        else
            throw new RegistryNotLoadedException("Registry already loaded");
    }
    
    public static void unloadRegistry() throws RemoteException {
        if (registry != null) {
            registry.close();
            registry = null;
        } else
            throw new RegistryNotLoadedException("Registry not loaded");
    }
    
    public static ERemote lookup(String name) throws RemoteException {
        if (registry == null)
            throw new RegistryNotLoadedException("Registry not loaded");
        
        // The registry returns reference Properties, which FileRegistry.loadERef turns into the
        // returned remote object.
        return FileRegistry.loadERef(registry.lookup(name));
    }
    
    public static void bind(String name,ERemote eref) throws RemoteException {
        if (registry == null)
            throw new RegistryNotLoadedException("Registry not loaded");
        
        // Only the object's reference Properties are stored, not the object itself.
        registry.bind(name,eref.getERef());
    }
    
    public static void unbind(String name) throws RemoteException {
        if (registry == null)
            throw new RegistryNotLoadedException("Registry not loaded");
        
        registry.unbind(name);
    }
    
    public static void rebind(String name, ERemote eref) throws RemoteException {
        if (registry == null)
            throw new RegistryNotLoadedException("Registry not loaded");
        
        registry.rebind(name,eref.getERef());
    }
    
    public static Vector list() throws RemoteException {
        if (registry == null)
            throw new RegistryNotLoadedException("Registry not loaded");
        
        return registry.list();
    }
    
    
}
