// Stand-in for EpMedia's VideoUitls: a video's length read with MediaMetadataRetriever.
package Jni;

import android.media.MediaMetadataRetriever;

public class VideoUitls {
    private VideoUitls() {
    }

    /** Length of the video in microseconds, or 0 when it cannot be read. */
    public static long getDuration(String url) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(url);
            String ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) * 1000L;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
