/*
 * Loads the JMFPlayerResBundle family once for the default locale and returns its strings, or the
 * key between asterisks when a lookup fails.
 */
package com.ibm.jmf.playerbean;

import java.util.Locale;
import java.util.ResourceBundle;

public class JMFPlayerResource {
	
	public static ResourceBundle resourceBundle = null;
    static {
    	try {
    		resourceBundle = ResourceBundle.getBundle("com.ibm.jmf.playerbean.JMFPlayerResBundle", Locale.getDefault());
    	} catch (java.util.MissingResourceException ex) {
    		System.err.println("com.ibm.jmf.playerbean.JMFPlayerResBundle.class not found");
    	}
    }
    	
    public static String getString (String inputString) {
    	String s = null;
    	try {
    		s = resourceBundle.getString(inputString);
    	} catch (java.util.MissingResourceException ex) {
    		System.err.println("Can't find the string [" + inputString + "] in resource file");
    		s = '*' + inputString + '*';
    	} catch (Throwable ex) {
    		// Reached when loading failed and resourceBundle is null; getString("ERROR") then
    		// returns "*ERROR*".
    		System.err.println("No resource file");
    		s = '*' + inputString + '*';
    	}
		return s;
	}
}
