/*
 * Tests the vertical video feed TriListActivityV2 against the in-process server. video() stores a
 * post in the server's trill collection and turns the stored JSON into the PublicMessage the
 * player receives. play() opens the player on a one-item list at position 0, and row() waits for
 * that item's view. Tests click the row's buttons and options in the latest dialog, then check
 * both the server's collections (trill, follows, likes, msgComments) and the screen. One test
 * feeds raw touch events to swipe to a second video; others cover closing comments, replying to a
 * comment, sending while the sheet closes and copying a link.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;

/** The swipe player's more menu and a swipe to the next video, the feed item (follow, like, comments off), the comments sheet. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private Application app;
    private AppServer server;
    private User me;
    /**
     * The author account as JSON from registration; its userId string is used wherever the other
     * user is needed.
     */
    private JSONObject other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        other = server.registerUser("13900001405", "123456", "拍视频的");
        me = server.signIn(app, "13900001404", "123456", "刷视频的");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A video as the server stores it, and the bean the grid hands the player. */
    private PublicMessage video(String userId, String nick, String text) {
        // visible 1 and isAllowComment 0 are the starting values that the owner test later sees
        // become 2 and 1; praise and comment counts start at 0 so a single like or comment reads
        // as 1.
        JSONObject m = JSON.parseObject("{visible:1,isAllowComment:0,musicName:'',comments:[],count:{praise:0,comment:0},"
                + "body:{type:4,videos:[{oUrl:'" + server.baseUrl() + "v/t.mp4'}]}}");
        m.put("userId", userId);
        m.put("nickName", nick);
        m.getJSONObject("body").put("text", text);
        // The stored copy is converted rather than m, so the bean carries what the server saved,
        // including the messageId the comment test needs.
        return JSON.parseObject(server.add("trill", m).toJSONString(), PublicMessage.class);
    }

    private TriListActivityV2 play(PublicMessage v) {
        // Position 0 opens the player on the first entry of the list.
        Intent intent = new Intent(app, TriListActivityV2.class).putExtra("position", 0)
                .putExtra("video_play_list", new ArrayList<>(List.of(v)));
        return Robolectric.buildActivity(TriListActivityV2.class, intent).setup().get();
    }

    private static View row(TriListActivityV2 a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first item's view holder exists only after layout, so it is waited for before being
        // read.
        assertTrue(Screen.until(() -> rv.findViewHolderForAdapterPosition(0) != null));
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Finds the option by its exact text anywhere in the latest dialog and clicks the text's
     * parent view. A missing option fails with every text in the dialog listed.
     */
    private static void pick(String option) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (View v : Screen.views(d.getWindow().getDecorView())) {
            if (v instanceof TextView && option.equals(((TextView) v).getText().toString())) {
                Screen.click((View) v.getParent());
                return;
            }
        }
        throw new AssertionError("no option " + option + " in " + Screen.texts(d.getWindow().getDecorView()));
    }

    @Test
    public void ownerMakesTheVideoPrivateAndClosesCommentsThenCommentingIsRefused() {
        PublicMessage mine = video(me.getUserId(), me.getNickName(), "我的视频");
        TriListActivityV2 screen = play(mine);
        View row = row(screen);
        // The more button has to be visible for the owner before it can be used.
        assertTrue(Screen.until(() -> screen.findViewById(R.id.iv_title_add).getVisibility() == View.VISIBLE));

        // The stub server stores the change before it answers, and the reply reaches the main looper
        // later: wait for the reply's own toast (a new one), which the app shows right after it
        // updated its copy of the video.
        int before = ShadowToast.shownToastCount();
        Screen.click(screen.findViewById(R.id.iv_title_add));
        pick("设置私密");
        // The stored post's visible becomes 2 after making it private.
        assertTrue(Screen.until(() -> server.collection("trill").get(0).getIntValue("visible") == 2));
        assertTrue(Screen.until(() -> ShadowToast.shownToastCount() > before && "设置成功".equals(Screen.toast())));

        Screen.click(screen.findViewById(R.id.iv_title_add));
        // Reopened, the menu offers the opposite choice, which shows the app took the new state.
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("设置公开"));
        int beforeComment = ShadowToast.shownToastCount();
        pick("禁止评论");
        // The stored isAllowComment becomes 1 once comments are closed.
        assertTrue(Screen.until(() -> server.collection("trill").get(0).getIntValue("isAllowComment") == 1));
        // Only once the reply is handled does the feed item refuse comments (the same toast text
        // as before, so a new toast is waited for).
        assertTrue(Screen.until(() -> ShadowToast.shownToastCount() > beforeComment && "设置成功".equals(Screen.toast())));
        // The player's current bean also holds 1, which the row checks before opening comments.
        assertEquals(1, screen.getCurrentBean().getIsAllowComment());

        Screen.click(row.findViewById(R.id.tv_comm));
        assertEquals("该视频禁止评论！", Screen.toast());
    }

    @Test
    public void viewerFollowsLikesAndCommentsThenRepliesToAComment() {
        PublicMessage theirs = video(other.getString("userId"), "拍视频的", "海边");
        // A comment by the author is stored before the player opens, so the sheet starts with one
        // entry.
        JSONObject first = new JSONObject();
        first.put("messageId", theirs.getMessageId());
        first.put("userId", other.getString("userId"));
        first.put("body", "欢迎来看");
        server.add("msgComments", first);
        TriListActivityV2 screen = play(theirs);
        View row = row(screen);
        // The row shows the author's nickname with a leading @.
        assertTrue(Screen.texts(row).contains("@拍视频的"));

        // follow the author, once the row's follow check has answered
        assertTrue(Screen.answered());
        Screen.settle(200);
        Screen.click(row.findViewById(R.id.iv_follow));
        assertTrue(Screen.until(() -> server.collection("follows").size() == 1));
        // The follow is stored with the author as toUserId.
        assertEquals(other.getString("userId"), server.collection("follows").get(0).getString("toUserId"));

        // like
        Screen.click(row.findViewById(R.id.iv_likes));
        // The like count label reads 1 once the server has answered.
        assertTrue(Screen.until(() -> "1".equals(((TextView) row.findViewById(R.id.tv_likes)).getText().toString())));
        assertEquals(1, server.collection("likes").size());

        // the comments sheet: a new comment goes to the author and the sheet reloads the list
        Screen.click(row.findViewById(R.id.tv_comm));
        // The comments sheet is a DialogFragment found by its tag.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TilTok");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        // Tapping the comment field opens a separate input dialog, which send() fills.
        Screen.click(sheetView.findViewById(R.id.comment_tv));
        send("真好看");
        assertTrue(Screen.until(() -> server.collection("msgComments").size() == 2));
        // A comment on the video goes to its author.
        assertEquals(other.getString("userId"), last("msgComments").getString("toUserId"));
        RecyclerView list = sheetView.findViewById(R.id.rv_comm);
        assertTrue(Screen.until(() -> list.getAdapter().getItemCount() == 2));

        // a tap on the author's comment replies to it
        Screen.layout(list);
        // The test does not rely on the two comments' order, so the author's comment is found by
        // its text at position 0, or else 1.
        int at = Screen.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("欢迎来看") ? 0 : 1;
        Screen.click(list.findViewHolderForAdapterPosition(at).itemView);
        send("谢谢");
        assertTrue(Screen.until(() -> server.collection("msgComments").size() == 3));
        JSONObject reply = last("msgComments");
        assertEquals("谢谢", reply.getString("body"));
        // The reply names the author of the comment it answers.
        assertEquals("拍视频的", reply.getString("toNickname"));
    }

    @Test
    public void aSwipeUpMovesToTheNextVideo() {
        PublicMessage first = video(other.getString("userId"), "拍视频的", "日出");
        // the next video has a cover picture, which arrives while the finger is on the screen
        JSONObject covered = JSON.parseObject("{visible:1,isAllowComment:0,musicName:'',comments:[],count:{praise:0,comment:0},"
                + "body:{type:4,text:'日落',videos:[{oUrl:'" + server.baseUrl() + "v/s.mp4'}],"
                + "images:[{originalUrl:'" + server.baseUrl() + "res/sunset.png'}]}}");
        covered.put("userId", other.getString("userId"));
        // Stored and converted the same way as video() does, but with a cover image.
        PublicMessage second = JSON.parseObject(server.add("trill", covered).toJSONString(), PublicMessage.class);
        Intent intent = new Intent(app, TriListActivityV2.class).putExtra("position", 0)
                .putExtra("video_play_list", new ArrayList<>(List.of(first, second)));
        TriListActivityV2 screen = Robolectric.buildActivity(TriListActivityV2.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // The player reports position 0 once the first page is in place.
        assertTrue(Screen.until(() -> screen.getCurrentPosition() == 0));

        // a finger drags the page up past its middle, holds until the next cover is there, and lets go
        int[] at = new int[2];
        rv.getLocationInWindow(at);
        // The drag starts at 80% of the list's height and moves up by 60%, ending at 20%, past the
        // middle. For a 1000 px tall list, y goes from 800 to 200 in ten steps of 60 px.
        float x = at[0] + rv.getWidth() / 2f, y = at[1] + rv.getHeight() * 0.8f, up = rv.getHeight() * 0.6f;
        View root = rv.getRootView();
        // Every event of the gesture shares one down time t, as MotionEvent expects.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step advances the main looper by 16 ms, about one frame, so the list sees a
            // moving finger rather than a jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y - up * i / 10, 0));
        }
        // The finger stays down until the second item's cover image has been loaded.
        assertTrue(Screen.until(() -> ((ImageView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image)).getDrawable() != null));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - up, 0));
        // A second of looper time lets the page finish snapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screen.until(() -> screen.getCurrentPosition() == 1));
        // The current bean must be the second post, not just position 1.
        assertEquals(second.getMessageId(), screen.getCurrentBean().getMessageId());
    }

    /**
     * Returns the most recently stored item of a collection; an empty collection throws.
     */
    private JSONObject last(String coll) {
        List<JSONObject> all = server.collection(coll);
        return all.get(all.size() - 1);
    }

    /**
     * Fills the comment field of the latest dialog and taps send, so the input dialog must be the
     * last one shown.
     */
    private static void send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText(text);
        Screen.click(input.findViewById(R.id.send_iv));
    }

    @Test
    public void commentSentThenSheetClosedBeforeTheReplyStillCountsOnTheRow() {
        TriListActivityV2 screen = play(video(other.getString("userId"), "拍视频的", "湖边"));
        View row = row(screen);
        Screen.click(row.findViewById(R.id.tv_comm));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TilTok");
        Screen.click(sheet.getDialog().getWindow().getDecorView().findViewById(R.id.comment_tv));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText("好美");
        // sent, and the sheet is closed at once, before the reply can reach the main looper
        input.findViewById(R.id.send_iv).performClick();
        sheet.dismiss();
        // Runs the dismiss transaction now, so the sheet is gone before any reply is handled.
        screen.getSupportFragmentManager().executePendingTransactions();
        // The row's comment count still reaches 1 although the sheet that sent the comment is
        // gone.
        assertTrue(Screen.until(() -> "1".equals(((TextView) row.findViewById(R.id.tv_comm)).getText().toString())));
        // Exactly one comment is stored, so the send was not repeated.
        assertEquals(1, server.collection("msgComments").size());
    }

    @Test
    public void copyLinkCopiesTheVideosAddress() {
        // The address is given as originalUrl here rather than oUrl, and copy link is expected to
        // use it.
        JSONObject m = JSON.parseObject("{visible:1,isAllowComment:0,musicName:'',comments:[],count:{praise:0,comment:0},"
                + "body:{type:4,text:'山景',videos:[{originalUrl:'" + server.baseUrl() + "v/m.mp4'}]}}");
        m.put("userId", other.getString("userId"));
        View row = row(play(JSON.parseObject(server.add("trill", m).toJSONString(), PublicMessage.class)));
        Screen.click(row.findViewById(R.id.tv_share));
        // The share dialog's copy-link row.
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_ll));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the video's address.
        assertEquals(server.baseUrl() + "v/m.mp4", cm.getText().toString());
    }
}
