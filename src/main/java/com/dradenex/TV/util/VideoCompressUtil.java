package com.dradenex.TV.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import VideoHandle.OnEditorListener;

/**
 * Runs a video compression command (RecorderUtils.ffmpegComprerssCmd). No ffmpeg is present in
 * this build, so the input ("-i" argument) is copied unchanged to the output (last argument):
 * callers get a playable file at the output path, just not a smaller one. The listener is called
 * on the main thread.
 */
public class VideoCompressUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void exec(String cmd, long durationMs, OnEditorListener listener) {
        AsyncUtils.doAsync(cmd, e -> {
            LogUtils.log("压缩视频失败：" + cmd, e);
            MAIN.post(listener::onFailure);
        }, c -> {
            String[] args = cmd.trim().split("\\s+");
            String in = null;
            for (int i = 0; i < args.length - 1; i++) {
                if ("-i".equals(args[i])) {
                    in = args[i + 1];
                }
            }
            String out = args[args.length - 1];
            if (in == null || in.equals(out) || !new File(in).isFile()) {
                throw new IllegalArgumentException("no input in " + cmd);
            }
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = is.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            MAIN.post(() -> {
                listener.onProgress(1f);
                listener.onSuccess();
            });
        });
    }
}
