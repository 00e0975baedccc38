/*
 * Loads user avatars, room pictures, plain image URLs, file-type icons and video thumbnails into
 * ImageViews. Images are loaded through Glide, using the application context and a placeholder
 * that also serves as the error image. Avatar and room URLs are built from the configured
 * downloadAvatarUrl, with a t/ (thumbnail) or o/ (original) folder. For avatars and rooms, a Glide
 * signature built from the per-id timestamp that updateAvatar records makes a changed avatar miss
 * the cache. Video thumbnails are read one at a time on a background thread, stored in the
 * application's bitmap cache, and posted back to the main thread only if the view still wants that
 * URL.
 */
package com.dradenex.TV.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.view.HeadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Avatars and thumbnails. A user's avatar lives at downloadAvatarUrl + "o|t/" + userId + ".jpg"
 * (original or thumbnail), a room's at downloadAvatarUrl + "group/o|t/" + roomJid + ".jpg".
 * updateAvatar(userId) makes the next display reload that avatar instead of using the cache.
 */
public class AvatarHelper {
    public static final AvatarHelper INSTANCE = new AvatarHelper();
    /**
     * Maps a user or room id to the time its avatar was last updated. Access is synchronized
     * because the map is static and shared.
     */
    private static final Map<String, String> sAvatarTimes = new HashMap<>();
    /**
     * A single thread means thumbnail extractions run one after another, in the order they were
     * requested.
     */
    private static final ExecutorService sThumbExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static AvatarHelper getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MyApplication.getContext();
    }

    public static String getAvatarUrl(String userId, boolean isThumb) {
        if (TextUtils.isEmpty(userId)) return null;
        // For example, with base B, userId 42 and isThumb true, the URL is B + "t/42.jpg". An
        // empty id gives null, which load turns into the placeholder.
        return CoreManager.requireConfig(context()).downloadAvatarUrl + (isThumb ? "t/" : "o/") + userId + ".jpg";
    }

    /** The picture of the user's main page (the avatar chosen as main interface). */
    public static String getMainAvatarUrl(String userId, boolean isThumb) {
        if (TextUtils.isEmpty(userId)) return null;
        return CoreManager.requireConfig(context()).downloadAvatarUrl + "main/" + (isThumb ? "t/" : "o/") + userId + ".jpg";
    }

    public static String getGroupAvatarUrl(String roomJid, boolean isThumb) {
        if (TextUtils.isEmpty(roomJid)) return null;
        return CoreManager.requireConfig(context()).downloadAvatarUrl + "group/" + (isThumb ? "t/" : "o/") + roomJid + ".jpg";
    }

    /** The user's avatar changed: shown again from the server from now on. */
    public static void updateAvatar(String userId) {
        synchronized (sAvatarTimes) {
            // Storing the current time changes the Glide signature for this id, so every later
            // load of it skips the cached copy.
            sAvatarTimes.put(userId, String.valueOf(System.currentTimeMillis()));
        }
    }

    private static String avatarTime(String id) {
        synchronized (sAvatarTimes) {
            String t = sAvatarTimes.get(id);
            // Ids that were never updated all share the signature "0", so they keep using the
            // cache.
            return t == null ? "0" : t;
        }
    }

    private void load(String url, String signatureId, ImageView view, int placeholder) {
        if (view == null) return;
        // An empty or null URL sets the placeholder directly and never reaches Glide.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).dontAnimate();
        // Plain URLs pass a null signatureId and are cached only by their URL.
        if (signatureId != null) {
            options = options.signature(new ObjectKey(avatarTime(signatureId)));
        }
        Glide.with(view.getContext().getApplicationContext()).load(url).apply(options).into(view);
    }

    // ---- users ----

    public void displayAvatar(String userId, ImageView view) {
        displayAvatar(userId, view, true);
    }

    public void displayAvatar(String userId, ImageView view, boolean isThumb) {
        load(getAvatarUrl(userId, isThumb), userId, view, R.mipmap.avatar_near_normal);
    }

    /** The name is what the avatar stands for when there is no picture (a text avatar elsewhere). */
    public void displayCartoonAvatar(String name, String userId, ImageView view, boolean isThumb) {
        displayAvatar(userId, view, isThumb);
    }

    /**
     * Resizes the image to size by size pixels. It uses the same timestamp signature as
     * displayAvatar, so updateAvatar invalidates both.
     */
    public void displayCartoonAvatar(String name, String userId, ImageView view, int size, boolean isThumb) {
        if (view == null) return;
        String url = getAvatarUrl(userId, isThumb);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.avatar_near_normal);
            return;
        }
        Glide.with(view.getContext().getApplicationContext()).load(url)
                .apply(new RequestOptions().override(size, size).placeholder(R.mipmap.avatar_near_normal)
                        .error(R.mipmap.avatar_near_normal).signature(new ObjectKey(avatarTime(userId))).dontAnimate())
                .into(view);
    }

    /** A chat's head: a friend's avatar, or a room's picture when the friend is a room. */
    public void displayAvatar(String selfId, Friend friend, HeadView headView) {
        displayAvatar(selfId, friend, headView, null);
    }

    public void displayAvatar(String selfId, Friend friend, HeadView headView, List<String> memberIds) {
        if (friend == null || headView == null) return;
        // A nonzero roomFlag sends the friend to the room path, with the friend's userId used as
        // the room jid.
        if (friend.getRoomFlag() != 0) {
            displayRoomHeader(selfId, friend.getRoomId(), friend.getUserId(), headView, memberIds);
        } else {
            displayAvatar(friend.getUserId(), headView.getHeadImage(), true);
        }
    }

    public void displayAvatar(String selfId, MucRoom room, HeadView headView, List<String> memberIds) {
        if (room == null || headView == null) return;
        displayRoomHeader(selfId, room.getId(), room.getJid(), headView, memberIds);
    }

    // ---- rooms ----

    public void displayRoomHeader(String roomId, String roomJid, HeadView headView) {
        displayRoomHeader(roomId, roomJid, headView, (List<String>) null);
    }

    /** A room's picture; without one, the first member's avatar; else the default group image. */
    public void displayRoomHeader(String roomId, String roomJid, HeadView headView, List<String> memberIds) {
        if (headView == null) return;
        displayRoomHeader(null, roomId, roomJid, headView, memberIds);
    }

    public void displayRoomHeader(String roomId, String roomJid, HeadView headView, List<String> memberIds, List<String> avatarUrls) {
        if (headView == null) return;
        // The given URL list is used only when there is no jid. In that case its first URL is
        // loaded with no signature.
        if (avatarUrls != null && !avatarUrls.isEmpty() && TextUtils.isEmpty(roomJid)) {
            load(avatarUrls.get(0), null, headView.getHeadImage(), R.mipmap.groupdefault);
            return;
        }
        displayRoomHeader(null, roomId, roomJid, headView, memberIds);
    }

    private void displayRoomHeader(String selfId, String roomId, String roomJid, HeadView headView, List<String> memberIds) {
        ImageView view = headView.getHeadImage();
        if (view == null) return;
        // The jid wins over the id. For example, jid "" and id "r1" load B + "group/t/r1.jpg",
        // with "r1" as the signature key.
        String key = !TextUtils.isEmpty(roomJid) ? roomJid : roomId;
        if (!TextUtils.isEmpty(key)) {
            load(getGroupAvatarUrl(key, true), key, view, R.mipmap.groupdefault);
        } else if (memberIds != null && !memberIds.isEmpty()) {
            load(getAvatarUrl(memberIds.get(0), true), memberIds.get(0), view, R.mipmap.groupdefault);
        } else {
            view.setImageResource(R.mipmap.groupdefault);
        }
    }

    // ---- pictures and files ----

    public void displayUrl(String url, ImageView view) {
        load(url, null, view, R.mipmap.default_gray);
    }

    public void displayUrl(String url, ImageView view, int errorRes) {
        load(url, null, view, errorRes);
    }

    public void displayDefualtUrl(String url, ImageView view, int defaultRes) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            load(url, null, view, defaultRes);
        }
    }

    /** A file's icon from its extension. */
    public void fillFileView(String type, ImageView view) {
        if (view == null) return;
        // The type is lowercased so that "PDF" still matches. A null type becomes "" and gets the
        // unknown-type icon.
        String t = type == null ? "" : type.toLowerCase();
        int res;
        if (t.equals("mp3") || t.equals("wav") || t.equals("amr")) {
            res = R.mipmap.ic_muc_flie_type_y;
        } else if (t.equals("mp4") || t.equals("avi") || t.equals("mov")) {
            res = R.mipmap.ic_muc_flie_type_v;
        } else if (t.startsWith("xls")) {
            res = R.mipmap.ic_muc_flie_type_x;
        } else if (t.startsWith("doc") || t.equals("dotx")) {
            res = R.mipmap.ic_muc_flie_type_w;
        } else if (t.startsWith("ppt")) {
            res = R.mipmap.ic_file_type_ppt;
        } else if (t.equals("pdf")) {
            res = R.mipmap.ic_muc_flie_type_f;
        } else if (t.equals("apk")) {
            res = R.mipmap.ic_muc_flie_type_a;
        } else if (t.equals("txt")) {
            res = R.mipmap.ic_muc_flie_type_t;
        } else if (t.equals("rar") || t.equals("zip") || t.equals("7z")) {
            res = R.mipmap.ic_muc_flie_type_z;
        } else {
            res = R.mipmap.ic_muc_flie_type_what;
        }
        view.setImageResource(res);
    }

    /** First frame of a local or online video. */
    public void displayVideoThumb(String videoPath, ImageView view) {
        // Local paths and online URLs take the same path. They are told apart later by the "http"
        // prefix.
        asyncDisplayOnlineVideoThumb(videoPath, view);
    }

    public void asyncDisplayOnlineVideoThumb(String url, ImageView view) {
        if (view == null) return;
        // The placeholder and the tag are set before anything else, so a recycled view shows grey
        // at once and drops a frame meant for an earlier URL.
        view.setImageResource(R.mipmap.default_gray);
        view.setTag(R.id.core_tag_thumb_url, url);
        if (TextUtils.isEmpty(url)) return;
        // If no application instance is available, the memory cache is skipped and the frame is
        // always read.
        Bitmap cached = MyApplication.getInstance() == null ? null : MyApplication.getInstance().getBitmapFromMemCache(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        sThumbExecutor.execute(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // URLs starting with "http" go through the header-map overload, and anything else
                // is treated as a local file path.
                if (url.startsWith("http")) {
                    retriever.setDataSource(url, new HashMap<>());
                } else {
                    retriever.setDataSource(url);
                }
                frame = retriever.getFrameAtTime();
            } catch (Exception ignored) {
                // not a readable video: the grey placeholder stays
            } finally {
                try {
                    // The retriever is released even when reading failed, and any error from
                    // release is ignored.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            final Bitmap bitmap = frame;
            if (bitmap != null) {
                if (MyApplication.getInstance() != null) {
                    // The frame is cached even if the view has since moved to another URL, so a
                    // later request for this URL is served from memory.
                    MyApplication.getInstance().addBitmapToMemoryCache(url, bitmap);
                }
                mHandler.post(() -> {
                    // On the main thread, the frame is applied only if the view's tag still equals
                    // this URL.
                    if (url.equals(view.getTag(R.id.core_tag_thumb_url))) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
