package com.sun.media.jsdt.event;

import com.sun.media.jsdt.ByteArray;
import com.sun.media.jsdt.Session;

/**
 * What happened to a byte array of a session, and which client caused it.
 */
public class ByteArrayEvent {

    /** Event types; a listener's mask holds the types it is sent. */
    public static final int JOINED = 1;
    public static final int LEFT = 2;
    public static final int INVITED = 4;
    public static final int EXPELLED = 8;
    public static final int VALUE_CHANGED = 16;

    private Session session;
    private String clientName;
    private ByteArray byteArray;
    private int type;

    public ByteArrayEvent(Session session, String clientName, ByteArray byteArray, int type) {
        this.session = session;
        this.clientName = clientName;
        this.byteArray = byteArray;
        this.type = type;
    }

    public Session getSession() {
        return session;
    }

    public String getClientName() {
        return clientName;
    }

    public ByteArray getByteArray() {
        return byteArray;
    }

    public int getType() {
        return type;
    }
}
