package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Channel;

import java.io.Serializable;

/**
 * A channel as a client holds it, passed by value.
 */
class rmiChannel implements Channel, Serializable {

    private String name;

    public rmiChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
