// Compile-only stand-in for the IIOP runtime's version class (com.ibm.rmi.util.Version), which
// can't be had. It gives 006_iiop's Version the two calls it makes; the build drops its class
// file, so at run time the runtime is really absent and Version reports it so.
package com.ibm.rmi.util;

public class Version
{
    public static String getBuildLevel()
    {
        throw new UnsupportedOperationException("IIOP runtime stand-in");
    }

    public static short getVersionMajor()
    {
        throw new UnsupportedOperationException("IIOP runtime stand-in");
    }
}
