package com.dradenex.TV.util;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Runs a video compression command (RecorderUtils.ffmpegComprerssCmd) through EpMedia's ffmpeg;
 * duration is the video's length in microseconds (VideoUitls.getDuration), for the progress. The
 * listener is called on the main thread.
 */
public class VideoCompressUtil {

    public static void exec(String cmd, long duration, OnEditorListener listener) {
        EpEditor.execCmd(cmd, duration, listener);
    }
}
