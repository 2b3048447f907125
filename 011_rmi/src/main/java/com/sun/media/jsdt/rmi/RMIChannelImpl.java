/*
 * Keeps, for each client name, the mode it joined with, its consumers and its queue of waiting
 * data, in three tables that add and remove keep in step. send checks the sender's write bit, then
 * for each target with the read bit either hands the data to a delivery task for its consumers or
 * appends it to the target's waiting queue and wakes any receive blocked there. receive and
 * dataAvailable read those same queues, so a client can read only after a join or an invitation
 * and loses that right on leave or expel. Joins, leaves, invitations, expulsions and consumer
 * changes are all reported through informChannelListeners.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.NoSuchChannelException;
import com.sun.media.jsdt.NoSuchConsumerException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.event.ChannelEvent;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A channel: data sent on it goes to one named client or to all that joined it. A client with
 * consumers has the data handed to them, off the sender's call; a client without them finds it
 * waiting for receive.
 */
class RMIChannelImpl extends RMIManageableImpl implements RMIChannel, Serializable {

    private _RMISession session;
    /**
     * Maps a client name to its mode bits, READONLY and WRITEONLY; set on join or invite and
     * changed by setClientMode.
     */
    private Hashtable<String, Integer> modes = new Hashtable<String, Integer>();
    /**
     * Maps a client name to its consumers; a client with a non-empty list gets data pushed to it
     * instead of queued.
     */
    private Hashtable<String, Vector<RMIChannelConsumer>> consumers =
        new Hashtable<String, Vector<RMIChannelConsumer>>();
    /**
     * Maps a client name to data not yet received; add creates an entry for each client, and the
     * entry is also the monitor that receive waits on.
     */
    private Hashtable<String, Vector<RMIData>> waiting = new Hashtable<String, Vector<RMIData>>();
    /** Hands data to consumers one at a time, in the order sent; its thread ends when idle. */
    private transient ThreadPoolExecutor delivery =
        new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public RMIChannelImpl(String name, _RMISession session) throws RemoteException {
        super(name);
        this.session = session;
    }

    public void addConsumer(_RMIClient client, RMIChannelConsumer consumer)
        throws RemoteException {
        String clientName = client.getName();
        Vector<RMIChannelConsumer> list;
        // The lookup and the put share the lock, so two first additions for one client end up in
        // the same list; the append relies on Vector's own locking.
        synchronized (consumers) {
            list = consumers.get(clientName);
            if (list == null)
                consumers.put(clientName, list = new Vector<RMIChannelConsumer>());
        }
        list.addElement(consumer);
        informChannelListeners(client, clientName, ChannelEvent.CONSUMER_ADDED);
    }

    public void removeConsumer(_RMIClient client, RMIChannelConsumer consumer)
        throws RemoteException {
        String clientName = client.getName();
        Vector<RMIChannelConsumer> list = consumers.get(clientName);
        // removeElement returns false for a consumer that was never registered, and then no event
        // is sent.
        if (list != null && list.removeElement(consumer))
            informChannelListeners(client, clientName, ChannelEvent.CONSUMER_REMOVED);
    }

    /** The data waiting for a client that joined to read. */
    private Vector<RMIData> waiting(String clientName) throws PermissionDeniedException {
        Integer mode = modes.get(clientName);
        Vector<RMIData> queue = waiting.get(clientName);
        // A client can read only if it has a mode with the read bit and a queue; leave and expel
        // remove both, so reading after them throws.
        if (mode == null || (mode & Channel.READONLY) == 0 || queue == null)
            throw new PermissionDeniedException(clientName + " can not read " + getName());
        return queue;
    }

    public boolean dataAvailable(_RMIClient client)
        throws RemoteException, PermissionDeniedException {
        return !waiting(client.getName()).isEmpty();
    }

    /** Waits up to timeout milliseconds for data, or not at all; null if none came. */
    public RMIData receive(_RMIClient client, long timeout, boolean nowait)
        throws RemoteException, PermissionDeniedException {
        Vector<RMIData> queue = waiting(client.getName());
        // The deadline is fixed before waiting, so a wakeup that finds nothing shortens the time
        // left instead of starting it again; with a timeout of 500 and a wakeup after 200 ms, the
        // next wait is about 300 ms. nowait, or a timeout of 0 or less, skips waiting altogether.
        long end = System.currentTimeMillis() + timeout;
        synchronized (queue) {
            long left = timeout;
            while (queue.isEmpty() && !nowait && left > 0) {
                try {
                    queue.wait(left);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait, and anything queued by then is still returned.
                    break;
                }
                left = end - System.currentTimeMillis();
            }
            if (queue.isEmpty())
                return null;
            // Items are taken from the front, so a client receives them in the order they were
            // queued.
            RMIData data = queue.firstElement();
            queue.removeElementAt(0);
            return data;
        }
    }

    public void send(_RMIClient client, char priority, String consumerName, RMIData data,
                     boolean guaranteed)
        throws RemoteException, NoSuchConsumerException, PermissionDeniedException {
        String senderName = client.getName();
        Integer mode = modes.get(senderName);
        if (mode == null || (mode & Channel.WRITEONLY) == 0)
            throw new PermissionDeniedException(senderName + " can not send on " + getName());
        String[] names;
        // A null consumerName means every client of the channel; a named consumer must be a
        // member, or NoSuchConsumerException is thrown before anyone gets the data.
        if (consumerName == null)
            names = listClientNames();
        else if (getClientByName(consumerName) == null)
            throw new NoSuchConsumerException(consumerName);
        else
            names = new String[] { consumerName };
        for (int i = 0; i < names.length; i++) {
            Integer to = modes.get(names[i]);
            // Targets without the read bit are skipped without an error.
            if (to == null || (to & Channel.READONLY) == 0)
                continue;
            Vector<RMIChannelConsumer> list = consumers.get(names[i]);
            // A target with consumers gets the data only through them, and nothing goes into its
            // queue.
            if (list != null && !list.isEmpty())
                deliver(list, data);
            else {
                Vector<RMIData> queue = waiting.get(names[i]);
                // With no queue for the target, the data is dropped for it.
                if (queue != null) {
                    synchronized (queue) {
                        queue.addElement(data);
                        // notifyAll wakes every receive blocked on this queue; one of them takes
                        // the item, and the others find the queue empty and wait out their
                        // remaining time.
                        queue.notifyAll();
                    }
                }
            }
        }
    }

    private void deliver(Vector<RMIChannelConsumer> list, final RMIData data) {
        // The consumer list is copied at send time, so consumers added or removed later do not
        // change who gets this data.
        final RMIChannelConsumer[] targets = new RMIChannelConsumer[list.size()];
        list.copyInto(targets);
        // The single worker runs tasks from an unbounded queue, so data reach consumers in the
        // order sent and the sender does not wait for them; a RemoteException from one consumer is
        // passed to error, and the remaining consumers still get the data.
        delivery.execute(new Runnable() {
            public void run() {
                for (int i = 0; i < targets.length; i++) {
                    try {
                        targets[i].dataReceived(data);
                    } catch (RemoteException e) {
                        error(RMIChannelImpl.this, "send", e);
                    }
                }
            }
        });
    }

    public void destroyChannel(String name, _RMIClient client, RMIAuthenticationInfo info)
        throws RemoteException, PermissionDeniedException {
        // The name parameter is not checked; this channel is the one removed.
        authorise(info, client);
        session.removeChannel(getName());
    }

    public void expelChannel(_RMIClient client) throws RemoteException {
        remove(client, ChannelEvent.EXPELLED);
    }

    public void leaveChannel(_RMIClient client) throws RemoteException {
        remove(client, ChannelEvent.LEFT);
    }

    /**
     * The three tables are cleared before removeClient, so the client can no longer send or read,
     * and the event goes out only if removeClient returns true.
     */
    private void remove(_RMIClient client, int type) throws RemoteException {
        String clientName = client.getName();
        modes.remove(clientName);
        consumers.remove(clientName);
        waiting.remove(clientName);
        if (removeClient(clientName))
            informChannelListeners(client, clientName, type);
    }

    public void informChannelListeners(_RMIClient client, String clientName, int type)
        throws RemoteException {
        // No event is built when no listener wants this type, and a listener that fails is passed
        // to error and skipped.
        RMIJSDTListener[] listeners = listenersFor(type);
        if (listeners.length == 0)
            return;
        RMIChannelEventImpl event = new RMIChannelEventImpl(session, clientName, this, type);
        for (int i = 0; i < listeners.length; i++) {
            try {
                ((RMIChannelListener) listeners[i]).sendChannelEvent(type, event);
            } catch (RemoteException e) {
                error(this, "informChannelListeners", e);
            }
        }
    }

    public void inviteChannel(_RMIClient client) throws RemoteException {
        // An invited client gets read and write access without the manager being asked.
        add(client, Channel.READWRITE);
        informChannelListeners(client, client.getName(), ChannelEvent.INVITED);
    }

    public void joinChannel(String name, _RMIClient client, RMIAuthenticationInfo info,
                            boolean own, int mode)
        throws RemoteException, PermissionDeniedException, NoSuchChannelException {
        if (!getName().equals(name))
            throw new NoSuchChannelException(name);
        // The mode is stored as given; own is not used here.
        authorise(info, client);
        add(client, mode);
        informChannelListeners(client, client.getName(), ChannelEvent.JOINED);
    }

    /** Asks the channel manager, if there is one; refuses with PermissionDeniedException. */
    private void authorise(RMIAuthenticationInfo info, _RMIClient client)
        throws RemoteException, PermissionDeniedException {
        RMIJSDTManager manager = getManager();
        // Only a manager that is an RMIChannelManager is consulted; no manager, or one of another
        // kind, allows the request.
        if (manager instanceof RMIChannelManager
            && !((RMIChannelManager) manager).channelRequest(this, info, client))
            throw new PermissionDeniedException(client.getName() + ": " + info.getName());
    }

    private void add(_RMIClient client, int mode) throws RemoteException {
        String clientName = client.getName();
        modes.put(clientName, mode);
        // putIfAbsent keeps the data already waiting for a client that joins again, while its mode
        // is replaced.
        waiting.putIfAbsent(clientName, new Vector<RMIData>());
        addClient(client);
    }

    public Channel getChannel() {
        return new rmiChannel(getName());
    }

    public void setClientMode(_RMIClient client, int mode) throws RemoteException {
        String clientName = client.getName();
        // Mode changes for clients that are not members are ignored, so setClientMode cannot let
        // an outsider send or read.
        if (getClientByName(clientName) != null)
            modes.put(clientName, mode);
    }

    public String[] listConsumerNames() {
        Vector<String> names = new Vector<String>();
        synchronized (consumers) {
            // Clients whose consumer list is empty after removals are left out; the loop holds the
            // table's monitor, which Hashtable's own methods also take, so no key is added or
            // removed while it runs.
            for (String clientName : consumers.keySet())
                if (!consumers.get(clientName).isEmpty())
                    names.addElement(clientName);
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }
}
