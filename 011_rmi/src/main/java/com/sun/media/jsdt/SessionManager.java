package com.sun.media.jsdt;

/**
 * Decides whether a client may act on a session.
 */
public interface SessionManager {

    boolean sessionRequest(Session session, AuthenticationInfo info, Client client);
}
