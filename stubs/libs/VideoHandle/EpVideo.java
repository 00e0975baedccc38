// Stand-in for EpMedia: a video to edit with its ffmpeg filters (EpEditor.exec hands them to ffmpeg).
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {
    final String mVideoPath;
    final List<String> mFilters = new ArrayList<>();

    public EpVideo(String videoPath) {
        mVideoPath = videoPath;
    }

    public EpVideo addFilter(String filter) {
        mFilters.add(filter);
        return this;
    }
}
