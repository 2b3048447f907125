package com.sun.media.jsdt.event;

import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.Session;

/**
 * What happened to a channel of a session, and which client caused it.
 */
public class ChannelEvent {

    /** Event types; a listener's mask holds the types it is sent. */
    public static final int JOINED = 1;
    public static final int LEFT = 2;
    public static final int INVITED = 4;
    public static final int EXPELLED = 8;
    public static final int CONSUMER_ADDED = 16;
    public static final int CONSUMER_REMOVED = 32;

    private Session session;
    private String clientName;
    private Channel channel;
    private int type;

    public ChannelEvent(Session session, String clientName, Channel channel, int type) {
        this.session = session;
        this.clientName = clientName;
        this.channel = channel;
        this.type = type;
    }

    public Session getSession() {
        return session;
    }

    public String getClientName() {
        return clientName;
    }

    public Channel getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }
}
