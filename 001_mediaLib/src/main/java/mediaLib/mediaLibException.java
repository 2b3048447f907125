/*
 * Carries either a numeric reason code or a message key, and turns it into a localized message
 * through the string bundle when printed. toString maps each known reason from Constants to its
 * own key. Any other reason, including the default of zero, falls back to the stored key.
 */
package mediaLib;

public class  mediaLibException 
   extends IllegalArgumentException
   implements Constants
{   
   private int reason        = MLIB_SUCCESS;
   private String default_mes = "mediaLibException0";

   public mediaLibException() {}

   public mediaLibException(int reason) 
   {
      this.reason = reason;
   }
   /**
    * The key is resolved during construction, so a key absent from the bundle makes this
    * constructor throw MissingResourceException.
    */
   public mediaLibException(String default_mes) 
   {
      super( mediaLibI18N.getString( default_mes));
      this.default_mes = default_mes;
   }

   public int 
   getState() 
   {
      return reason;
   }

   public String 
   toString() 
   {
      String key = null;
      switch ( reason) {
         case MLIB_FAILURE:
         key = "mediaLibException1"; break;
         case MLIB_BADLENGTHINPUTVECTOR:
         key = "mediaLibException2"; break;
         case MLIB_BADSIZEINPUTMATRIX:
         key = "mediaLibException3"; break;
         case MLIB_BADTYPEINPUTIMAGE:
         key = "mediaLibException4"; break;
         case MLIB_BADCHANNELINPUTIMAGE:
         key = "mediaLibException5"; break;
         case MLIB_BADWIDTHINPUTIMAGE:
         key = "mediaLibException6"; break;
         case MLIB_BADHEIGHTINPUTIMAGE:
         key = "mediaLibException7"; break;
         case MLIB_BADSTRIDEINPUTIMAGE:
         key = "mediaLibException8"; break;
         case MLIB_BADOFFSETINPUTIMAGE:
         key = "mediaLibException9"; break;
         case MLIB_BADLENGTHINPUTIMAGE:
         key = "mediaLibException10"; break;
         case MLIB_BADINPUTPARAMETER:
         key = "mediaLibException11"; break;
         case MLIB_BADTYPEINPUTCOLORMAP:
         key = "mediaLibException12"; break;
         default:
         key = default_mes; break;
      }
      // getName reports the runtime class, so a subclass prints its own name.
      return this.getClass().getName() + ": " +
             mediaLibI18N.getString( key);
   }
}
