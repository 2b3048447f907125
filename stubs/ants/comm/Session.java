/*
 * Stand-in for the event bus client (the bus and its router can't be had): one TCP connection to
 * the Router of this machine. Each listener gets its events on its own thread, in publish order,
 * so that a listener may subscribe or make a blocking remote call from inside eventArrived. An event
 * is handed on once the one before it has been handled, or once that one's listener waits inside
 * eventArrived (on a remote call, say), so listeners hear of a change before the reply to the call
 * that made it.
 */
package ants.comm;

import java.io.ByteArrayInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class Session {
    private static final Object[] STOP = new Object[0];

    private final Socket socket;
    private final ObjectOutputStream out;
    /** subscription id -> {listener, filter} */
    private final Map subs = new HashMap();
    /** listener -> its Worker */
    private final Map workers = new IdentityHashMap();
    /** {subscription id, event} as read from the router, in publish order */
    private final LinkedBlockingQueue inbox = new LinkedBlockingQueue();
    private int nextId = 0;
    private volatile boolean closed = false;

    public Session(String host, int port) throws SessionException {
        try {
            socket = new Socket(host, port);
            socket.setTcpNoDelay(true);
            out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            out.flush();
            final ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            Thread reader = new Thread("ants.comm reader") {
                public void run() {
                    read(in);
                }
            };
            reader.setDaemon(true);
            reader.start();
            Thread dispatcher = new Thread("ants.comm dispatcher") {
                public void run() {
                    dispatch();
                }
            };
            dispatcher.setDaemon(true);
            dispatcher.start();
        } catch (IOException e) {
            throw new SessionException(e);
        }
    }

    /** Delivers to the listener every event whose attributes equal all entries of the filter. */
    public void addRemoteEventListener(RemoteEventListener listener, Hashtable filter) throws SessionException {
        Hashtable copy = new Hashtable(filter);
        Integer id;
        synchronized (subs) {
            id = Integer.valueOf(nextId++);
            subs.put(id, new Object[] {listener, copy});
            if (!workers.containsKey(listener)) {
                Worker worker = new Worker(listener);
                workers.put(listener, worker);
                worker.start();
            }
        }
        write(new Object[] {"SUB", id, copy});
    }

    /** Removes the listener's subscriptions made with an equal filter. */
    public void removeRemoteEventListener(RemoteEventListener listener, Hashtable filter) throws SessionException {
        synchronized (subs) {
            boolean left = false;
            for (Iterator i = subs.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry)i.next();
                Object[] sub = (Object[])e.getValue();
                if (sub[0] != listener)
                    continue;
                if (sub[1].equals(filter)) {
                    i.remove();
                    write(new Object[] {"UNSUB", e.getKey()});
                } else
                    left = true;
            }
            if (!left && workers.containsKey(listener))
                ((Worker)workers.remove(listener)).queue.add(STOP);
        }
    }

    public void send(Hashtable event) throws SessionException {
        Hashtable attributes = new Hashtable();
        for (Iterator i = event.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();
            if (e.getKey() instanceof String && e.getValue() instanceof String)
                attributes.put(e.getKey(), e.getValue());
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(bytes);
            o.writeObject(event);
            o.close();
            write(new Object[] {"PUB", attributes, bytes.toByteArray()});
        } catch (IOException e) {
            throw new SessionException(e);
        }
    }

    /** Sends the event with the object under the key "object". */
    public void sendObj(Hashtable event, Object object) throws SessionException {
        Hashtable copy = new Hashtable(event);
        copy.put("object", object);
        send(copy);
    }

    public void close() throws SessionException {
        closed = true;
        inbox.add(STOP);
        synchronized (subs) {
            for (Iterator i = workers.values().iterator(); i.hasNext();)
                ((Worker)i.next()).queue.add(STOP);
            workers.clear();
            subs.clear();
        }
        try {
            socket.close();
        } catch (IOException e) {
            throw new SessionException(e);
        }
    }

    private void write(Object[] frame) throws SessionException {
        if (closed)
            throw new SessionException("Session closed");
        try {
            synchronized (out) {
                for (int i = 0; i < frame.length; i++)
                    out.writeObject(frame[i]);
                out.reset();
                out.flush();
            }
        } catch (IOException e) {
            throw new SessionException(e);
        }
    }

    private void read(ObjectInputStream in) {
        try {
            while (true) {
                Integer id = (Integer)in.readObject();
                inbox.add(new Object[] {id, in.readObject()});
            }
        } catch (Exception e) {
            if (!closed)
                System.err.println("ants.comm: connection to the router lost: " + e);
        }
    }

    private void dispatch() {
        try {
            for (Object[] item; (item = (Object[])inbox.take()) != STOP;) {
                Worker worker;
                synchronized (subs) {
                    Object[] sub = (Object[])subs.get(item[0]);
                    if (sub == null)
                        continue;
                    worker = (Worker)workers.get(sub[0]);
                    worker.hand(item);
                }
                worker.await();
            }
        } catch (InterruptedException e) {
        }
    }

    private class Worker extends Thread {
        final LinkedBlockingQueue queue = new LinkedBlockingQueue();
        private final RemoteEventListener listener;
        private volatile boolean inCallback = false;
        private int handed = 0;
        private int handled = 0;

        Worker(RemoteEventListener listener) {
            super("ants.comm delivery");
            this.listener = listener;
            setDaemon(true);
        }

        synchronized void hand(Object[] item) {
            handed++;
            queue.add(item);
        }

        /** Waits until the events handed are handled, or the listener waits inside eventArrived. */
        synchronized void await() throws InterruptedException {
            while (handled < handed && isAlive() && (!inCallback || getState() == Thread.State.RUNNABLE))
                wait(1);
        }

        public void run() {
            try {
                for (Object[] item; (item = (Object[])queue.take()) != STOP;) {
                    boolean live;
                    synchronized (subs) {
                        live = subs.containsKey(item[0]);
                    }
                    if (live) {
                        inCallback = true;
                        try {
                            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[])item[1]));
                            listener.eventArrived((Hashtable)in.readObject());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        inCallback = false;
                    }
                    synchronized (this) {
                        handled++;
                        notifyAll();
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
