package com.ibm.tools.rmic.iiop;

/**
 * Used for tracking and validating the IBM Compiler for RMI over IIOP build level.
 *
 */
public class Version
{
    /**
     * Compiler version signature.
     */
    public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";
    public static final String BUILD        = "cx390131-20031021";
    public static final String  FULL         = PROJECT_NAME + " build " + BUILD;

    /**
     * The major version of this module, compared against
     * com.ibm.rmi.util.Version.getVersionMajor() of the runtime.
     * This is not the same as "build level".  It is returned by
     * Version.getVersionMajor().
     */
    private static short inlineVersionMajor = 0x1310;
    private static short runtimeVersionMajor = 0x0000;  // unknown for default


    
    /**
     * A special-purpose internal string for tracking, but not
     * appropriate for customer-visible displays.
     *
     * The runtime's build level is only visible if the runtime's
     * Version class can be loaded.
     */
    private static String runtimeBuildLevel = null;
    static {
        // forName runs before any direct reference to the runtime class, so an absent runtime
        // surfaces here as ClassNotFoundException rather than a NoClassDefFoundError from the
        // calls below.
        try
        {
            // Check for class's existence for two reasons:
            // 1. if it is present, we can call its methods.
            // 2. if it is not present, we can use a default for the build level 
            Class.forName("com.ibm.rmi.util.Version");
            // Separate try blocks let an older runtime without getBuildLevel still report its
            // major version.
            try
            {
                runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
            }
            catch (NoSuchMethodError err)
            {
                // Non-null on purpose, so runtimeIsLoadable stays true when the class exists but
                // lacks the method.
                runtimeBuildLevel = "unknown";
            }
            
            try
            {
                runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
            }
            catch (NoSuchMethodError err)
            {
                // Stays 0x0000; inlineVersionMajor is nonzero, so an unknown runtime never counts
                // as compatible.
                ; // left at unknown
            }          
        }
        catch (ClassNotFoundException err)
        {
            // runtime is not present in the environment
            runtimeBuildLevel = null;
        }
    }
    
    /**
     * returns a string describing this module.
     * @return the FULL string
     */
    public static String asString()
    {
        return FULL;
    }

    /**
     * returns the build level
     * @return the BUILD string
     */
    public static String getBuildLevel()
    {
        return BUILD;
    }

    /**
     * returns the runtime build level perceived to be in the environment.
     * If null is returned, the runtime isn't in the environment.
     * If "unknown" is returned, the runtime is in the environment
     * but doesn't support the build level method.
     */
    public static String getRuntimeBuildLevel()
    {
        return runtimeBuildLevel;
    }

    /**
     * returns whether the runtime is loadable in the environment; used
     * for deciding whether to check compatibility of runtime with compiler.
     */
    public static boolean runtimeIsLoadable()
    {
        // Only the ClassNotFoundException path leaves this null.
        return (runtimeBuildLevel != null);
    }

    /**
     * returns whether the runtime and IIOP tools are compatible,
     * based on the value of major version.
     *
     * note that this DOES NOT indicate incompatibilities of runtime
     * and tools as new features become available.
     */
    public static boolean runtimeAndToolsAreCompatible()
    {
        // Also false when the runtime is absent (0 versus 0x1310), so callers check
        // runtimeIsLoadable first to tell "absent" from "mismatched".
        return ( runtimeVersionMajor == inlineVersionMajor );
    }

    /**
     * returns the INLINE major version number -- not the same as build level.
     */
    public static short getVersionMajor()
    {
        return inlineVersionMajor;
    }

    /**
     * returns the major version number from the runtime as known in the
     * environment, or 0 if it is unknown.
     */
    public static short getRuntimeVersionMajor()
    {
        return runtimeVersionMajor;
    }

    /**
     * prints the full version string to standard output
     */
    public static void main( String[] args )
    {
        System.out.println (FULL);
    }
}
