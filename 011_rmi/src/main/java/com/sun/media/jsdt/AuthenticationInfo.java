package com.sun.media.jsdt;

import java.io.Serializable;

/**
 * What a client asks a manager for: the session, the action, the name and type of the object.
 */
public class AuthenticationInfo implements Serializable {

    /** Actions; a manager's mask holds the actions it is asked about. */
    public static final int JOIN = 1;
    public static final int CREATE_CHANNEL = 2;
    public static final int CREATE_TOKEN = 4;
    public static final int CREATE_BYTEARRAY = 8;
    public static final int DESTROY = 16;
    public static final int SET_VALUE = 32;

    private Session session;
    private int action;
    private String name;
    private char type;

    public AuthenticationInfo(Session session, int action, String name, char type) {
        this.session = session;
        this.action = action;
        this.name = name;
        this.type = type;
    }

    public Session getSession() {
        return session;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public char getType() {
        return type;
    }
}
