package com.sun.media.util;

import java.lang.reflect.Method;

/**
 * Security hooks of browser runtimes and the loading of native codec libraries. No browser
 * privilege manager exists here, so enablePrivilege and privilegeManager stay null and callers'
 * privilege requests fail harmlessly.
 */
public class JMFSecurity {
    public static Method enablePrivilege = null;
    public static Object privilegeManager = null;
    public static Object[] threadArgs = { "UniversalThreadAccess" };
    public static Object[] threadGroupArgs = { "UniversalThreadGroupAccess" };

    /**
     * Loads a native library; throws UnsatisfiedLinkError when it is absent, so that the caller's
     * Java path runs.
     */
    public static void loadLibrary(String name) throws UnsatisfiedLinkError {
	System.loadLibrary(name);
    }
}
