/*
 * Shows candidate cover frames of a video and marks one as selected. Each bound item gets its
 * bitmap off the UI thread, trying in turn a cached soft reference, the cover file on disk, and
 * finally a frame taken from the shared MediaMetadataRetriever and saved to disk. The result is
 * posted back to the UI thread. setCoverCount, setVideoDuration and setThumb must be called before
 * binding, since frame extraction and saving read them. selectNew moves the marker by rebinding
 * the old and new rows.
 */
package com.dradenex.TV.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.VideoCoverItemBean;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

public class VideoCoverAdapter extends BaseQuickAdapter<VideoCoverItemBean, BaseViewHolder> {
    private MediaMetadataRetriever mediaMetadataRetriever; // 视频处理相关

    /**
     * Defaults to 0, so the first item shows the marker until selectNew is called.
     */
    private int selectedIndex;
    private String currentCover;
    private String thumb;
    private int coverCount;
    private long videoDuration; // 毫秒

    public VideoCoverAdapter(int layoutResId, @Nullable List<VideoCoverItemBean> data, MediaMetadataRetriever mediaMetadataRetriever) {
        super(layoutResId, data);
        this.mediaMetadataRetriever = mediaMetadataRetriever;
    }

    public void setCurrentCover(String currentCover) {
        this.currentCover = currentCover;
    }

    public void setCoverCount(int coverCount) {
        this.coverCount = coverCount;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoCoverItemBean item) {
        final String coverPath = item.getCoverPath();

        final ImageView view = holder.getView(R.id.imageView);
        // The tag records which cover this view was last bound to, so the async result can detect
        // that the view was recycled.
        view.setTag(R.id.key_avatar, coverPath);

        AsyncUtils.doAsync(this, e -> {
            Reporter.post("获取视频帧失败", e);
        }, aSync -> {
            // A SoftReference can be cleared by the garbage collector, so an empty referent also
            // triggers reloading.
            if ((item.getBitmap() == null || item.getBitmap().get() == null)) {
                Bitmap bitmap = null;
                File file = new File(coverPath);
                if (file.exists()) {
                     bitmap = BitmapFactory.decodeFile(coverPath);
                }

                if (bitmap == null) {
                    // Frames are spaced evenly, and the millisecond offset is multiplied by 1000
                    // to give the microseconds getFrameAtTime expects. For example, 10000 ms, 10
                    // covers and position 3 give 3000000 µs. coverCount must be non-zero.
                    bitmap = mediaMetadataRetriever.getFrameAtTime(
                            videoDuration / coverCount * holder.getAdapterPosition()* 1000);
                }

                item.setBitmap(new SoftReference<>(bitmap));

                // Saving the frame lets later binds decode it from coverPath instead of reading
                // the video again.
                FileUtil.saveFileByBitmap(bitmap, thumb, coverPath);
            }
            Bitmap oldCover = item.getBitmap().get();

            aSync.uiThread(a -> {
                // the view may have been recycled for another item meanwhile
                if (view.getTag(R.id.key_avatar) != coverPath) {
                    return;
                }
                view.setImageBitmap(oldCover);
            });
        });
        if (selectedIndex == holder.getAdapterPosition()) {
            holder.getView(R.id.ivFrame).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ivFrame).setVisibility(View.GONE);
        }
    }

    public void selectNew(int oldPosition, int newPosition) {
        selectedIndex = newPosition;
        // Both rows are rebound, so the old one hides its frame and the new one shows it.
        notifyItemChanged(oldPosition);
        notifyItemChanged(newPosition);
    }
}
