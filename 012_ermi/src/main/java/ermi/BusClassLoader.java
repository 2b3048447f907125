/*
 * Loads classes from the system class path when it can, and otherwise asks a remote object over
 * the event bus for the class bytes. loadClass sends the getBytes request built in the constructor
 * and polls volatile fields, which eventArrived fills when the bus delivers the reply. Remotely
 * defined classes are cached by name, and close releases the shared bus session.
 */
package ermi;

import ants.comm.RemoteEventListener;
import ants.comm.Session;
import ants.comm.SessionException;

import ermi.util.Bus;
import ermi.util.ByteWrapper;
import ermi.util.UID;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;

public class BusClassLoader extends ClassLoader implements RemoteEventListener {
    String baseUrl;
    Hashtable cache = new Hashtable();
    /**
     * Request event, fixed at construction: it asks the object named by CLASS_ID for getBytes and
     * carries this loader's id as STUBID.
     */
    Hashtable evt = new Hashtable();
    /**
     * Reply subscription: the server answers on OBJ "<objectId>:RESULTDYNAMIC:<STUBID>", so with
     * CLASS_ID REGISTRY and id u the reply addressed to "REGISTRY:RESULTDYNAMIC:u" matches this
     * entry.
     */
    Hashtable subs = new Hashtable();
    Session conn = null;
    
    /**
     * Written by the bus thread in eventArrived and read by the polling thread; volatile so the
     * wait loop sees each update.
     */
    volatile byte [] data;
    volatile boolean resultArrived = false;
    volatile boolean exception = false;
    
    Properties env;
    
    public BusClassLoader(Properties env) {
        this.env = env;
        String CLASS_ID = env.getProperty(Context.CLASS_ID);
        String uid = UID.getUID();
        subs.put("OBJ",CLASS_ID+":RESULTDYNAMIC:"+uid);
        
        evt.put("OBJECT",CLASS_ID);
        evt.put("TYPE","DISPATCH");
        evt.put("METHOD","getBytes");
        evt.put("STUBID",uid);
    }
    
    public void eventArrived(Hashtable table) {
        if (((String)table.get("TYPE")).equals("EXCEPTION"))
            exception = true;
        else
            data = ((ByteWrapper)table.get("object")).getBytes();
        
        // Set last, after data or exception, so a poller that sees the flag also sees the payload.
        resultArrived = true;
    }
    
    public void close() {
        if (conn != null) {
            Bus.close();
            conn = null;
        }
    }
    
    private byte[] loadClassData(String className) throws ClassNotFoundException {
        String classUrl = baseUrl + (baseUrl.endsWith("/")?"":"/") +
                className.replace('.', '/') + ".class";
        
        try {
            URL url = new URL(classUrl);
            URLConnection link = url.openConnection();
            link.connect();
            
            int len = link.getContentLength();
            if (len == -1)
                throw new ClassNotFoundException();
            
            byte [] b = new byte[len];
            
            
            InputStream input = link.getInputStream();
            int count = 0;
            int n;
            while ((n = input.read(b,count,len)) != -1) {
                count += n;
                len -= n;
            }
            
            input.close();
            
            return b;
        } catch (Exception e) {
            throw new ClassNotFoundException();
        }
    }
    
    
    
    /**
     * The system loader is tried first, so a class on the local class path always wins over remote
     * bytes.
     */
    public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        
        try {
            return findSystemClass(name);
        } catch (Exception e) {
            Class c = null;
            c = (Class)cache.get(name);
            if (c == null) {
                // request the stub bytes over the event bus
                System.out.println("REMOTE");
                int i = 0;
                try {
                    conn = Bus.getBus(env);
                    
                    // Cleared before sending so a reply left from an earlier load cannot end this
                    // wait early.
                    resultArrived = false;
                    conn.addRemoteEventListener(this,subs);
                    conn.send(evt);
                    
                    // poll until the answer arrives or the attempts run out
                    while (!resultArrived && i < 10) {
                        try {
                            Thread.currentThread().sleep(50);
                        } catch (InterruptedException e2) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                        // Ten waits of 50 ms give the reply roughly half a second before the load
                        // fails.
                        i++;
                    }
                    
                } catch (SessionException ex) {
                    throw new ClassNotFoundException("Problems with the Event service ");
                } catch (RemoteException ex) {
                    throw new ClassNotFoundException("Problems with the Event service ");
                }
                
                if (exception) {
                    exception = false;
                    throw new ClassNotFoundException("Remote class is not available");
                }
                    
                if (!resultArrived)
                    throw new ClassNotFoundException("Remote class is not available");
                
                // No name is passed, so the class name is taken from the bytes themselves.
                c = defineClass(data,0,data.length);
                cache.put(name,c);
            }
            if (resolve)
                resolveClass(c);
            return c;
        }
    }
}
