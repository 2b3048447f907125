package com.sun.media.jsdt;

/**
 * A participant in sessions. A manager asks it to authenticate itself.
 */
public interface Client {

    String getName();

    Object authenticate(AuthenticationInfo info);
}
