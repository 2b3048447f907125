package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Session;

import java.io.Serializable;

/**
 * A session as a client holds it: passed by value, equal to any other of the same name.
 */
class rmiSession implements Session, Serializable {

    private String name;

    public rmiSession(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object object) {
        return object instanceof rmiSession && name.equals(((rmiSession) object).name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
