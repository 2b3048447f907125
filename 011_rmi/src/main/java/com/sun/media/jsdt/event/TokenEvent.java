package com.sun.media.jsdt.event;

import com.sun.media.jsdt.Token;
import com.sun.media.jsdt.Session;

/**
 * What happened to a token of a session, and which client caused it.
 */
public class TokenEvent {

    /** Event types; a listener's mask holds the types it is sent. */
    public static final int JOINED = 1;
    public static final int LEFT = 2;
    public static final int INVITED = 4;
    public static final int EXPELLED = 8;
    public static final int GRABBED = 16;
    public static final int RELEASED = 32;
    public static final int GIVEN = 64;
    public static final int REQUESTED = 128;

    private Session session;
    private String clientName;
    private Token token;
    private int type;

    public TokenEvent(Session session, String clientName, Token token, int type) {
        this.session = session;
        this.clientName = clientName;
        this.token = token;
        this.type = type;
    }

    public Session getSession() {
        return session;
    }

    public String getClientName() {
        return clientName;
    }

    public Token getToken() {
        return token;
    }

    public int getType() {
        return type;
    }
}
