package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.ChannelConsumer;
import com.sun.media.jsdt.Data;
import com.sun.media.jsdt.event.ByteArrayEvent;
import com.sun.media.jsdt.event.ByteArrayListener;
import com.sun.media.jsdt.event.ChannelEvent;
import com.sun.media.jsdt.event.ChannelListener;
import com.sun.media.jsdt.event.TokenEvent;
import com.sun.media.jsdt.event.TokenListener;

import java.rmi.registry.LocateRegistry;

/**
 * Test helper: bob, a client in a JVM of its own. He joins a session of the server on this
 * machine, finds by name the objects that a client of another JVM made in it, and prints to
 * stdout what reaches him there. He exits when his stdin closes.
 * Usage: SessionPeer PORT SESSION consumer|value|listeners
 */
public class SessionPeer {
    public static void main(String[] args) throws Exception {
        _RMISession session = (_RMISession) LocateRegistry
            .getRegistry("127.0.0.1", Integer.parseInt(args[0])).lookup(args[1]);
        // One client object and one join info are reused for every join below, so the session,
        // channel and byte array all see the same client, bob.
        _RMIClient bob = new _RMIClientImpl(new SessionClientExample.PasswordClient("bob", "secret"));
        RMIAuthenticationInfo join = new RMIAuthenticationInfo(session,
            AuthenticationInfo.JOIN, args[1], _RMIJSDTObject.SESSION);
        session.joinSession(bob, join, true);
        if (args[2].equals("consumer")) {
            RMIChannel channel = session.getChannelByName("chat");
            channel.joinChannel("chat", bob, join, false, Channel.READONLY);
            channel.addConsumer(bob, new RMIChannelConsumerImpl(new ChannelConsumer() {
                public void dataReceived(Data data) {
                    // Runs in bob's JVM on each delivery; the payload bytes become text through
                    // the platform default charset.
                    System.out.println("bob got " + new String(data.getDataAsBytes()) + " from "
                                       + data.getSenderName() + " on " + data.getChannel().getName());
                }
            }, "bob"));
        } else if (args[2].equals("value")) {
            RMIByteArray byteArray = session.getByteArrayByName("value");
            byteArray.joinByteArray("value", bob, join);
            // Read once, right after joining, so only a value set before this point shows; later
            // changes are not printed in this mode.
            System.out.println("bob reads " + new String(byteArray.getByteArray().getValueAsBytes()));
        } else {
            RMIChannel channel = session.getChannelByName("chat");
            ((RMIManageable) channel).addListener(new RMIChannelListenerImpl(channel, new ChannelListener() {
                public void channelJoined(ChannelEvent e) {
                    System.out.println("joined " + e.getChannel().getName() + " " + e.getClientName()
                                       + " " + e.getSession().getName());
                }
                public void channelLeft(ChannelEvent e) { }
                public void channelInvited(ChannelEvent e) { }
                public void channelExpelled(ChannelEvent e) { }
                public void channelConsumerAdded(ChannelEvent e) { }
                public void channelConsumerRemoved(ChannelEvent e) { }
            }), ChannelEvent.JOINED);
            RMIToken token = session.getTokenByName("turn");
            ((RMIManageable) token).addListener(new RMITokenListenerImpl(token, new TokenListener() {
                public void tokenJoined(TokenEvent e) { }
                public void tokenLeft(TokenEvent e) { }
                public void tokenInvited(TokenEvent e) { }
                public void tokenExpelled(TokenEvent e) { }
                public void tokenGrabbed(TokenEvent e) {
                    System.out.println("grabbed " + e.getToken().getName() + " " + e.getClientName());
                }
                public void tokenReleased(TokenEvent e) { }
                public void tokenGiven(TokenEvent e) { }
                public void tokenRequested(TokenEvent e) { }
            }), TokenEvent.GRABBED);
            RMIByteArray byteArray = session.getByteArrayByName("value");
            ((RMIManageable) byteArray).addListener(new RMIByteArrayListenerImpl(byteArray, new ByteArrayListener() {
                public void byteArrayJoined(ByteArrayEvent e) { }
                public void byteArrayLeft(ByteArrayEvent e) { }
                public void byteArrayInvited(ByteArrayEvent e) { }
                public void byteArrayExpelled(ByteArrayEvent e) { }
                public void byteArrayValueChanged(ByteArrayEvent e) {
                    System.out.println("changed " + new String(e.getByteArray().getValueAsBytes())
                                       + " " + e.getClientName());
                }
            }), ByteArrayEvent.VALUE_CHANGED);
        }
        // Printed only after every join and registration above has returned, so a process reading
        // stdout can wait for this line before acting in the session.
        System.out.println("ready");
        // Returns when one byte arrives or stdin reaches end of stream; either way the peer then
        // exits with code 0.
        System.in.read();
        System.exit(0);
    }
}
