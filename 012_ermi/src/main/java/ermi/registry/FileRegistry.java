package ermi.registry;

import ermi.BusClassLoader;
import ermi.EFilter;
import ermi.ERemote;
import ermi.Naming;
import ermi.RemoteException;
import ermi.util.UID;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Used for loading objects from configuration files.
 */

public class FileRegistry {

    /**
     * Loads an object from a configuration file.
     * @param fn The file name to be loaded.
     * @return The loaded object referece.
     * @throws RemoteException If any error occurs while loading the object.
     */

    public static ERemote loadERef(String fn) throws RemoteException {
        try{
            FileInputStream fis = new FileInputStream(fn);

            Properties pr = new Properties();

            try {
                pr.load(fis);
            } finally {
                fis.close();
            }

            // CLASS_NAME picks the class; the same properties configure the loader that fetches
            // it.
            String cn = pr.getProperty("CLASS_NAME");

            BusClassLoader PAL = new BusClassLoader(pr); 
            Class cls = PAL.loadClass(cn);
            // The loader is closed once the class is loaded, before any instance is built.
            PAL.close();

            // The class must expose a public constructor taking exactly Properties.
            Constructor  ct = cls.getConstructor(new Class[] {pr.getClass()});
            ERemote er = (ERemote)ct.newInstance(new Object[] {pr});

            return er;
        }catch(FileNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }catch(IOException e) {
            throw new RemoteException(e.getMessage());
        }catch(ClassNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }catch(NoSuchMethodException e) {
            throw new RemoteException(e.getMessage());
        }catch(InstantiationException e) {
            throw new RemoteException(e.getMessage());
        }catch(IllegalAccessException e) {
            throw new RemoteException(e.getMessage());
        }catch(InvocationTargetException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Loads an object from the properties object passed as method parameters.
     * @param pr The properties object which stores the object configuration.
     * @return The loaded object reference.
     * @throws RemoteException If any error occurs while loading the object.
     */

    public static ERemote loadERef(Properties pr) throws RemoteException {
        try{
            String cn = pr.getProperty("CLASS_NAME");

            BusClassLoader PAL = new BusClassLoader(pr); 
            Class cls = PAL.loadClass(cn);
            PAL.close();

            Constructor  ct = cls.getConstructor(new Class[] {pr.getClass()});
            ERemote er = (ERemote)ct.newInstance(new Object[] {pr});

            return er;
        }catch(ClassNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }catch(NoSuchMethodException e) {
            throw new RemoteException(e.getMessage());
        }catch(InstantiationException e) {
            throw new RemoteException(e.getMessage());
        }catch(IllegalAccessException e) {
            throw new RemoteException(e.getMessage());
        }catch(InvocationTargetException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Loads a stub for an object from its configuration.
     * @param pr The properties object containing the object configuration.
     * @return The stub of the corresponding object.
     * @throws RemoteException If any error occurs while loading the stub.
     */

    public static ERemote loadStub(Properties pr) throws RemoteException {
        try{

            String cn = pr.getProperty("CLASS_NAME");

            BusClassLoader PAL = new BusClassLoader(pr); 
            Class cls = PAL.loadClass(cn);
            PAL.close();

            // The class needs a public (Properties, String) constructor; "P" only selects it, and
            // ERegistryStub ignores the value.
            Constructor  ct = cls.getConstructor(new Class[] {pr.getClass(),"P".getClass()});
            ERemote er = (ERemote)ct.newInstance(new Object[] {pr,"P"});

            return er;
        }catch(ClassNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }catch(NoSuchMethodException e) {
            throw new RemoteException(e.getMessage());
        }catch(InstantiationException e) {
            throw new RemoteException(e.getMessage());
        }catch(IllegalAccessException e) {
            throw new RemoteException(e.getMessage());
        }catch(InvocationTargetException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Loads a filter skeleton for an object looked up by name.
     * @param fn The name under which the filtered object is registered.
     * @param cid The class name prefix of the filter skeleton.
     * @return The filter skeleton.
     * @throws RemoteException If any error occurs while loading the filter.
     */

    public static EFilter loadFilter(String fn,String cid) throws RemoteException {
        try{
            // Registers a new filter id with the named object, then builds a skeleton from that
            // object's ERef with CLASS_ID replaced by the server-returned id and UIDF set to the
            // new id.
            EFilter ef = (EFilter)Naming.lookup(fn);
            String uidf = UID.getUID();
            String scid = ef.addFilter(uidf);

            // The lookup stub is only needed for addFilter, so it is detached before the skeleton
            // is built.
            ef.close();

            Properties pr = ef.getERef();

            pr.setProperty("CLASS_ID",scid);
            pr.setProperty("UIDF",uidf);

            BusClassLoader PAL = new BusClassLoader(pr); 
            // cid is a prefix, e.g. "ermi.Foo" loads "ermi.FooSkel".
            Class cls = PAL.loadClass(cid + "Skel");
            PAL.close();

            Constructor  ct = cls.getConstructor(new Class[] {pr.getClass()});

            EFilter efl = (EFilter)ct.newInstance(new Object[] {pr});
            return efl;

        }catch(ClassNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }catch(NoSuchMethodException e) {
            throw new RemoteException(e.getMessage());
        }catch(IllegalAccessException e) {
            throw new RemoteException(e.getMessage());
        }catch(InstantiationException e) {
            throw new RemoteException(e.getMessage());
        }catch(InvocationTargetException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Loads a filter skeleton for an object from its configuration properties.
     * @param pr The properties containing the object configuration.
     * @param cid The class name prefix of the filter skeleton.
     * @return The filter skeleton.
     * @throws RemoteException If any error occurs while loading the filter.
     */

    public static EFilter loadFilter(Properties pr,String cid) throws RemoteException {
        try{
            // Same steps as the name-based overload, except the object comes from pr; pr is then
            // replaced by the loaded object's ERef.
            EFilter ef = (EFilter)loadERef(pr);
            String uidf = UID.getUID();
            String scid = ef.addFilter(uidf);

            ef.close();

            pr = ef.getERef();

            pr.setProperty("CLASS_ID",scid);
            pr.setProperty("UIDF",uidf);

            BusClassLoader PAL = new BusClassLoader(pr); 
            Class cls = PAL.loadClass(cid + "Skel");
            PAL.close();

            Constructor  ct = cls.getConstructor(new Class[] {pr.getClass()});

            EFilter efl = (EFilter)ct.newInstance(new Object[] {pr});
            return efl;

        }catch(ClassNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }catch(NoSuchMethodException e) {
            throw new RemoteException(e.getMessage());
        }catch(IllegalAccessException e) {
            throw new RemoteException(e.getMessage());
        }catch(InstantiationException e) {
            throw new RemoteException(e.getMessage());
        }catch(InvocationTargetException e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
