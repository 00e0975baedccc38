/*
 * Runs the forum screens under Robolectric against an in-process AppServer that each test starts
 * fresh and stops afterwards. Tests seed posts with post(), open a plate list or the detail and
 * publish screens through Screen, and tap controls. Because the screens load over HTTP, each step
 * then polls with Screen.until until the server's collections or the visible text show the result.
 * The acting account is "me", signed in through the application. Posts whose author name, reports
 * or likes are checked belong to "other", which only exists on the server.
 */
package com.dradenex.TV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.call.AlterBBSTypeEvent;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.util.SensitiveWordsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/** Forum: post detail, one plate's list, publishing. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    private AppServer server;
    private User me;
    /**
     * Kept as the raw server record, since only its "userId" is read when seeding posts and
     * checking reports.
     */
    private JSONObject other;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        other = server.registerUser("13900000012", "123456", "乙");
        // The second account is registered first and is never signed in, so every on-screen action
        // in these tests is done as "甲".
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900000011", "123456", "甲");
    }

    @After
    public void tearDown() {
        // Stopping here keeps one test's records from leaking into the next test's collections.
        server.stop();
    }

    /**
     * Builds a post in the server's "bbs" shape with a single text block of type 1 and stores it.
     * The stored record is returned, and its "id" is what likes and comments are matched against
     * later. text is spliced into a JSON literal, so it must not contain a double quote or a
     * backslash.
     */
    private JSONObject post(String userId, String plate, String title, String text) {
        JSONObject b = new JSONObject();
        b.put("userId", userId);
        b.put("plate", plate);
        b.put("title", title);
        b.put("coverSetting", "1");
        b.put("contents", JSON.parseArray("[{\"id\":1,\"type\":1,\"content\":\"" + text + "\"}]"));
        return server.add("bbs", b);
    }

    /**
     * Counts the "likes" records whose "target" equals id, so a missing target simply does not
     * match. The result is 0 when nothing was liked.
     */
    private static int likesOf(AppServer s, String id) {
        return (int) s.collection("likes").stream().filter(l -> id.equals(l.getString("target"))).count();
    }

    /** One plate's posts, as the forum tabs open them (BBSFragment.newInstance puts the plate id). */
    private static Activity plate(String id) {
        // The plate id travels under the "id" argument, and the fragment is hosted in
        // ContainerActivity through Screen.host.
        Bundle args = new Bundle();
        args.putString("id", id);
        return Screen.host("fragment.BBSFragment", args);
    }

    @Test
    public void detailShowsPostAndLikeAndCommentReachServer() {
        // Written by "other" in plate 2, so the detail must show the author name "乙" as well as
        // the title and body.
        JSONObject bbs = post(other.getString("userId"), "2", "周末骑行", "路线在这里");
        Activity list = plate("2");
        // The list fills asynchronously, so row 0 only exists after the title is visible.
        Screen.until(() -> Screen.shows(list.getWindow().getDecorView(), "周末骑行"));
        RecyclerView rv = list.findViewById(R.id.fragment_list_recyview);
        Screen.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content));
        // The detail is not launched by the tap itself; the started intent is captured and then
        // built with Screen.open.
        Intent started = shadowOf(list).getNextStartedActivity();
        Activity a = Screen.open(started);
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "周末骑行"));
        assertTrue(Screen.shows(root, "乙"));
        assertTrue(Screen.shows(root, "路线在这里"));

        Screen.tap(a.findViewById(R.id.cl_praise));
        // The server record and the on-screen count are awaited separately, because the label only
        // changes once the like request's reply is back.
        Screen.until(() -> likesOf(server, bbs.getString("id")) == 1);
        Screen.until(() -> "1".equals(((TextView) a.findViewById(R.id.tv_praised_count)).getText().toString()));

        EditText input = a.findViewById(R.id.et_comment);
        // a banned word is refused and nothing is sent
        SensitiveWordsUtils.init(Collections.singleton("赌博"));
        input.setText("来赌博");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(0, server.collection("bbsComments").size());
        input.setText("算我一个");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A comment counts only when both its body and its showId match, which ties it to this
        // post rather than to any stored comment.
        Screen.until(() -> server.collection("bbsComments").stream()
                .anyMatch(c -> "算我一个".equals(c.getString("body")) && bbs.getString("id").equals(c.getString("showId"))));
        Screen.until(() -> Screen.shows(root, "算我一个"));

        // the title's right button: a reader reports the author
        Screen.tap(a.findViewById(R.id.iv_title_right));
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_report);
        // The report list is laid out at a fixed size because its holders would not exist
        // otherwise, and reason 0 is then tapped.
        Screen.layout(reasons, 320, 800);
        Screen.tap(reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_report_reason));
        // The report is matched by toUserId, which must be the post's author and not the reader
        // who sent it.
        Screen.until(() -> server.collection("reports").stream()
                .anyMatch(r -> other.getString("userId").equals(r.getString("toUserId"))));
    }

    @Test
    public void plateListShowsOnlyItsPostsAndLikeUpdatesCount() {
        // One post goes in plate 4 and one in plate 2, but only plate 4 is opened, so the plate-2
        // title must stay absent.
        JSONObject mine = post(me.getUserId(), "4", "早餐吃什么", "豆浆油条");
        post(other.getString("userId"), "2", "行业资讯", "别的板块");
        Activity a = plate("4");
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "早餐吃什么"));
        // Checked right after the plate-4 title appeared, that is, on the same loaded page.
        assertFalse(Screen.shows(root, "行业资讯"));

        RecyclerView rv = a.findViewById(R.id.fragment_list_recyview);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        Screen.tap(row.findViewById(R.id.item_bbs_like));
        Screen.until(() -> likesOf(server, mine.getString("id")) == 1);
        // Row 0 is looked up again on every poll instead of reusing row, so the label is read from
        // whichever holder is bound after the list refreshes.
        Screen.until(() -> "1".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_bbs_like_text)).getText().toString()));
    }

    @Test
    public void publishChecksTitleAndContentThenStoresPost() {
        // Publishing is checked in a fixed order: title first, then content, then plate. Each tap
        // with one more field filled must therefore show the next error toast.
        Activity a = Screen.open("fragment.PublishBBSActivity");
        Screen.tap(a.findViewById(R.id.rb_bottom_img));
        Screen.tap(a.findViewById(R.id.btn_publish));
        assertEquals(a.getString(R.string.error_no_title), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_bbs_title)).setText("新店开张");
        Screen.tap(a.findViewById(R.id.btn_publish));
        assertEquals(a.getString(R.string.error_no_content), ShadowToast.getTextOfLatestToast());

        RecyclerView blocks = a.findViewById(R.id.rv_publish_content);
        // The first content block's text field holds the post body that publishing stores.
        EditText text = blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_content);
        text.requestFocus();
        text.setText("全场八折");
        Screen.tap(a.findViewById(R.id.btn_publish));
        assertEquals(a.getString(R.string.error_no_sort), ShadowToast.getTextOfLatestToast());

        // the plate screen reports the chosen plate
        BBSBar bar = new BBSBar();
        bar.setT_id("4");
        bar.setTypeName("生活");
        EventBus.getDefault().post(new AlterBBSTypeEvent(bar));
        Screen.tap(a.findViewById(R.id.btn_publish));
        Screen.until(() -> !server.collection("bbs").isEmpty());
        // The collection was empty before this tap, so the first record is the one just published.
        JSONObject stored = server.collection("bbs").get(0);
        assertEquals("新店开张", stored.getString("title"));
        assertEquals("4", stored.getString("plate"));
        // contents is compared by substring, since it is stored as a block list that wraps the
        // text.
        assertTrue(stored.getString("contents").contains("全场八折"));
        // The screen finishes itself once the post is stored.
        Screen.until(a::isFinishing);
    }

    @Test
    public void likeAndSaveOnDeletedPostDoNothing() {
        // "gone" names no stored post, so the detail ends in its failure state.
        Activity a = Screen.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), Screen.P + "fragment.BBSDetailActivity")
                .putExtra("item_bbs_id", "gone"));
        Screen.until(() -> a.findViewById(R.id.tv_fail_message).isShown());
        Screen.tap(a.findViewById(R.id.cl_praise));
        Screen.tap(a.findViewById(R.id.tv_save));
        // Tapping like and save after the load failed must leave the likes collection empty.
        assertEquals(0, server.collection("likes").size());
    }
}
