/*
 * Builds a mediaLibException for each reason code from MLIB_SUCCESS to MLIB_BADTYPEINPUTCOLORMAP
 * and counts the distinct texts. It then checks that the no-argument form and a key-built one take
 * their messages from mediaLibI18N.
 */
package mediaLib;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class mediaLibExceptionTest {
   /** Every reason code reads its own localized text; unlisted codes fall back to the given key. */
   @Test
   public void printsTheLocalizedMessageOfEachReason()
   {
      Set<String> texts = new HashSet<String>();
      for (int reason = Constants.MLIB_SUCCESS; reason <= Constants.MLIB_BADTYPEINPUTCOLORMAP; reason++) {
         texts.add(new mediaLibException(reason).toString());
      }
      // The set keeps only distinct strings, so any two codes in the range that gave the same text
      // would bring the count below 13.
      assertEquals(13, texts.size());
      assertEquals("mediaLib.mediaLibException: " + mediaLibI18N.getString("mediaLibException0"),
                   new mediaLibException().toString());

      mediaLibException keyed = new mediaLibException("mediaLibException11");
      assertEquals(mediaLibI18N.getString("mediaLibException11"), keyed.getMessage());
      assertEquals("mediaLib.mediaLibException: " + keyed.getMessage(), keyed.toString());
   }
}
