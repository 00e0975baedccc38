package com.dradenex.TV.util;

import android.os.Environment;

import com.dradenex.TV.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderUtils {

    /** A new video path in the app's movies folder named by the time, e.g. VID_20240305_080910.mp4. */
    public static String getVideoFileByTime() {
        File dir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(MyApplication.getContext().getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name).getAbsolutePath();
    }

    /** ffmpeg arguments that re-encode input to a smaller H.264/AAC mp4 at output (for VideoCompressUtil). */
    public static String ffmpegComprerssCmd(String input, String output) {
        return "-y -i " + input + " -strict -2 -vcodec libx264 -preset ultrafast -crf 28 -acodec aac -ar 44100 -ac 2 -b:a 96k "
                + output;
    }
}
