package renteTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import mediaLib.mediaLibI18N;

import org.junit.Test;

public class ImageTest {
   /** The native library is not on this machine: loading falls back and says why. */
   @Test
   public void reportsTheMissingNativeLibrary()
   {
      assertFalse(Image.isAvailable());
      assertEquals(mediaLibI18N.getString("mediaLibwrapperException3"), Image.getErrorMessage());
   }
}
