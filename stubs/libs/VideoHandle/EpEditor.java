// Stand-in for EpMedia's ffmpeg editor: there is no ffmpeg here, so every edit reports onFailure (on the main thread) and writes nothing.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

public class EpEditor {
    public enum PTS { VIDEO, AUDIO, ALL }

    public static class OutputOption {
        public final String outPath;
        public int frameRate;
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private EpEditor() {
    }

    private static void fail(OnEditorListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onFailure);
    }

    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        fail(onEditorListener);
    }

    public static void changePTS(String videoin, String out, float times, PTS pts, OnEditorListener onEditorListener) {
        fail(onEditorListener);
    }

    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume,
                             OnEditorListener onEditorListener) {
        fail(onEditorListener);
    }
}
