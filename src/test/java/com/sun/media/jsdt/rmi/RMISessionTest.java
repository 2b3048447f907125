/*
 * Runs the RMI session layer across separate JVMs. startServer picks a free port, launches
 * SessionServerExample with that port and every name in SESSIONS, and waits for one line per
 * session before binding the registry stub. Each test looks up a session of its own by name, so no
 * state carries over between tests whatever order they run in. Clients are _RMIClientImpl objects
 * exported from this JVM, so the server calls back into them here. Tests that need a client
 * elsewhere start SessionPeer with a session name and a role, then read its stdout through a
 * blocking queue with poll timeouts.
 */
package com.sun.media.jsdt.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.Token;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The session server runs in its own JVM (SessionServerExample on a free port, one session per
 * test); this JVM holds the clients and the objects they make, all reached through RMI on loopback.
 * Where a job is seen from another client, that client, bob, is a SessionPeer in a third JVM.
 */
public class RMISessionTest {
    /**
     * One session per test, named as the tests and SessionPeer look them up. The server must print
     * one line for each name before the tests begin.
     */
    private static final String[] SESSIONS =
        { "start", "members", "channel", "token", "bytes", "managers", "listeners", "invite" };
    private static int port;
    private static Process server;
    private static Registry registry;

    /** Starts a JVM on this class path; its stdout is read by the caller. */
    private static Process java(Class<?> main, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"),
            main.getName(), String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        // stderr is inherited, so the child's errors show in the test output. stdout stays a pipe
        // that the caller reads.
        return new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    /** Starts bob in a JVM of his own; the lines he prints go to the queue. */
    private static Process peer(String session, String kind, final BlockingQueue<String> lines)
        throws Exception {
        // The peer gets the shared port, the session name and a role word, which selects what it
        // does and what it prints.
        Process peer = java(SessionPeer.class, session, kind);
        final BufferedReader out = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        // Copies each stdout line into the queue until end of stream when the peer exits; an
        // IOException ends the copying silently. ArrayBlockingQueue.add throws when the queue is
        // full, so the capacity must exceed the number of lines the peer prints.
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null; )
                        lines.add(line);
                } catch (IOException e) {
                }
            }
        });
        // A daemon thread does not keep the test JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
        return peer;
    }

    private static void stop(Process process) throws InterruptedException {
        // Waits at most 10 s for the process to die, and does not check whether it did.
        process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Clients exported from this JVM are called back by the server, so their stubs must also
        // name the loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // Closing the socket frees the chosen port so the server JVM can bind its registry to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = java(SessionServerExample.class, SESSIONS);
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (int i = 0; i < SESSIONS.length; i++) {
            // A null line means the server exited early; the assertion then fails, showing null as
            // its message.
            String line = out.readLine();
            assertTrue(line, line != null && line.startsWith("session "));
        }
        // getRegistry makes no connection itself; the first lookup or list contacts the server.
        registry = LocateRegistry.getRegistry("127.0.0.1", port);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        stop(server);
    }

    private static _RMISession session(String name) throws Exception {
        // Throws NotBoundException for a name the server has unbound, which the destroy test
        // relies on.
        return (_RMISession) registry.lookup(name);
    }

    private static _RMIClient client(String name, String password) throws RemoteException {
        return new _RMIClientImpl(new SessionClientExample.PasswordClient(name, password));
    }

    private static RMIAuthenticationInfo info(_RMISession session, int action, String name, char type) {
        return new RMIAuthenticationInfo(session, action, name, type);
    }

    private static _RMIClient joined(_RMISession session, String name) throws Exception {
        _RMIClient client = client(name, "secret");
        // A session join sends an empty object name. The password "secret" is the one the managers
        // test expects to be accepted.
        session.joinSession(client, info(session, AuthenticationInfo.JOIN, "", _RMIJSDTObject.SESSION), true);
        return client;
    }

    /**
     * Each test has a 20 s limit, since a remote call to a hung JVM would otherwise block forever.
     */
    @Test(timeout = 20000)
    public void serverBindsItsSessions() throws Exception {
        assertTrue(Arrays.asList(registry.list()).contains("start"));
        _RMISession session = session("start");
        assertEquals("start", ((RMIManageable) session).getName());
        // The session object handed back must equal one built from the name alone.
        assertEquals(new rmiSession("start"), session.getSession());
    }

    @Test(timeout = 20000)
    public void clientsJoinListAndLeaveAndDestroyRemovesTheSession() throws Exception {
        _RMISession session = session("members");
        RMIManageable members = (RMIManageable) session;
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = joined(session, "bob");
        // Names are listed in the order the clients joined.
        assertArrayEquals(new String[] { "alice", "bob" }, members.listClientNames());
        members.leave(bob, _RMIJSDTObject.SESSION);
        assertArrayEquals(new String[] { "alice" }, members.listClientNames());
        try {
            // Leaving a second time is refused with NoSuchClientException, not ignored.
            members.leave(bob, _RMIJSDTObject.SESSION);
            fail("bob left twice");
        } catch (NoSuchClientException expected) {
        }
        session.destroySession(alice, info(session, AuthenticationInfo.DESTROY, "members", _RMIJSDTObject.SESSION));
        // Destroying the session also unbinds its name from the registry.
        assertFalse(Arrays.asList(registry.list()).contains("members"));
        try {
            session("members");
            fail("destroyed session still bound");
        } catch (NotBoundException expected) {
        }
    }

    @Test(timeout = 20000)
    public void channelDataReachesTheNamedConsumerInAnotherJVMInOrderAndWaitsForAClientThatPolls()
        throws Exception {
        _RMISession session = session("channel");
        _RMIClient alice = joined(session, "alice");
        _RMIClient carol = joined(session, "carol");
        session.createChannel(new RMIChannelImpl("chat", session), alice,
            info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        assertArrayEquals(new String[] { "chat" }, session.listChannelNames());
        RMIChannel channel = session.getChannelByName("chat");
        RMIAuthenticationInfo join = info(session, AuthenticationInfo.JOIN, "chat", _RMIJSDTObject.CHANNEL);
        // alice joins read-write with the flag true. carol joins read-only with false, and data
        // sent to her waits on the channel until she calls receive.
        channel.joinChannel("chat", alice, join, true, Channel.READWRITE);
        channel.joinChannel("chat", carol, join, false, Channel.READONLY);
        BlockingQueue<String> bob = new ArrayBlockingQueue<String>(40);
        Process peer = peer("channel", "consumer", bob);
        try {
            // The peer prints ready once it has joined as consumer bob; 15 s leaves time for its
            // JVM to start.
            assertEquals("ready", bob.poll(15, TimeUnit.SECONDS));
            assertArrayEquals(new String[] { "bob" }, channel.listConsumerNames());

            byte[] hello = "hello bob".getBytes();
            // The data length is 5 of the 9 bytes, so bob prints only "hello". Data addressed to
            // bob never reaches carol, as the next line shows.
            channel.send(alice, '\0', "bob", new RMIDataImpl(5, hello, 1, channel, "alice"), true);
            assertEquals("bob got hello from alice on chat", bob.poll(10, TimeUnit.SECONDS));
            assertFalse(channel.dataAvailable(carol));

            channel.send(alice, '\0', "carol", new RMIDataImpl(hello.length, hello, 1, channel, "alice"), true);
            assertTrue(channel.dataAvailable(carol));
            // receive hands over the waiting data, and a second call with a 100 ms wait returns
            // null because nothing remains.
            RMIData polled = channel.receive(carol, 1000, false);
            assertEquals("hello bob", new String(polled.getData(), 0, polled.getLength()));
            assertNull(channel.receive(carol, 100, false));
            // Thirty sends in a row must reach bob in the same order, which the 40-line queue can
            // hold along with ready.
            for (int i = 1; i <= 30; i++) {
                byte[] numbered = ("m" + i).getBytes();
                channel.send(alice, '\0', "bob", new RMIDataImpl(numbered.length, numbered, 1, channel, "alice"), true);
            }
            for (int i = 1; i <= 30; i++)
                assertEquals("bob got m" + i + " from alice on chat", bob.poll(10, TimeUnit.SECONDS));
            try {
                // carol joined read-only, so her send is refused with PermissionDeniedException.
                channel.send(carol, '\0', "alice", new RMIDataImpl(1, hello, 1, channel, "carol"), true);
                fail("a read-only client sent");
            } catch (PermissionDeniedException expected) {
            }
        } finally {
            stop(peer);
        }
    }

    @Test(timeout = 20000)
    public void tokenGrabReleaseGiveRequestAndTest() throws Exception {
        _RMISession session = session("token");
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = joined(session, "bob");
        session.createToken(new RMITokenImpl("turn", session), alice,
            info(session, AuthenticationInfo.CREATE_TOKEN, "turn", _RMIJSDTObject.TOKEN));
        RMIToken token = session.getTokenByName("turn");
        RMIAuthenticationInfo join = info(session, AuthenticationInfo.JOIN, "turn", _RMIJSDTObject.TOKEN);
        token.joinToken("turn", alice, join);
        token.joinToken("turn", bob, join);
        assertEquals(Token.NOT_IN_USE, token.test());

        // An exclusive grab of a free token returns GRABBED; a second exclusive grab by bob is
        // refused.
        assertEquals(Token.GRABBED, token.grab(alice, true));
        try {
            token.grab(bob, true);
            fail("second exclusive grab");
        } catch (PermissionDeniedException expected) {
        }
        // request reports the token's state, here still GRABBED. give then passes it to bob, who
        // becomes the only holder, and his release leaves it NOT_IN_USE.
        assertEquals(Token.GRABBED, token.request(bob));
        assertEquals(Token.GRABBED, token.give(alice, "bob"));
        assertArrayEquals(new String[] { "bob" }, token.listHolderNames());
        assertEquals(Token.NOT_IN_USE, token.release(bob));

        // Non-exclusive grabs return INHIBITED and let both clients hold the token at once; while
        // it is shared, an exclusive grab is refused.
        assertEquals(Token.INHIBITED, token.grab(alice, false));
        assertEquals(Token.INHIBITED, token.grab(bob, false));
        assertArrayEquals(new String[] { "alice", "bob" }, token.listHolderNames());
        try {
            token.grab(bob, true);
            fail("exclusive grab of a shared token");
        } catch (PermissionDeniedException expected) {
        }
        assertEquals("turn", token.getToken().getName());
    }

    @Test(timeout = 20000)
    public void byteArrayValueSetWithOffsetAndLengthIsReadByAClientInAnotherJVM() throws Exception {
        _RMISession session = session("bytes");
        _RMIClient alice = joined(session, "alice");
        session.createByteArray(new RMIByteArrayImpl("value", session, new byte[0]), alice,
            info(session, AuthenticationInfo.CREATE_BYTEARRAY, "value", _RMIJSDTObject.BYTEARRAY));
        RMIByteArray byteArray = session.getByteArrayByName("value");
        byteArray.joinByteArray("value", alice, info(session, AuthenticationInfo.JOIN, "value", _RMIJSDTObject.BYTEARRAY));
        // Offset 2 and length 6 of "--shared--" store "shared", which the peer prints after
        // reading the value.
        byteArray.setValue(alice, "--shared--".getBytes(), 2, 6);
        BlockingQueue<String> bob = new ArrayBlockingQueue<String>(8);
        Process peer = peer("bytes", "value", bob);
        try {
            assertEquals("bob reads shared", bob.poll(15, TimeUnit.SECONDS));
            // The server records the join made in the peer JVM under the client name bob.
            assertArrayEquals(new String[] { "value" }, session.getByteArraysJoined("bob"));
        } finally {
            stop(peer);
        }
    }

    @Test(timeout = 20000)
    public void managersAcceptOrRefuseAsTheClientAuthenticates() throws Exception {
        _RMISession session = session("managers");
        RMIAuthenticationInfo join = info(session, AuthenticationInfo.JOIN, "managers", _RMIJSDTObject.SESSION);
        ((RMIManageable) session).attachManager(
            new RMISessionManagerImpl(new SessionClientExample.PasswordManager(), "sessions"));
        _RMIClient alice = joined(session, "alice");
        _RMIClient eve = client("eve", "guess");
        try {
            session.joinSession(eve, join, true);
            fail("eve joined");
        } catch (PermissionDeniedException expected) {
        }
        assertArrayEquals(new String[] { "alice" }, ((RMIManageable) session).listClientNames());

        RMIByteArray byteArray = new RMIByteArrayImpl("value", session, "old".getBytes());
        session.createByteArray(byteArray, alice,
            info(session, AuthenticationInfo.CREATE_BYTEARRAY, "value", _RMIJSDTObject.BYTEARRAY));
        RMIManageable managed = (RMIManageable) byteArray;
        // The manager is attached after the byte array was created, and it governs the joins and
        // value changes made from then on.
        managed.attachManager(
            new RMIByteArrayManagerImpl(new SessionClientExample.PasswordManager(), "values"));
        RMIAuthenticationInfo joinValue = info(session, AuthenticationInfo.JOIN, "value", _RMIJSDTObject.BYTEARRAY);
        byteArray.joinByteArray("value", alice, joinValue);
        try {
            byteArray.joinByteArray("value", eve, joinValue);
            fail("eve joined the byte array");
        } catch (PermissionDeniedException expected) {
        }
        // a manager is not asked about the actions taken out of its mask
        managed.changeManagerMask(AuthenticationInfo.JOIN, true);
        // After the mask change, eve's join passes, but her setValue is still refused.
        byteArray.joinByteArray("value", eve, joinValue);
        try {
            byteArray.setValue(eve, "new".getBytes(), 0, 3);
            fail("eve changed the value");
        } catch (RemoteException expected) {
            // The refusal reaches this caller as a RemoteException whose cause is
            // PermissionDeniedException, unlike refused joins, which throw
            // PermissionDeniedException directly.
            assertTrue(expected.getCause() instanceof PermissionDeniedException);
        }
        byteArray.setValue(alice, "new".getBytes(), 0, 3);
        assertEquals("new", new String(byteArray.getByteArray().getValueAsBytes()));

        RMIChannel channel = new RMIChannelImpl("chat", session);
        session.createChannel(channel, alice,
            info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        ((RMIManageable) channel).attachManager(new AliceOnly());
        RMIAuthenticationInfo joinChat = info(session, AuthenticationInfo.JOIN, "chat", _RMIJSDTObject.CHANNEL);
        channel.joinChannel("chat", alice, joinChat, true, Channel.READWRITE);
        try {
            channel.joinChannel("chat", eve, joinChat, false, Channel.READONLY);
            fail("eve joined the channel");
        } catch (PermissionDeniedException expected) {
        }
        assertArrayEquals(new String[] { "alice" }, ((RMIManageable) channel).listClientNames());
        RMIAuthenticationInfo destroyChat = info(session, AuthenticationInfo.DESTROY, "chat", _RMIJSDTObject.CHANNEL);
        try {
            channel.destroyChannel("chat", eve, destroyChat);
            fail("eve destroyed the channel");
        } catch (PermissionDeniedException expected) {
        }
        // The refused destroy leaves the channel in place; only alice's destroy removes it.
        assertArrayEquals(new String[] { "chat" }, session.listChannelNames());
        channel.destroyChannel("chat", alice, destroyChat);
        assertEquals(0, session.listChannelNames().length);
    }

    /** A channel manager that lets alice alone join or destroy. */
    static class AliceOnly extends RMIJSDTManagerImpl implements RMIChannelManager {
        AliceOnly() throws RemoteException {
            super("alice only");
        }

        public boolean channelRequest(RMIChannel channel, RMIAuthenticationInfo info, _RMIClient client)
            throws RemoteException {
            // getName is a remote call back to the client object exported from this JVM.
            return client.getName().equals("alice");
        }
    }

    @Test(timeout = 20000)
    public void listenersGetTheirEventsInAnotherJVM() throws Exception {
        _RMISession session = session("listeners");
        _RMIClient alice = joined(session, "alice");
        RMIChannel channel = new RMIChannelImpl("chat", session);
        session.createChannel(channel, alice, info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        RMIToken token = new RMITokenImpl("turn", session);
        session.createToken(token, alice, info(session, AuthenticationInfo.CREATE_TOKEN, "turn", _RMIJSDTObject.TOKEN));
        RMIByteArray byteArray = new RMIByteArrayImpl("value", session, new byte[0]);
        session.createByteArray(byteArray, alice, info(session, AuthenticationInfo.CREATE_BYTEARRAY, "value", _RMIJSDTObject.BYTEARRAY));
        BlockingQueue<String> bob = new ArrayBlockingQueue<String>(8);
        Process peer = peer("listeners", "listeners", bob);
        try {
            // The peer prints ready after registering its listeners. Each event on the channel,
            // token or byte array then prints one line, in the order the actions here happen.
            assertEquals("ready", bob.poll(15, TimeUnit.SECONDS));
            channel.joinChannel("chat", alice, info(session, AuthenticationInfo.JOIN, "chat", _RMIJSDTObject.CHANNEL), true, Channel.READWRITE);
            assertEquals("joined chat alice listeners", bob.poll(10, TimeUnit.SECONDS));
            token.joinToken("turn", alice, info(session, AuthenticationInfo.JOIN, "turn", _RMIJSDTObject.TOKEN));
            token.grab(alice, true);
            assertEquals("grabbed turn alice", bob.poll(10, TimeUnit.SECONDS));
            byteArray.joinByteArray("value", alice, info(session, AuthenticationInfo.JOIN, "value", _RMIJSDTObject.BYTEARRAY));
            byteArray.setValue(alice, "v1".getBytes(), 0, 2);
            assertEquals("changed v1 alice", bob.poll(10, TimeUnit.SECONDS));
            // Checks that no extra event line has arrived so far; a late line would go unseen.
            assertTrue(bob.isEmpty());
        } finally {
            stop(peer);
        }
    }

    @Test(timeout = 20000)
    public void inviteExpelAndListClients() throws Exception {
        _RMISession session = session("invite");
        RMIManageable members = (RMIManageable) session;
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = client("bob", "secret");
        // invite adds bob to the session without him calling joinSession.
        members.invite(new _RMIClient[] { bob }, "invite", _RMIJSDTObject.SESSION);
        assertArrayEquals(new String[] { "alice", "bob" }, members.listClientNames());
        members.expel(new _RMIClient[] { alice }, "invite", _RMIJSDTObject.SESSION);
        assertArrayEquals(new String[] { "bob" }, members.listClientNames());
        try {
            // Expelling a client who is no longer in the session throws NoSuchClientException.
            members.expel(new _RMIClient[] { alice }, "invite", _RMIJSDTObject.SESSION);
            fail("expelled a client that is not in");
        } catch (NoSuchClientException expected) {
        }

        RMIChannel channel = new RMIChannelImpl("chat", session);
        session.createChannel(channel, bob, info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        ((RMIManageable) channel).invite(new _RMIClient[] { alice, bob }, "chat", _RMIJSDTObject.CHANNEL);
        // getChannelsJoined looks a client up by name across the session's channels, so alice's
        // channel membership from the invite shows here and disappears once she is expelled.
        assertArrayEquals(new String[] { "chat" }, session.getChannelsJoined("alice"));
        ((RMIManageable) channel).expel(new _RMIClient[] { alice }, "chat", _RMIJSDTObject.CHANNEL);
        assertArrayEquals(new String[] { "bob" }, ((RMIManageable) channel).listClientNames());
        assertEquals(0, session.getChannelsJoined("alice").length);
    }
}
