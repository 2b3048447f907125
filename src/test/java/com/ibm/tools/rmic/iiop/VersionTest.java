/*
 * Checks that Version.main prints exactly Version.FULL, by swapping System.out for a byte buffer
 * during the call. It also checks that, with no run-time classes loadable, every version query
 * reports absence: not loadable, a null build level, not compatible and major version 0.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class VersionTest {
    @Test
    public void mainPrintsTheVersionLine() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Version.main(new String[0]);
        } finally {
            // Restoring in finally keeps a failing main from leaving System.out redirected for the
            // tests that follow.
            System.setOut(old);
        }
        assertEquals(Version.FULL, out.toString().trim());
    }

    @Test
    public void absentRuntimeIsReportedAsAbsentAndIncompatible() {
        // the compile-time stand-in is not on the run-time class path
        assertFalse(Version.runtimeIsLoadable());
        assertNull(Version.getRuntimeBuildLevel());
        assertFalse(Version.runtimeAndToolsAreCompatible());
        assertEquals(0, Version.getRuntimeVersionMajor());
    }
}
