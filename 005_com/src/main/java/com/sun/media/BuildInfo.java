package com.sun.media;

import javax.media.Manager;

/**
 * Provide information on the build. Do not add non-static members.
 */
public class BuildInfo {
    public static String date = "Mon Nov  9 12:42:33 PST 1998";
    public static String platform = "jmf-lite";

    /**
     * Check if we are using the <code>pure java</code> runtime, as opposed
     * to those implemented via native methods.
     */
    public static boolean usePureJava() {
	// Exact, case-sensitive match. Since platform is a public non-final field, changing it at run
	// time changes this answer.
	return platform.equals("jmf-lite");
    }

    /**
     * Prints the version Manager reports, then the date field as stored.
     */
    public static void main(String [] args) {
	System.out.println("JMF Version : " +
			   Manager.getVersion() + "\n" +
			   "Build Date  : " + date
			   );
    }
}
