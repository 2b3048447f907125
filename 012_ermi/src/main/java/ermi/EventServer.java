/*
 * Server-side base for remote objects: it holds a bus session, sends events on it, and builds the
 * reference Properties that clients use to reach the object. Subclasses set uid and className,
 * subscribe to requests, and call dispatchEvent to reply, while renewStubId moves a stub's reply
 * subscription to a new id. The session field is transient, so after deserialization a subclass
 * must obtain it again, as ERegistrySkel.init does.
 */
package ermi;

import ants.comm.RemoteEventListener;
import ants.comm.Session;
import ants.comm.SessionException;

import ermi.util.Bus;
import ermi.util.ByteWrapper;
import ermi.util.UID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;

public class EventServer implements Serializable {
    protected transient Session conn = null;
    protected String uid;
    
    
    /**
     * Prefix joined directly to file names in getBytes, so it needs its own trailing separator;
     * when empty, paths resolve against the working directory.
     */
    protected String class_store = "";
    
    
    protected String className;
    private String provider_url;
    private String provider_port;
    private String provider_class;
    
    protected Properties eref;
    
    
    public EventServer(Properties eref) throws RemoteException {
        this.eref = eref;
        String s = eref.getProperty(Context.CLASS_STORE);
        if (s != null)
            class_store = s;
        
        conn = Bus.getBus(eref);
    }

    public void dispatchEvent(Hashtable evt,byte [] data) throws RemoteException {
        try {
            // Raw bytes travel inside a ByteWrapper, which BusClassLoader unwraps on receipt.
            ByteWrapper w = new ByteWrapper(data);
            conn.sendObj(evt,w);
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
    }
    
    public void dispatchEvent(Hashtable evt, Serializable object) throws RemoteException {
        try {
            conn.sendObj(evt,object);
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
    }
    
    public void dispatchEvent(Hashtable evt, Object object) throws RemoteException {
        // Routes by runtime type; an object that is neither byte[] nor Serializable fails the cast
        // with ClassCastException.
        if (object instanceof byte[])
            dispatchEvent(evt,(byte [])object);
        else
            dispatchEvent(evt,(Serializable)object);
    }
    
    public void dispatchEvent(Hashtable evt) throws RemoteException {
        try {
            conn.send(evt);
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
    }
    
    /**
     * Moves a stub's reply subscription to a fresh stub id once a call has timed out, so that the
     * late reply to that call, still addressed to the old id, is not taken for a later call.
     */
    protected String renewStubId(RemoteEventListener stub, Hashtable subs) throws RemoteException {
        String stubId = UID.getUID();
        try {
            // Removal matches the current subs entry, so it has to happen before OBJ is changed.
            conn.removeRemoteEventListener(stub,subs);
            subs.put("OBJ",uid + ":RESULT:" + stubId);
            conn.addRemoteEventListener(stub,subs);
        } catch (SessionException ex) {
            throw new ConnectionException(ex.getMessage());
        }
        return stubId;
    }
    
    public String getUID() {
        return uid;
    }
    
    public void writeERef(String s) {
        try {
            // Sets the same two entries as getERef; a write failure is only printed, so callers
            // get no error.
            eref.setProperty(Context.CLASS_ID,uid);
            eref.setProperty(Context.CLASS_NAME,className + "Stub");
            FileOutputStream fis = new FileOutputStream(s);
            try {
                eref.store(fis,"Object Reference");
            } finally {
                fis.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public Properties getERef() {
        // With className "ermi.registry.ERegistry" the reference names
        // "ermi.registry.ERegistryStub"; the shared eref object itself is changed and returned.
        eref.setProperty(Context.CLASS_ID,uid);
        eref.setProperty(Context.CLASS_NAME,className + "Stub");
        return eref;
    }
    
    protected byte [] getBytes(String fileName) throws IOException {
        
        File file = new File(fileName);
        
        long len = file.length();
        // The length is cast to int and read in one call; a short read raises IOException instead
        // of returning partial bytes.
        byte raw[] = new byte[(int)len];
        FileInputStream fis = new FileInputStream(file);
        try {
            int r = fis.read(raw);
            if (r != len)
                throw new IOException("Can't read all, "+r+" != "+len);
        } finally {
            fis.close();
        }
        
        return raw;
    }
}
