/*
 * Checks the app's video players in Robolectric against a local AppServer with a signed-in user.
 * YGAliPlayer is reached through one shared instance, so setUp and tearDown release it and each
 * test starts with no built player. The Aliyun-based tests then check that video screens reuse
 * that player, or rebuild it after release. Other tests cover the multi-video list's pause button
 * and inserts, the bitmap pool size Glide ends up with, and ThumbnailHelper's cached thumbnails
 * under rebinding. The last covers the chat video player and the removal of a read-and-delete
 * message once its screen closes.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.ThumbnailHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.video.ChatVideoPreviewActivity;
import com.dradenex.TV.video.MulVideoPreviewActivity;
import com.dradenex.TV.video.VideoPlayActivity;
import com.dradenex.TV.video.YGAliPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

import java.util.ArrayList;
import java.util.Arrays;

/** Video players on the shared Aliyun player, the chat video player, Glide's cache sizes, video thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        server.signIn(app, "13900001401", "123456", "看视频的人");
        // Released before each test so a player built by an earlier test cannot carry its state
        // into this one.
        YGAliPlayer.Companion.get().release();
    }

    @After
    public void tearDown() {
        YGAliPlayer.Companion.get().release();
        server.stop();
    }

    @Test
    public void singleVideoPlaysOnTheSharedPlayerAndATapCloses() {
        // the shared player's entry call, as the main screen makes it; the video screen then plays on that player
        YGAliPlayer.Companion.get().initPlayer(app, app.getCacheDir().getPath());
        // Captured before the screen opens, so the assertSame below proves the screen played on
        // this instance instead of building its own.
        AliListPlayer shared = YGAliPlayer.Companion.get().getAliPlayer();
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("videoUrl", server.baseUrl() + "v/1.mp4");
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertTrue(Screen.until(() -> YGAliPlayer.Companion.get().getPlayerState() == IPlayer.prepared));
        assertSame(shared, YGAliPlayer.Companion.get().getAliPlayer());

        // A tap on the gesture layer finishes the screen.
        screen.findViewById(R.id.gestureView).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void releasedSharedPlayerIsRebuiltByTheNextVideoView() {
        YGAliPlayer player = YGAliPlayer.Companion.get();
        player.initPlayer(app, app.getCacheDir().getPath());
        AliListPlayer first = player.getAliPlayer();
        // Loop mode and the cache directory are the settings initPlayer put on the built player.
        assertTrue(first.isLoop());
        assertEquals(app.getCacheDir().getPath(), first.getCacheConfig().mDir);
        // release clears the player reference and resets the state to 0.
        player.release();
        assertNull(player.getAliPlayer());
        assertEquals(0, player.getPlayerState());

        // a player screen opened now builds a new shared player and follows its state on it
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("videoUrl", server.baseUrl() + "v/2.mp4");
        // Only setup runs here; building the screen alone must recreate the shared player, before
        // any state change is awaited.
        Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        assertNotNull(player.getAliPlayer());
        // A different instance shows the player was rebuilt, not the released one reused.
        assertNotSame(first, player.getAliPlayer());
        assertTrue(Screen.until(() -> player.getPlayerState() == IPlayer.prepared));
    }

    @Test
    public void groupVideosOpenAtTheTappedOneAndATapPauses() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.baseUrl() + "v/a.mp4",
                server.baseUrl() + "v/b.mp4", server.baseUrl() + "v/c.mp4"));
        // Position 1 asks the list to open at the middle of the three videos.
        Intent intent = new Intent(app, MulVideoPreviewActivity.class).putExtra("video_list", urls).putExtra("position", 1);
        MulVideoPreviewActivity screen = Robolectric.buildActivity(MulVideoPreviewActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_video);
        assertEquals(3, rv.getAdapter().getItemCount());
        // the tapped video plays: its cover goes once the first frame is drawn
        assertTrue(Screen.until(() -> {
            // The holder can be null until the list has reached position 1, hence the null check
            // inside the wait.
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(1);
            return vh != null && vh.itemView.findViewById(R.id.image).getVisibility() == View.GONE;
        }));
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        // The first tap pauses and shows the start button; the second resumes and hides it again.
        row.findViewById(R.id.textureView).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.start).getVisibility());
        row.findViewById(R.id.textureView).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.start).getVisibility());

        // back_tiny closes the screen.
        screen.findViewById(R.id.back_tiny).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageAppendedLeavesThePausedVideoWhereItWas() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.baseUrl() + "v/a.mp4", server.baseUrl() + "v/b.mp4"));
        Intent intent = new Intent(app, MulVideoPreviewActivity.class).putExtra("video_list", urls);
        MulVideoPreviewActivity screen = Robolectric.buildActivity(MulVideoPreviewActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_video);
        assertTrue(Screen.until(() -> rv.findViewHolderForAdapterPosition(0) != null));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screen.until(() -> row.findViewById(R.id.image).getVisibility() == View.GONE)); // playing
        row.findViewById(R.id.textureView).performClick();
        // Appends one URL after the paused row. If appending rebound row 0, its video would be
        // moved to afresh and the start button hidden, which the assert below rules out.
        screen.getAdapter().addData(new ArrayList<>(Arrays.asList(server.baseUrl() + "v/c.mp4")));
        // Gives the list 300 ms, idling the looper, to handle the insert and any bind it triggers.
        Screen.settle(300);
        assertEquals(3, rv.getAdapter().getItemCount());
        // the row was not bound again, so its video was not moved to afresh and is still paused
        assertEquals(View.VISIBLE, row.findViewById(R.id.start).getVisibility());
    }

    @Test
    public void glideCachesAreTheCalculatedSizesTimesOnePointTwo() {
        // A fresh calculator with default settings gives the base pool size that the app's Glide
        // setup is expected to scale.
        MemorySizeCalculator calc = new MemorySizeCalculator.Builder(app).build();
        assertTrue(calc.getBitmapPoolSize() > 0);
        Glide glide = Glide.get(app);
        // The cast to long truncates; for example a base pool of 1000 bytes expects a max size of
        // exactly 1200.
        assertEquals((long) (1.2 * calc.getBitmapPoolSize()), glide.getBitmapPool().getMaxSize());
    }

    @Test
    public void videoThumbnailIsShownAndAStaleOneIsDropped() {
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap other = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Both thumbnails are put in the app's memory cache under their video paths before any
        // display call.
        MyApplication.getInstance().addBitmapToMemoryCache("/sdcard/v1.mp4", thumb);
        MyApplication.getInstance().addBitmapToMemoryCache("/sdcard/v2.mp4", other);
        ImageView iv = new ImageView(app);
        ThumbnailHelper.displayVideoThumb(app, "/sdcard/v1.mp4", iv);
        assertTrue(Screen.until(() -> shown(iv) == thumb));

        // the row is rebound to another video before the first thumbnail arrives
        ThumbnailHelper.displayVideoThumb(app, "/sdcard/v1.mp4", iv);
        // Two requests on one view in a row: the later v2 request must be the one shown, so the v1
        // result must not overwrite it.
        ThumbnailHelper.displayVideoThumb(app, "/sdcard/v2.mp4", iv);
        Screen.settle(300);
        // assertSame checks identity, so the stale v1 bitmap fails here.
        assertSame(other, shown(iv));
    }

    @Test
    public void readAndDeleteChatVideoPlaysPausesOnATapAndIsGoneOnceClosed() {
        String url = server.baseUrl() + "v/chat.mp4";
        // Gives the URL a 3000 ms duration and no preparation delay in ShadowMediaPlayer, so the
        // shadowed player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        String me = CoreManager.getSelf(app).getUserId();
        ChatMessage msg = new ChatMessage();
        msg.setPacketId("p-video-1");
        msg.setFromUserId("10086");
        // Type 6 together with the read-delete flag is the message the preview screen is expected
        // to remove on close.
        msg.setType(6);
        msg.setContent(url);
        msg.setIsReadDel(true);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(me, "10086", msg);

        Intent intent = new Intent(app, ChatVideoPreviewActivity.class).putExtra("video_file_path", url)
                .putExtra("DEL_PACKEDID", "p-video-1").putExtra("message", msg);
        // The controller is kept so the lifecycle can be driven to destroy later.
        ActivityController<ChatVideoPreviewActivity> c = Robolectric.buildActivity(ChatVideoPreviewActivity.class, intent).setup();
        JCVideoViewbyXuan view = c.get().findViewById(R.id.jcv_video);
        assertTrue(Screen.until(view::isPlaying));
        view.performClick();
        assertTrue(!view.isPlaying());
        view.performClick();
        assertTrue(Screen.until(view::isPlaying));

        // The message is still stored while the screen is open; removal waits for close.
        assertNotNull(ChatMessageDao.getInstance().findMsgById(me, "10086", "p-video-1"));
        c.get().findViewById(R.id.iv_title_left).performClick();
        // Robolectric does not run the lifecycle on finish by itself, so pause, stop and destroy
        // are driven here before the check.
        c.pause().stop().destroy();
        assertNull(ChatMessageDao.getInstance().findMsgById(me, "10086", "p-video-1"));
    }

    /**
     * Returns the bitmap the view shows, or null when its drawable is missing or not a
     * BitmapDrawable.
     */
    private static Bitmap shown(ImageView iv) {
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
    }

}
