/*
 * Drives one session held by SessionServerExample through every kind of call, in sequence, with
 * three callback clients in this process. It sits in the toolkit's package because _RMISession,
 * _RMIClientImpl and other types it uses are package-private. Each step leans on an earlier one:
 * the manager is attached before anyone joins, every channel, token and byte array is fetched back
 * by name after creation and joined before use, and bob leaves before alice destroys the session.
 * Because destroy unbinds the name, a second run against the same server fails at the lookup.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.ByteArray;
import com.sun.media.jsdt.ByteArrayManager;
import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.ChannelConsumer;
import com.sun.media.jsdt.Client;
import com.sun.media.jsdt.Data;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.Session;
import com.sun.media.jsdt.SessionManager;
import com.sun.media.jsdt.event.TokenEvent;
import com.sun.media.jsdt.event.TokenListener;

import java.io.Serializable;
import java.rmi.registry.LocateRegistry;

/**
 * Two clients, alice and bob, drive a session of SessionServerExample: they join it, share a
 * channel, a token and a byte array, a manager admits only clients that know the password, and
 * the session is destroyed at the end.
 * Usage: SessionClientExample HOST PORT NAME
 */
public class SessionClientExample {

    /** A client that answers a manager with its password. */
    static class PasswordClient implements Client, Serializable {
        String name, password;

        PasswordClient(String name, String password) {
            this.name = name;
            this.password = password;
        }

        public String getName() {
            return name;
        }

        /**
         * Gives the same password whatever the request, so the manager's check depends on the
         * password alone.
         */
        public Object authenticate(AuthenticationInfo info) {
            return password;
        }
    }

    /** Admits the clients whose answer is the password. */
    static class PasswordManager implements SessionManager, ByteArrayManager {
        public boolean sessionRequest(Session session, AuthenticationInfo info, Client client) {
            // Calling equals on the literal also handles a client whose answer is null: that
            // client is simply refused.
            return "secret".equals(client.authenticate(info));
        }

        public boolean byteArrayRequest(ByteArray byteArray, AuthenticationInfo info, Client client) {
            return "secret".equals(client.authenticate(info));
        }
    }

    public static void main(String[] args) throws Exception {
        String name = args[2];
        // The registry returns the session's stub; the cast holds because the server bound a
        // _RMISessionImpl under this name.
        _RMISession session = (_RMISession) LocateRegistry
            .getRegistry(args[0], Integer.parseInt(args[1])).lookup(name);
        RMIManageable members = (RMIManageable) session;
        // Each wrapper is exported when it is made, so the session's calls on these clients, such
        // as getName, run here in this process.
        _RMIClient alice = new _RMIClientImpl(new PasswordClient("alice", "secret"));
        _RMIClient bob = new _RMIClientImpl(new PasswordClient("bob", "secret"));
        _RMIClient eve = new _RMIClientImpl(new PasswordClient("eve", "guess"));
        // This one join request is reused below for the channel, token and byte array joins and
        // for destroying the session.
        RMIAuthenticationInfo join = new RMIAuthenticationInfo(session,
            AuthenticationInfo.JOIN, name, _RMIJSDTObject.SESSION);

        // a manager admits the clients that know the password
        members.attachManager(new RMISessionManagerImpl(new PasswordManager(), "passwords"));
        session.joinSession(alice, join, true);
        session.joinSession(bob, join, true);
        try {
            // eve answers "guess", so PasswordManager refuses her; because authorise runs before
            // addClient, she is never added, and the list below shows only alice and bob.
            session.joinSession(eve, join, true);
        } catch (PermissionDeniedException e) {
            System.out.println("eve refused: " + e.getMessage());
        }
        System.out.println("clients: " + String.join(", ", members.listClientNames()));

        // channel: alice sends to bob's consumer; bob sends to alice, who polls
        RMIChannel channel = new RMIChannelImpl("chat", session);
        session.createChannel(channel, alice, new RMIAuthenticationInfo(session,
            AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        // The channel is fetched back by name because createChannel keeps any older channel of the
        // same name, so the session's copy is the one to use.
        channel = session.getChannelByName("chat");
        channel.joinChannel("chat", alice, join, true, Channel.READWRITE);
        channel.joinChannel("chat", bob, join, false, Channel.READWRITE);
        channel.addConsumer(bob, new RMIChannelConsumerImpl(new ChannelConsumer() {
            public void dataReceived(Data data) {
                System.out.println("bob got \"" + new String(data.getDataAsBytes())
                                   + "\" from " + data.getSenderName()
                                   + " on " + data.getChannel().getName());
            }
        }, "bob"));
        byte[] hello = "hello bob".getBytes();
        channel.send(alice, '\0', "bob", new RMIDataImpl(hello.length, hello, 0, channel, "alice"), true);
        byte[] reply = "hello alice".getBytes();
        channel.send(bob, '\0', "alice", new RMIDataImpl(reply.length, reply, 0, channel, "bob"), true);
        System.out.println("data for alice: " + channel.dataAvailable(alice));
        // alice registered no consumer, so she collects bob's reply by polling after checking
        // dataAvailable.
        RMIData data = channel.receive(alice, 1000, false);
        System.out.println("alice received \"" + new String(data.getData(), 0, data.getLength()) + "\"");

        // token: alice grabs it, bob is refused, alice gives it to bob
        RMIToken token = new RMITokenImpl("turn", session);
        session.createToken(token, alice, new RMIAuthenticationInfo(session,
            AuthenticationInfo.CREATE_TOKEN, "turn", _RMIJSDTObject.TOKEN));
        token = session.getTokenByName("turn");
        ((RMIManageable) token).addListener(new RMITokenListenerImpl(token, new TokenListener() {
            public void tokenJoined(TokenEvent e) { }
            public void tokenLeft(TokenEvent e) { }
            public void tokenInvited(TokenEvent e) { }
            public void tokenExpelled(TokenEvent e) { }
            public void tokenGrabbed(TokenEvent e) {
                System.out.println("listener: " + e.getClientName() + " grabbed " + e.getToken().getName());
            }
            public void tokenReleased(TokenEvent e) { }
            public void tokenGiven(TokenEvent e) {
                System.out.println("listener: " + e.getToken().getName() + " given to " + e.getClientName());
            }
            public void tokenRequested(TokenEvent e) { }
        }), TokenEvent.GRABBED | TokenEvent.GIVEN);
        // The listener above was registered only for GRABBED and GIVEN, so of the token steps
        // below only the grab and the give print.
        token.joinToken("turn", alice, join);
        token.joinToken("turn", bob, join);
        token.grab(alice, true);
        try {
            // bob's grab while alice holds the token is expected to be refused, and the refusal is
            // caught here.
            token.grab(bob, true);
        } catch (PermissionDeniedException e) {
            System.out.println("bob refused: " + e.getMessage());
        }
        token.request(bob);
        // After bob's request, alice passes the token to him by name, so bob is the one who
        // releases it below.
        token.give(alice, "bob");
        System.out.println("holders: " + String.join(", ", token.listHolderNames()));
        token.release(bob);
        System.out.println("token state: " + token.test());

        // byte array: alice sets a value, bob reads it
        RMIByteArray byteArray = new RMIByteArrayImpl("value", session, new byte[0]);
        session.createByteArray(byteArray, alice, new RMIAuthenticationInfo(session,
            AuthenticationInfo.CREATE_BYTEARRAY, "value", _RMIJSDTObject.BYTEARRAY));
        byteArray.joinByteArray("value", alice, join);
        // bob joins through the session's lookup rather than through alice's local reference, as a
        // client in another process would.
        session.getByteArrayByName("value").joinByteArray("value", bob, join);
        byte[] value = "--shared--".getBytes();
        byteArray.setValue(alice, value, 2, 6);
        System.out.println("bob reads \"" + new String(session.getByteArrayByName("value")
                                                       .getByteArray().getValueAsBytes()) + "\"");

        // membership: alice expels bob, then invites him back
        members.expel(new _RMIClient[] { bob }, name, _RMIJSDTObject.SESSION);
        System.out.println("after expel: " + String.join(", ", members.listClientNames()));
        members.invite(new _RMIClient[] { bob }, name, _RMIJSDTObject.SESSION);
        System.out.println("after invite: " + String.join(", ", members.listClientNames()));

        session.leaveSession(bob);
        // destroySession asks the manager again, so alice's password is checked a last time; it
        // then unbinds the name and unexports the session, which makes the stub unusable
        // afterwards.
        session.destroySession(alice, join);
        System.out.println("destroyed " + name);
        // Exported callback objects keep RMI threads running, so the process is ended explicitly.
        System.exit(0);
    }
}
