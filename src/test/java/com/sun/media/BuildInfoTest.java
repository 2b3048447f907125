/*
 * Runs BuildInfo.main with System.out sent to a buffer and restored in finally, then checks that
 * the first two printed lines give Manager's version and BuildInfo.date under their labels.
 */
package com.sun.media;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.media.Manager;

import org.junit.Test;

public class BuildInfoTest {
    @Test
    public void mainPrintsVersionAndBuildDate() {
	PrintStream old = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	System.setOut(new PrintStream(out, true));
	try {
	    BuildInfo.main(new String[0]);
	} finally {
	    System.setOut(old);
	}
	// \R matches any line break, so the split holds whatever line separator the platform prints.
	String[] lines = out.toString().trim().split("\\R");
	assertEquals("JMF Version : " + Manager.getVersion(), lines[0]);
	assertEquals("Build Date  : " + BuildInfo.date, lines[1]);
    }
}
