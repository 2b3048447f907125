package com.sun.media;

/**
 * A parser can throw this exception if the content can be parsed, but the 
 * header is incorrect or corrupted.
 */
public class BadHeaderException extends Exception {
    /**
     * Message-less form; getMessage() returns null for this instance.
     */
    public BadHeaderException() {
    }

    public BadHeaderException(String s) {
	super(s);
    }
}
