package com.sylato.fleksy.api;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LogTest {
    @Test
    public void levelsPrintTaggedLinesAndErrorsGoToStandardError() {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            Log.i("T", "i");
            Log.d("T", "d");
            Log.v("T", "v");
            Log.w("T", "w");
            Log.e("T", "e");
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String n = System.lineSeparator();
        assertEquals("T: i" + n + "T: d" + n + "T: v" + n + "T: w" + n, o.toString());
        assertEquals("T: e" + n, e.toString());
    }
}
