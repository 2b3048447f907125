/*
 * Keeps a token's hold state on top of the membership held by the base class. holders lists the
 * clients that hold the token, and exclusive records whether the latest accepted grab was
 * exclusive. test derives NOT_IN_USE, GRABBED or INHIBITED from these two. Each request, grab,
 * release and give notifies the listeners whose mask holds the event type, then returns test's
 * result. Join and destroy pass through authorise first; invite adds a member with no check.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ClientNotGrabbingException;
import com.sun.media.jsdt.ClientNotReleasedException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchTokenException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.Token;
import com.sun.media.jsdt.event.TokenEvent;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A token: held exclusively by one client that joined it, or shared by several, or by none.
 */
class RMITokenImpl extends RMIManageableImpl implements RMIToken, Serializable {

    private _RMISession session;
    /**
     * Names of the current holders; empty means no client holds the token.
     */
    private Vector<String> holders = new Vector<String>();
    /**
     * Meaningful only while holders is not empty; after the last release it keeps its old value
     * until the next grab.
     */
    private boolean exclusive;

    public RMITokenImpl(String name, _RMISession session) throws RemoteException {
        super(name);
        this.session = session;
    }

    public Token getToken() {
        // Builds a new rmiToken from the name on each call.
        return new rmiToken(getName());
    }

    public int request(_RMIClient client) throws RemoteException, NoSuchClientException {
        String clientName = client.getName();
        if (getClientByName(clientName) == null)
            throw new NoSuchClientException(clientName);
        // A request only tells listeners; it changes no holder, so the state it returns is
        // unchanged.
        informTokenListeners(client, clientName, TokenEvent.REQUESTED);
        return test();
    }

    public int release(_RMIClient client)
        throws RemoteException, ClientNotGrabbingException, ClientNotReleasedException {
        String clientName = client.getName();
        // Only a current holder can release; anyone else gets ClientNotGrabbingException.
        if (!holders.removeElement(clientName))
            throw new ClientNotGrabbingException(clientName);
        informTokenListeners(client, clientName, TokenEvent.RELEASED);
        return test();
    }

    /** Grabs the token exclusively or shared; refused while another client's grab excludes it. */
    public int grab(_RMIClient client, boolean exclusive)
        throws RemoteException, PermissionDeniedException {
        String clientName = client.getName();
        if (getClientByName(clientName) == null)
            throw new PermissionDeniedException(clientName + " has not joined " + getName());
        synchronized (this) {
            // others is true when the token has any holder besides this client; the client's own
            // earlier grab is not counted.
            boolean others = holders.size() > (holders.contains(clientName) ? 1 : 0);
            // For example, if A holds the token shared and B asks to share it, the grab succeeds
            // and holders becomes [A, B]. If B asks for it exclusively, or A's grab was exclusive,
            // B is refused. A sole holder can always grab again and switch modes.
            if (others && (exclusive || this.exclusive))
                throw new PermissionDeniedException(getName() + " is held by " + holders);
            if (!holders.contains(clientName))
                holders.addElement(clientName);
            // The latest grab sets the mode for the whole token, so a sole exclusive holder that
            // grabs again shared makes test return INHIBITED.
            this.exclusive = exclusive;
        }
        informTokenListeners(client, clientName, TokenEvent.GRABBED);
        return test();
    }

    /** Hands the token from its exclusive holder to another client that joined it. */
    public int give(_RMIClient client, String clientName)
        throws RemoteException, NoSuchClientException, PermissionDeniedException {
        // Only the target's membership is checked here; the giver's right to give is checked under
        // the lock.
        if (getClientByName(clientName) == null)
            throw new NoSuchClientException(clientName);
        synchronized (this) {
            if (!exclusive || !holders.contains(client.getName()))
                throw new PermissionDeniedException(client.getName() + " does not hold " + getName());
            // The target becomes the only holder and exclusive stays true, so test returns
            // GRABBED.
            holders.removeAllElements();
            holders.addElement(clientName);
        }
        // The event names the receiving client, while peer is the giver.
        informTokenListeners(client, clientName, TokenEvent.GIVEN);
        return test();
    }

    public synchronized int test() {
        if (holders.isEmpty())
            return Token.NOT_IN_USE;
        // Any number of holders gives INHIBITED when the mode is shared; GRABBED requires the
        // exclusive flag.
        return exclusive ? Token.GRABBED : Token.INHIBITED;
    }

    public void informTokenListeners(_RMIClient peer, String clientName, int type)
        throws RemoteException {
        RMIJSDTListener[] listeners = listenersFor(type);
        if (listeners.length == 0)
            return;
        // One event object is built only when some listener wants this type, and the same object
        // is sent to all of them.
        RMITokenEventImpl event = new RMITokenEventImpl(session, clientName, this, type);
        for (int i = 0; i < listeners.length; i++) {
            try {
                ((RMITokenListener) listeners[i]).sendTokenEvent(type, event);
            } catch (RemoteException e) {
                // A listener that fails is logged and skipped, so the remaining listeners are
                // still notified.
                error(this, "informTokenListeners", e);
            }
        }
    }

    public void joinToken(String name, _RMIClient client, RMIAuthenticationInfo info)
        throws RemoteException, PermissionDeniedException, NoSuchTokenException {
        // The name passed in must be this token's own name.
        if (!getName().equals(name))
            throw new NoSuchTokenException(name);
        // Authorising comes before addClient, so a refused client is never added as a member.
        authorise(info, client);
        addClient(client);
        informTokenListeners(client, client.getName(), TokenEvent.JOINED);
    }

    /** Asks the token manager, if there is one; refuses with PermissionDeniedException. */
    private void authorise(RMIAuthenticationInfo info, _RMIClient client)
        throws RemoteException, PermissionDeniedException {
        RMIJSDTManager manager = getManager();
        // Refuses only when the manager is a token manager and rejects the request. With no
        // manager, or a manager of another kind, the request passes.
        if (manager instanceof RMITokenManager
            && !((RMITokenManager) manager).tokenRequest(this, info, client))
            throw new PermissionDeniedException(client.getName() + ": " + info.getName());
    }

    public void leaveToken(_RMIClient client) throws RemoteException {
        remove(client, TokenEvent.LEFT);
    }

    public void expelToken(_RMIClient client) throws RemoteException {
        remove(client, TokenEvent.EXPELLED);
    }

    private void remove(_RMIClient client, int type) throws RemoteException {
        String clientName = client.getName();
        // The client is dropped from the holders first, so a member that leaves or is expelled no
        // longer holds the token.
        holders.removeElement(clientName);
        // The event is sent only when the client was a member, so a repeated leave sends no second
        // event.
        if (removeClient(clientName))
            informTokenListeners(client, clientName, type);
    }

    public void inviteToken(_RMIClient client) throws RemoteException {
        // The invited client becomes a member without going through authorise.
        addClient(client);
        informTokenListeners(client, client.getName(), TokenEvent.INVITED);
    }

    public synchronized String[] listHolderNames() {
        String[] names = new String[holders.size()];
        holders.copyInto(names);
        return names;
    }

    public void destroyToken(String name, _RMIClient client, RMIAuthenticationInfo info)
        throws RemoteException, PermissionDeniedException {
        authorise(info, client);
        // The session is asked to remove the token by this token's own name.
        session.removeToken(getName());
    }
}
