// Stand-in for EpMedia's ffmpeg editor: hands each edit on to Debian's ffmpeg (found on PATH) in the background and
// reports onProgress/onSuccess/onFailure on the main thread from ffmpeg's exit status and the file it wrote; without
// ffmpeg, onFailure. EpVideo's filters are ffmpeg filter texts (PreviewActivity passes its filter row's), given to ffmpeg's -vf as they are.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpEditor {
    public enum PTS { VIDEO, AUDIO, ALL }

    public static class OutputOption {
        public final String outPath;
        public int frameRate;
        /** In Mbit/s, as EpMedia takes it. */
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EpEditor() {
    }

    /** Applies the video's filters and writes it with the output's frame rate and bit rate. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", epVideo.mVideoPath));
        if (!epVideo.mFilters.isEmpty()) args.addAll(Arrays.asList("-vf", String.join(",", epVideo.mFilters)));
        if (outputOption.frameRate > 0) args.addAll(Arrays.asList("-r", String.valueOf(outputOption.frameRate)));
        if (outputOption.bitRate > 0) args.addAll(Arrays.asList("-b:v", outputOption.bitRate + "M"));
        args.add(outputOption.outPath);
        run(args, 0, onEditorListener);
    }

    /** Plays the video, the audio or both times as fast (0.5 to 2); VIDEO drops the sound, AUDIO the picture. */
    public static void changePTS(String videoin, String out, float times, PTS pts, OnEditorListener onEditorListener) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", videoin));
        if (pts != PTS.AUDIO) args.addAll(Arrays.asList("-filter:v", "setpts=" + (1 / times) + "*PTS"));
        if (pts != PTS.VIDEO) args.addAll(Arrays.asList("-filter:a", "atempo=" + times));
        if (pts == PTS.VIDEO) args.add("-an");
        if (pts == PTS.AUDIO) args.add("-vn");
        args.add(out);
        run(args, 0, onEditorListener);
    }

    /** Mixes the music into the video's sound (or gives a silent video the music), each at its volume. */
    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume,
                             OnEditorListener onEditorListener) {
        new Thread(() -> {
            String mix = hasAudio(videoin)
                    ? "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=first:normalize=0[a]"
                    : "[1:a]volume=" + audioVolume + "[a]";
            ffmpeg(Arrays.asList("-y", "-i", videoin, "-i", audioin, "-filter_complex", mix,
                    "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-shortest", output), 0, onEditorListener);
        }).start();
    }

    /** Runs an ffmpeg command line (arguments without "ffmpeg", split at spaces); duration in microseconds, for progress. */
    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        run(Arrays.asList(cmd.trim().split("\\s+")), duration, onEditorListener);
    }

    private static void run(List<String> args, long duration, OnEditorListener listener) {
        new Thread(() -> ffmpeg(args, duration, listener)).start();
    }

    /** Whether the file has a sound stream (ffprobe). */
    private static boolean hasAudio(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line = r.readLine();
                return p.waitFor() == 0 && line != null && line.startsWith("audio");
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static void ffmpeg(List<String> args, long duration, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-nostats", "-progress", "pipe:1", "-v", "error"));
        cmd.addAll(args);
        String out = args.get(args.size() - 1);
        boolean ok;
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (line.startsWith("out_time_us=") && duration > 0) {
                        try {
                            float progress = Math.min(1f, Long.parseLong(line.substring(12)) / (float) duration);
                            MAIN.post(() -> listener.onProgress(progress));
                        } catch (NumberFormatException ignored) {
                        }
                    } else if (!line.contains("=")) {
                        Log.w("EpEditor", line);
                    }
                }
            }
            ok = p.waitFor() == 0 && new File(out).length() > 0;
        } catch (Exception e) {
            Log.w("EpEditor", "ffmpeg: " + e);
            ok = false;
        }
        boolean done = ok;
        MAIN.post(() -> {
            if (done) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }
}
