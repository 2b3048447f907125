package com.sun.media.jmcimpl;

/**
 * Loads the native libraries of the plug-ins.
 */
public class NativeLibLoader
{
    private NativeLibLoader()
    {
    }

    /**
     * Loads the named library from java.library.path.
     *
     * @throws UnsatisfiedLinkError if the library is absent
     */
    public static void loadLibrary( String name ) {
        System.loadLibrary( name );
    }
}
