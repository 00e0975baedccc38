package com.dradenex.TV;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Debian's ffmpeg and ffprobe for the tests that make and check videos (the editor, event videos). */
public final class Ffmpeg {
    private Ffmpeg() {
    }

    /** Runs ffmpeg quietly (overwriting) and fails when it does. */
    public static void run(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
    }

    /** ffprobe's values of entries (e.g. format=duration) of a file, one a line. */
    public static String probe(String entries, String file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
