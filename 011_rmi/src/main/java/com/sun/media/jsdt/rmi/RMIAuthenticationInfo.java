package com.sun.media.jsdt.rmi;

import java.io.Serializable;

/**
 * What a client asks for, passed by value to the object and on to its manager.
 */
class RMIAuthenticationInfo implements Serializable {

    private _RMISession session;
    private int action;
    private String name;
    private char type;

    public RMIAuthenticationInfo(_RMISession session, int action, String name, char type) {
        this.session = session;
        this.action = action;
        this.name = name;
        this.type = type;
    }

    public _RMISession getSession() {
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
