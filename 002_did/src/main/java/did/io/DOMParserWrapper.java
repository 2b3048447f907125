package did.io;

import org.w3c.dom.Document;

/**
 * Wrap DOM parsers with this interface.
 */
public interface DOMParserWrapper
{
    /**
     * Parses the named XML file into a DOM Document; any failure propagates as an Exception.
     */
    public Document parse(String xmlFile) throws Exception;
}
