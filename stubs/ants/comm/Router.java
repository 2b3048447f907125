/*
 * Stand-in for the event bus router (the real one can't be had): listens on a TCP port of this
 * machine and fans each published event out to every subscription whose filter matches it
 * (attribute equality), the sender's included, in one order for all.
 * Start: java -cp "target/classes:target/lib/*" ants.comm.Router [port], port 2917 by default.
 */
package ants.comm;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Router extends Thread {
    private final ServerSocket server;
    private final List connections = new ArrayList();

    public Router(ServerSocket server) {
        super("ants.comm router");
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2917;
        new Router(new ServerSocket(port, 50, InetAddress.getLoopbackAddress())).start();
        System.out.println("ants.comm router on port " + port);
    }

    public void run() {
        try {
            while (true)
                new Connection(server.accept()).start();
        } catch (IOException e) {
            // closed
        }
    }

    public void close() throws IOException {
        server.close();
        synchronized (connections) {
            for (Iterator i = new ArrayList(connections).iterator(); i.hasNext();)
                ((Connection)i.next()).drop();
        }
    }

    private void publish(Hashtable attributes, byte[] event) {
        synchronized (connections) {
            for (Iterator i = new ArrayList(connections).iterator(); i.hasNext();)
                ((Connection)i.next()).deliver(attributes, event);
        }
    }

    private class Connection extends Thread {
        private final Socket socket;
        private ObjectOutputStream out;
        /** subscription id -> filter */
        private final Map subs = new HashMap();

        Connection(Socket socket) {
            super("ants.comm router connection");
            this.socket = socket;
        }

        public void run() {
            try {
                socket.setTcpNoDelay(true);
                out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                out.flush();
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                synchronized (connections) {
                    connections.add(this);
                }
                while (true) {
                    String kind = (String)in.readObject();
                    if (kind.equals("PUB")) {
                        Hashtable attributes = (Hashtable)in.readObject();
                        publish(attributes, (byte[])in.readObject());
                    } else {
                        Object id = in.readObject();
                        Object filter = kind.equals("SUB") ? in.readObject() : null;
                        synchronized (connections) {
                            if (filter != null)
                                subs.put(id, filter);
                            else
                                subs.remove(id);
                        }
                    }
                }
            } catch (Exception e) {
                drop();
            }
        }

        /** Called with the connections locked. */
        void deliver(Hashtable attributes, byte[] event) {
            try {
                for (Iterator i = subs.entrySet().iterator(); i.hasNext();) {
                    Map.Entry sub = (Map.Entry)i.next();
                    Map filter = (Map)sub.getValue();
                    if (attributes.entrySet().containsAll(filter.entrySet())) {
                        out.writeObject(sub.getKey());
                        out.writeObject(event);
                        out.reset();
                        out.flush();
                    }
                }
            } catch (IOException e) {
                drop();
            }
        }

        void drop() {
            synchronized (connections) {
                connections.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
