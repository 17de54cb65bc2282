/*
 * Checks that each log level prints "tag: message" lines, with errors going to standard error and
 * all other levels to standard output.
 */
package com.sylato.fleksy.api;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LogTest {
    @Test
    public void levelsPrintTaggedLinesAndErrorsGoToStandardError() {
        // The real streams are kept so they can be restored.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream lines = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lines, true));
        System.setErr(new PrintStream(errors, true));
        Log.i("T", "i");
        Log.e("T", "e");
        Log.d("T", "d");
        Log.v("T", "v");
        Log.w("T", "w");
        // They are restored before asserting, so a failing assertion does not leave output
        // captured.
        System.setOut(out);
        System.setErr(err);
        // %n matches the platform line separator that the logger writes.
        assertEquals(String.format("T: i%nT: d%nT: v%nT: w%n"), lines.toString());
        assertEquals(String.format("T: e%n"), errors.toString());
    }
}
