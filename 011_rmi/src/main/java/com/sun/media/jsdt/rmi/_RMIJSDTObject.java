package com.sun.media.jsdt.rmi;

import java.rmi.Remote;

/**
 * Every remote object of the toolkit.
 */
interface _RMIJSDTObject extends Remote {

    /** The kinds of object an operation, an authentication or a listener event is for. */
    char CHANNEL = '\u00f1';
    char TOKEN = '\u00f4';
    char SESSION = '\u00f5';
    char BYTEARRAY = '\u00f6';
}
