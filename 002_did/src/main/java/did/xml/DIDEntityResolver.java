/*
 * Redirects SAX DTD lookups to local files through one lazily created shared instance; a system ID
 * that ends in "dtd" and names an existing file is replaced by that file's absolute path.
 */
package did.xml;

import java.io.File;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DIDEntityResolver implements EntityResolver {
   
   private static DIDEntityResolver resolver = null;
    
   private DIDEntityResolver() {}
    
   public static synchronized DIDEntityResolver getInstance() {
      if (resolver == null) {
         resolver = new DIDEntityResolver();
      }
      return resolver;
   }
    
   public InputSource resolveEntity(String publicID, String systemID)
      throws SAXException {
      InputSource inputSource = null;
            
      if (systemID != null && systemID.endsWith("dtd")) {
         File dtdFile = new File(systemID);
         // A relative system ID resolves against the working directory; returning null leaves the
         // parser to its default resolution.
         if (dtdFile.exists()) {
            inputSource = new InputSource("file:///" + dtdFile.getAbsolutePath());
         }
      }
			
      return inputSource;
   }

}
