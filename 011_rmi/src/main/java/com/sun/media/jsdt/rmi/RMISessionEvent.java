package com.sun.media.jsdt.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface RMISessionEvent extends Remote {

    /** Event types; a session listener's mask holds the types it is sent. */
    int JOINED = 1;
    int LEFT = 2;
    int INVITED = 4;
    int EXPELLED = 8;
    int CHANNEL_CREATED = 16;
    int TOKEN_CREATED = 32;
    int BYTEARRAY_CREATED = 64;
    int DESTROYED = 128;

    /** The name of the channel, token or byte array the event is about, or of the session. */
    String getResourceName() throws RemoteException;
}
