package com.sun.media.jsdt;

/**
 * A named token of a session, grabbed exclusively by one client or shared by several.
 */
public interface Token {

    /** Token states: nobody holds it, one client holds it exclusively, clients share it. */
    int NOT_IN_USE = 0;
    int GRABBED = 1;
    int INHIBITED = 2;

    String getName();
}
