package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Token;

import java.io.Serializable;

/**
 * A token as a client holds it, passed by value.
 */
class rmiToken implements Token, Serializable {

    private String name;

    public rmiToken(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
