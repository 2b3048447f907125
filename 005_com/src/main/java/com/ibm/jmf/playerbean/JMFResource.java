/*
 * Gives the bean info and zoom editor their localized labels from the JMFBeanInfoResBundle family,
 * which is loaded once for the default locale at class initialization.
 */
package com.ibm.jmf.playerbean;

import java.util.Locale;
import java.util.ResourceBundle;

public class JMFResource {

    public static ResourceBundle resourceBundle = null;
    static {
        try {
            resourceBundle = ResourceBundle.getBundle("com.ibm.jmf.playerbean.JMFBeanInfoResBundle", Locale.getDefault());
        } catch (java.util.MissingResourceException ex) {
            System.err.println("com.ibm.jmf.playerbean.JMFBeanInfoResBundle.class not found");
        }
    }

    public static String getString (String inputString) {
        String s = null;
        try {
            // Throws MissingResourceException for an unknown key, or NullPointerException if the
            // bundle never loaded; both yield the key in asterisks, e.g. "*ZOOM*".
            s = resourceBundle.getString(inputString);
        } catch (java.util.MissingResourceException ex) {
            System.err.println("Can't find the string [" + inputString + "] in resource file");
            s = '*' + inputString + '*';
        } catch (Throwable ex) {
            System.err.println("No resource file");
            s = '*' + inputString + '*';
        }
        return s;
    }
}
