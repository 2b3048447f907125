/*
 * Turns an event received from the remote side into a call on the matching local listener method.
 * kind picks the listener interface and event class to cast to, and type picks the method. A kind
 * other than channel, token or byte array, or a type not handled for that kind, is dropped with no
 * call.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.event.ByteArrayEvent;
import com.sun.media.jsdt.event.ByteArrayListener;
import com.sun.media.jsdt.event.ChannelEvent;
import com.sun.media.jsdt.event.ChannelListener;
import com.sun.media.jsdt.event.TokenEvent;
import com.sun.media.jsdt.event.TokenListener;

/**
 * Hands one event to a local listener, by the kind of object (channel, token or byte array) and
 * the event's type. A null event, which a failed remote lookup leaves, is not passed on.
 */
class SendListenerEvent implements Runnable {

    /**
     * Must implement the listener interface that kind selects, or the cast in run throws
     * ClassCastException.
     */
    private Object listener;
    private char kind;
    /**
     * Compared with the event-type constants of the event class that kind selects.
     */
    private int type;
    private Object event;

    public SendListenerEvent(Object listener, char kind, int type, Object event) {
        this.listener = listener;
        this.kind = kind;
        this.type = type;
        this.event = event;
    }

    public void run() {
        // Checking for null first means no cast is tried and no listener method is called.
        if (event == null)
            return;
        switch (kind) {
        case _RMIJSDTObject.CHANNEL:
            sendChannelEvent((ChannelListener) listener, (ChannelEvent) event);
            break;
        case _RMIJSDTObject.TOKEN:
            sendTokenEvent((TokenListener) listener, (TokenEvent) event);
            break;
        case _RMIJSDTObject.BYTEARRAY:
            sendByteArrayEvent((ByteArrayListener) listener, (ByteArrayEvent) event);
            break;
        }
    }

    private void sendChannelEvent(ChannelListener listener, ChannelEvent event) {
        // Channel types with no case here reach no method.
        switch (type) {
        case ChannelEvent.JOINED: listener.channelJoined(event); break;
        case ChannelEvent.LEFT: listener.channelLeft(event); break;
        case ChannelEvent.INVITED: listener.channelInvited(event); break;
        case ChannelEvent.EXPELLED: listener.channelExpelled(event); break;
        case ChannelEvent.CONSUMER_ADDED: listener.channelConsumerAdded(event); break;
        case ChannelEvent.CONSUMER_REMOVED: listener.channelConsumerRemoved(event); break;
        }
    }

    private void sendTokenEvent(TokenListener listener, TokenEvent event) {
        // Each of the eight token event types has its own listener method.
        switch (type) {
        case TokenEvent.JOINED: listener.tokenJoined(event); break;
        case TokenEvent.LEFT: listener.tokenLeft(event); break;
        case TokenEvent.INVITED: listener.tokenInvited(event); break;
        case TokenEvent.EXPELLED: listener.tokenExpelled(event); break;
        case TokenEvent.GRABBED: listener.tokenGrabbed(event); break;
        case TokenEvent.RELEASED: listener.tokenReleased(event); break;
        case TokenEvent.GIVEN: listener.tokenGiven(event); break;
        case TokenEvent.REQUESTED: listener.tokenRequested(event); break;
        }
    }

    private void sendByteArrayEvent(ByteArrayListener listener, ByteArrayEvent event) {
        // Only membership events and value changes are passed on for byte arrays.
        switch (type) {
        case ByteArrayEvent.JOINED: listener.byteArrayJoined(event); break;
        case ByteArrayEvent.LEFT: listener.byteArrayLeft(event); break;
        case ByteArrayEvent.INVITED: listener.byteArrayInvited(event); break;
        case ByteArrayEvent.EXPELLED: listener.byteArrayExpelled(event); break;
        case ByteArrayEvent.VALUE_CHANGED: listener.byteArrayValueChanged(event); break;
        }
    }
}
