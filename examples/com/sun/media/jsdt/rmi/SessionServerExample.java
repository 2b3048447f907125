package com.sun.media.jsdt.rmi;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The session server: creates an RMI registry on this machine and binds one session under each
 * name. It runs until it is stopped.
 * Usage: SessionServerExample PORT NAME...
 */
public class SessionServerExample {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Registry registry = LocateRegistry.createRegistry(port);
        for (int i = 1; i < args.length; i++) {
            registry.rebind(args[i], new _RMISessionImpl(args[i], registry));
            System.out.println("session " + args[i] + " bound on port " + port);
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
