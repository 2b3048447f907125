package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.ByteArray;

import java.io.Serializable;

/**
 * A byte array as a client holds it: its name and its value when it was asked for.
 */
class rmiByteArray implements ByteArray, Serializable {

    private String name;
    private byte[] value;

    public rmiByteArray(String name, byte[] value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public byte[] getValueAsBytes() {
        return value;
    }
}
