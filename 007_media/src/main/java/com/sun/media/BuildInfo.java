/*
 * Prints the version reported by Manager and a fixed build timestamp to standard output.
 */
package com.sun.media;

import javax.media.Manager;

/**
 * Build information.
 */

public class BuildInfo {

    /**
     * Build timestamp text printed by main; no code in this class changes it.
     */
    public static String date = "8/29/2002 15:29";

    public static void main(String [] args) {
	System.out.println("JMF Version : " +
			   Manager.getVersion() + "\n" +
			   "Build Date  : " + date
			   );
    }
}
