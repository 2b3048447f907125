/*
 * Returns the text for a key from the mediaLib.mediaLibExceptionStrings bundle, which is fetched
 * on each call.
 */
package mediaLib;

import java.util.ResourceBundle;

public class mediaLibI18N {
   public static String getString(String key) {
      ResourceBundle bundle = 
         ResourceBundle.getBundle( "mediaLib.mediaLibExceptionStrings");
      return bundle.getString( key);
   }
}
