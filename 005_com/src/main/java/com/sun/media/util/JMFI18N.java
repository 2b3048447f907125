/*
 * Looks up user-visible strings in a resource bundle loaded on first use; a missing bundle or key
 * returns the key itself.
 */
package com.sun.media.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The framework's user-visible strings, from com/sun/media/util/JMFI18N.properties.
 */
public class JMFI18N {
    private static ResourceBundle bundle;

    public static String getResource(String key) {
	try {
	    if (bundle == null)
		bundle = ResourceBundle.getBundle("com.sun.media.util.JMFI18N");
	    return bundle.getString(key);
	} catch (MissingResourceException e) {
	    return key;
	}
    }
}
