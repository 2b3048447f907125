package com.sun.media.jsdt.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.ChannelConsumer;
import com.sun.media.jsdt.Data;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.PermissionDeniedException;
import com.sun.media.jsdt.Token;
import com.sun.media.jsdt.event.ByteArrayEvent;
import com.sun.media.jsdt.event.ByteArrayListener;
import com.sun.media.jsdt.event.ChannelEvent;
import com.sun.media.jsdt.event.ChannelListener;
import com.sun.media.jsdt.event.TokenEvent;
import com.sun.media.jsdt.event.TokenListener;

import java.io.BufferedReader;
import java.io.File;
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
 */
public class RMISessionTest {
    private static final String[] SESSIONS =
        { "start", "members", "channel", "token", "bytes", "managers", "listeners", "invite" };
    private static Process server;
    private static Registry registry;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"),
            SessionServerExample.class.getName(), String.valueOf(port)));
        command.addAll(Arrays.asList(SESSIONS));
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (int i = 0; i < SESSIONS.length; i++) {
            String line = out.readLine();
            assertTrue(line, line != null && line.startsWith("session "));
        }
        registry = LocateRegistry.getRegistry("127.0.0.1", port);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
    }

    private static _RMISession session(String name) throws Exception {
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
        session.joinSession(client, info(session, AuthenticationInfo.JOIN, "", _RMIJSDTObject.SESSION), true);
        return client;
    }

    @Test(timeout = 20000)
    public void serverBindsItsSessions() throws Exception {
        assertTrue(Arrays.asList(registry.list()).contains("start"));
        _RMISession session = session("start");
        assertEquals("start", ((RMIManageable) session).getName());
        assertEquals(new rmiSession("start"), session.getSession());
    }

    @Test(timeout = 20000)
    public void clientsJoinListAndLeaveAndDestroyRemovesTheSession() throws Exception {
        _RMISession session = session("members");
        RMIManageable members = (RMIManageable) session;
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = joined(session, "bob");
        assertArrayEquals(new String[] { "alice", "bob" }, members.listClientNames());
        members.leave(bob, _RMIJSDTObject.SESSION);
        assertArrayEquals(new String[] { "alice" }, members.listClientNames());
        try {
            members.leave(bob, _RMIJSDTObject.SESSION);
            fail("bob left twice");
        } catch (NoSuchClientException expected) {
        }
        session.destroySession(alice, info(session, AuthenticationInfo.DESTROY, "members", _RMIJSDTObject.SESSION));
        assertFalse(Arrays.asList(registry.list()).contains("members"));
        try {
            session("members");
            fail("destroyed session still bound");
        } catch (NotBoundException expected) {
        }
    }

    @Test(timeout = 20000)
    public void channelDataReachesTheNamedConsumerAndWaitsForAClientThatPolls() throws Exception {
        _RMISession session = session("channel");
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = joined(session, "bob");
        _RMIClient carol = joined(session, "carol");
        session.createChannel(new RMIChannelImpl("chat", session), alice,
            info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        assertArrayEquals(new String[] { "chat" }, session.listChannelNames());
        RMIChannel channel = session.getChannelByName("chat");
        RMIAuthenticationInfo join = info(session, AuthenticationInfo.JOIN, "chat", _RMIJSDTObject.CHANNEL);
        channel.joinChannel("chat", alice, join, true, Channel.READWRITE);
        channel.joinChannel("chat", bob, join, false, Channel.READONLY);
        channel.joinChannel("chat", carol, join, false, Channel.READONLY);
        final BlockingQueue<Data> got = new ArrayBlockingQueue<Data>(4);
        channel.addConsumer(bob, new RMIChannelConsumerImpl(new ChannelConsumer() {
            public void dataReceived(Data data) {
                got.add(data);
            }
        }, "bob"));
        assertArrayEquals(new String[] { "bob" }, channel.listConsumerNames());

        byte[] hello = "hello bob".getBytes();
        channel.send(alice, '\0', "bob", new RMIDataImpl(5, hello, 1, channel, "alice"), true);
        Data data = got.poll(10, TimeUnit.SECONDS);
        assertEquals("hello", new String(data.getDataAsBytes()));
        assertEquals("alice", data.getSenderName());
        assertEquals("chat", data.getChannel().getName());
        assertFalse(channel.dataAvailable(carol));

        channel.send(alice, '\0', "carol", new RMIDataImpl(hello.length, hello, 1, channel, "alice"), true);
        assertTrue(channel.dataAvailable(carol));
        RMIData polled = channel.receive(carol, 1000, false);
        assertEquals("hello bob", new String(polled.getData(), 0, polled.getLength()));
        assertNull(channel.receive(carol, 100, false));
        assertTrue(got.isEmpty());
        try {
            channel.send(bob, '\0', "alice", new RMIDataImpl(1, hello, 1, channel, "bob"), true);
            fail("a read-only client sent");
        } catch (PermissionDeniedException expected) {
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

        assertEquals(Token.GRABBED, token.grab(alice, true));
        try {
            token.grab(bob, true);
            fail("second exclusive grab");
        } catch (PermissionDeniedException expected) {
        }
        assertEquals(Token.GRABBED, token.request(bob));
        assertEquals(Token.GRABBED, token.give(alice, "bob"));
        assertArrayEquals(new String[] { "bob" }, token.listHolderNames());
        assertEquals(Token.NOT_IN_USE, token.release(bob));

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
    public void byteArrayValueSetWithOffsetAndLengthIsReadByAnotherClient() throws Exception {
        _RMISession session = session("bytes");
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = joined(session, "bob");
        session.createByteArray(new RMIByteArrayImpl("value", session, new byte[0]), alice,
            info(session, AuthenticationInfo.CREATE_BYTEARRAY, "value", _RMIJSDTObject.BYTEARRAY));
        RMIAuthenticationInfo join = info(session, AuthenticationInfo.JOIN, "value", _RMIJSDTObject.BYTEARRAY);
        session.getByteArrayByName("value").joinByteArray("value", alice, join);
        session.getByteArrayByName("value").joinByteArray("value", bob, join);
        session.getByteArrayByName("value").setValue(alice, "--shared--".getBytes(), 2, 6);
        assertEquals("shared", new String(session.getByteArrayByName("value").getByteArray().getValueAsBytes()));
        assertArrayEquals(new String[] { "value" }, session.getByteArraysJoined("bob"));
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
        byteArray.joinByteArray("value", eve, joinValue);
        try {
            byteArray.setValue(eve, "new".getBytes(), 0, 3);
            fail("eve changed the value");
        } catch (RemoteException expected) {
            assertTrue(expected.getCause() instanceof PermissionDeniedException);
        }
        byteArray.setValue(alice, "new".getBytes(), 0, 3);
        assertEquals("new", new String(byteArray.getByteArray().getValueAsBytes()));
    }

    @Test(timeout = 20000)
    public void listenersGetTheirEvents() throws Exception {
        _RMISession session = session("listeners");
        _RMIClient alice = joined(session, "alice");
        final BlockingQueue<String> events = new ArrayBlockingQueue<String>(8);

        RMIChannel channel = new RMIChannelImpl("chat", session);
        session.createChannel(channel, alice, info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        ((RMIManageable) channel).addListener(new RMIChannelListenerImpl(channel, new ChannelListener() {
            public void channelJoined(ChannelEvent e) {
                events.add("joined " + e.getChannel().getName() + " " + e.getClientName() + " " + e.getSession().getName());
            }
            public void channelLeft(ChannelEvent e) { }
            public void channelInvited(ChannelEvent e) { }
            public void channelExpelled(ChannelEvent e) { }
            public void channelConsumerAdded(ChannelEvent e) { }
            public void channelConsumerRemoved(ChannelEvent e) { }
        }), ChannelEvent.JOINED);
        channel.joinChannel("chat", alice, info(session, AuthenticationInfo.JOIN, "chat", _RMIJSDTObject.CHANNEL), true, Channel.READWRITE);
        assertEquals("joined chat alice listeners", events.poll(10, TimeUnit.SECONDS));

        RMIToken token = new RMITokenImpl("turn", session);
        session.createToken(token, alice, info(session, AuthenticationInfo.CREATE_TOKEN, "turn", _RMIJSDTObject.TOKEN));
        ((RMIManageable) token).addListener(new RMITokenListenerImpl(token, new TokenListener() {
            public void tokenJoined(TokenEvent e) { }
            public void tokenLeft(TokenEvent e) { }
            public void tokenInvited(TokenEvent e) { }
            public void tokenExpelled(TokenEvent e) { }
            public void tokenGrabbed(TokenEvent e) {
                events.add("grabbed " + e.getToken().getName() + " " + e.getClientName());
            }
            public void tokenReleased(TokenEvent e) { }
            public void tokenGiven(TokenEvent e) { }
            public void tokenRequested(TokenEvent e) { }
        }), TokenEvent.GRABBED);
        token.joinToken("turn", alice, info(session, AuthenticationInfo.JOIN, "turn", _RMIJSDTObject.TOKEN));
        token.grab(alice, true);
        assertEquals("grabbed turn alice", events.poll(10, TimeUnit.SECONDS));

        RMIByteArray byteArray = new RMIByteArrayImpl("value", session, new byte[0]);
        session.createByteArray(byteArray, alice, info(session, AuthenticationInfo.CREATE_BYTEARRAY, "value", _RMIJSDTObject.BYTEARRAY));
        ((RMIManageable) byteArray).addListener(new RMIByteArrayListenerImpl(byteArray, new ByteArrayListener() {
            public void byteArrayJoined(ByteArrayEvent e) { }
            public void byteArrayLeft(ByteArrayEvent e) { }
            public void byteArrayInvited(ByteArrayEvent e) { }
            public void byteArrayExpelled(ByteArrayEvent e) { }
            public void byteArrayValueChanged(ByteArrayEvent e) {
                events.add("changed " + new String(e.getByteArray().getValueAsBytes()) + " " + e.getClientName());
            }
        }), ByteArrayEvent.VALUE_CHANGED);
        byteArray.joinByteArray("value", alice, info(session, AuthenticationInfo.JOIN, "value", _RMIJSDTObject.BYTEARRAY));
        byteArray.setValue(alice, "v1".getBytes(), 0, 2);
        assertEquals("changed v1 alice", events.poll(10, TimeUnit.SECONDS));
        assertTrue(events.isEmpty());
    }

    @Test(timeout = 20000)
    public void inviteExpelAndListClients() throws Exception {
        _RMISession session = session("invite");
        RMIManageable members = (RMIManageable) session;
        _RMIClient alice = joined(session, "alice");
        _RMIClient bob = client("bob", "secret");
        members.invite(new _RMIClient[] { bob }, "invite", _RMIJSDTObject.SESSION);
        assertArrayEquals(new String[] { "alice", "bob" }, members.listClientNames());
        members.expel(new _RMIClient[] { alice }, "invite", _RMIJSDTObject.SESSION);
        assertArrayEquals(new String[] { "bob" }, members.listClientNames());
        try {
            members.expel(new _RMIClient[] { alice }, "invite", _RMIJSDTObject.SESSION);
            fail("expelled a client that is not in");
        } catch (NoSuchClientException expected) {
        }

        RMIChannel channel = new RMIChannelImpl("chat", session);
        session.createChannel(channel, bob, info(session, AuthenticationInfo.CREATE_CHANNEL, "chat", _RMIJSDTObject.CHANNEL));
        ((RMIManageable) channel).invite(new _RMIClient[] { alice, bob }, "chat", _RMIJSDTObject.CHANNEL);
        assertArrayEquals(new String[] { "chat" }, session.getChannelsJoined("alice"));
        ((RMIManageable) channel).expel(new _RMIClient[] { alice }, "chat", _RMIJSDTObject.CHANNEL);
        assertArrayEquals(new String[] { "bob" }, ((RMIManageable) channel).listClientNames());
        assertEquals(0, session.getChannelsJoined("alice").length);
    }
}
