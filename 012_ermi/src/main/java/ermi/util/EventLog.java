/*
 * Command-line listener that prints each received event to standard output and keeps it in memory.
 * On the command "flush" it writes every kept event to a file. main subscribes to a session built
 * from system properties, then reads standard input lines until "quit" or end of input.
 */
package ermi.util;

import ants.comm.RemoteEventListener;
import ants.comm.SessionFactory;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EventLog implements RemoteEventListener
{
    /**
     * Grows for the life of the program: flush writes it but does not clear it, so each flush
     * rewrites all events received so far.
     */
    Vector events = new Vector();

    public void eventArrived(Hashtable event)
    {
        System.out.println(event);
        System.out.println("------------------------------------");

        events.add(event);
    }

    public static void main(String argv[]) throws Exception
    {
        // filter events on type
        Hashtable filter =
                new Hashtable ();
        filter.put("TYPE", "DISPATCH");

        EventLog el = new EventLog();
        Hashtable config = new Hashtable();
        // Host and port default to the local address and port 2917 unless they are set as system
        // properties.
        config.put("java.naming.provider.url", System.getProperty("java.naming.provider.url", "127.0.0.1"));
        config.put("ants.comm.port", System.getProperty("ants.comm.port", "2917"));
        config.put("ants.comm.class", "ants.comm.elvin.Session");
        SessionFactory.createSession(config).addRemoteEventListener(el, filter);

        DataInputStream in = new DataInputStream(System.in);
        String inputString = "";
        while ((inputString = in.readLine()) != null && !inputString.equals("quit"))
        {
            if (inputString.equals("flush"))
            {
                // Opened fresh on each flush, replacing the file's previous contents.
                FileOutputStream fout = new FileOutputStream("log.events");
                PrintStream out = new PrintStream(fout);                
                for (Enumeration e = el.events.elements(); e.hasMoreElements();)
                {
                    Hashtable be = (Hashtable) e.nextElement();
                    out.println(be);
                    out.println("-----------------------------");
                }
                out.close();
            }
        }
    }

}
