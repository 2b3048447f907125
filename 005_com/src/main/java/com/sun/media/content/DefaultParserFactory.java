package com.sun.media.content;

import com.sun.media.Parser;

/**
 * Finds the parser of a content type in package form: com.sun.media.content.&lt;type&gt;.Parser.
 */
public class DefaultParserFactory {
    public static Parser createParser(String contentType) {
	try {
	    return (Parser)Class.forName("com.sun.media.content." + contentType + ".Parser")
		.getDeclaredConstructor().newInstance();
	} catch (Exception e) {
	    return null;
	} catch (LinkageError e) {
	    return null;
	}
    }
}
