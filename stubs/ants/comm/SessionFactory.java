/*
 * Stand-in for the event bus client's factory: opens a Session to the Router named by the
 * settings that the callers pass.
 */
package ants.comm;

import java.util.Hashtable;

public class SessionFactory {
    /**
     * Reads "java.naming.provider.url" (the router's host) and "ants.comm.port". The stand-in has
     * one kind of client, so "ants.comm.class" (the client class of the real bus) is not read.
     */
    public static Session createSession(Hashtable config) throws SessionException {
        String host = (String)config.get("java.naming.provider.url");
        String port = (String)config.get("ants.comm.port");
        if (host == null || port == null)
            throw new SessionException("java.naming.provider.url and ants.comm.port must be set");
        return new Session(host, Integer.parseInt(port.trim()));
    }
}
