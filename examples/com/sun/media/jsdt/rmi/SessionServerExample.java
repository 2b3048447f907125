package com.sun.media.jsdt.rmi;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The session server: creates an RMI registry on this machine and binds one session under each
 * name. It runs until it is stopped.
 * Usage: SessionServerExample PORT NAME...
 */
public class SessionServerExample {
    /** The registry holds the sessions' stubs only; these references keep the sessions. */
    static _RMISessionImpl[] sessions;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Registry registry = LocateRegistry.createRegistry(port);
        sessions = new _RMISessionImpl[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            sessions[i - 1] = new _RMISessionImpl(args[i], registry);
            registry.rebind(args[i], sessions[i - 1]);
            System.out.println("session " + args[i] + " bound on port " + port);
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
