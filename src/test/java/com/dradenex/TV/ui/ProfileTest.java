/*
 * Robolectric tests check a user's profile and the lists built from it against a local AppServer.
 * setUp registers an author, sets the author's description on the server, signs in a visitor (me),
 * and adds one video moment by the author; every test starts from this state. The tests open
 * screens through Screen, find tab fragments with page, and make RecyclerViews create rows with
 * list. They then click rows or buttons and check both the started Intents and the follows, likes
 * and msgComments records that the screens write to the server.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.circle.AssetInfoFragment;
import com.dradenex.TV.ui.circle.CircleVideoFragment;
import com.dradenex.TV.ui.circle.NewUserProfileActivity;
import com.dradenex.TV.ui.circle.UserProfileActivity;
import com.dradenex.TV.ui.circle.UserProfileBBsFragment;
import com.dradenex.TV.ui.life.LifeCircleActivity;
import com.dradenex.TV.ui.trill.TriListActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's profile (follow, no fans group, own moments), its video, resource and post tabs, my activity tabs, works grid; a moment's detail from the life circle. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Application app;
    private AppServer server;
    private String me;
    /**
     * Id of the profile owner, who is kept apart from the signed-in visitor so that follow, like
     * and report cases apply.
     */
    private String author;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        author = server.registerUser("13900013801", "123456", "博主").getString("userId");
        server.user(author).put("description", "爱拍视频");
        me = server.signIn(app, "13900013802", "123456", "访客").getUserId();
        JSONArray videos = new JSONArray();
        videos.add(Screen.obj("oUrl", "http://127.0.0.1/v.mp4"));
        // A type-6 moment with one video URL; it fills the profile's first page, the videos tab
        // and the works grid.
        server.add("trill", Screen.obj("userId", author, "type", 6, "body", Screen.obj("text", "旅行", "videos", videos)));
    }

    @After
    public void tearDown() {
        Screen.closeAll();
        server.stop();
    }

    /**
     * Opens the author's profile as seen by the signed-in visitor.
     */
    private UserProfileActivity profile() {
        return Screen.build(UserProfileActivity.class, new Intent(app, UserProfileActivity.class)
                .putExtra("userId", author).putExtra("nickName", "博主"));
    }

    /**
     * Returns the first fragment of cls in the activity's support FragmentManager; when none is
     * attached it throws an AssertionError carrying the class's simple name, so the failing test
     * names the missing tab.
     */
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Measures and lays out the list at an exact 1080x1920 on every call, because a RecyclerView
     * has no view holders until it is laid out and polled data may have arrived since the last
     * call.
     */
    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void profileShowsTheUserAndFollows() {
        UserProfileActivity p = profile();
        // Description and follow state both load from the server, so the test waits for both
        // before checking the rest.
        assertTrue(Screen.until(() -> "爱拍视频".equals(Screen.text(p, R.id.user_profile)) && "关注".equals(Screen.text(p, R.id.text_follow))));
        assertEquals("博主", Screen.text(p, R.id.user_name));
        assertEquals("添加好友", Screen.text(p, R.id.text_message));

        Screen.click(p, R.id.btn_follow);
        assertTrue(Screen.until(() -> "已关注".equals(Screen.text(p, R.id.text_follow))));
        // Following writes one follows record from the visitor to the author.
        JSONObject follow = server.collection("follows").get(0);
        assertEquals(me, follow.getString("userId"));
        assertEquals(author, follow.getString("toUserId"));

        // no fans group: a toast, and no group list
        assertEquals("TA还没有创建粉丝群", Screen.toastAfterClick(p, R.id.user_group_status));
        // A null result means the group-status click started no activity.
        assertNull(Screen.started(p));
    }

    @Test
    public void tabsShowTheAuthorsVideosResourcesAndPosts() {
        // Each collection gets one record by the author and, where the test checks that it stays
        // hidden, one by the visitor, so each tab must show only the author's record.
        server.add("resources", Screen.obj("userId", author, "provide", Screen.obj("body", "出租工位")));
        server.add("resources", Screen.obj("userId", me, "demand", Screen.obj("body", "我的需求")));
        JSONObject post = server.add("bbs", Screen.obj("userId", author, "title", "第一篇帖子", "coverSetting", 2));
        server.add("trill", Screen.obj("userId", me, "type", 1, "body", Screen.obj("text", "我的动态")));
        UserProfileActivity p = profile();
        // first page: the author's moments only
        assertTrue(Screen.until(() -> Screen.shows(p, "旅行")));
        assertFalse(Screen.shows(p, "我的动态"));

        Screen.click(p, R.id.title_works);
        CircleVideoFragment videos = page(p, CircleVideoFragment.class);
        // Exactly one item: the seeded video moment.
        assertTrue(Screen.until(() -> list(videos, R.id.rl).getAdapter().getItemCount() == 1));
        list(videos, R.id.rl).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_circle_cover).performClick();
        Intent play = Screen.started(p);
        assertEquals(TriListActivityV2.class.getName(), play.getComponent().getClassName());
        // The player is opened with type 1 when started from the videos tab.
        assertEquals(1, play.getIntExtra("type", 0));

        // the author's resources, not mine
        Screen.click(p, R.id.title_accectInfo);
        AssetInfoFragment res = page(p, AssetInfoFragment.class);
        assertTrue(Screen.until(() -> list(res, R.id.rv).getAdapter().getItemCount() == 1));
        assertTrue(Screen.shows(p, "出租工位"));
        assertFalse(Screen.shows(p, "我的需求"));

        Screen.click(p, R.id.title_circle);
        // The posts tab is page index 4 of the pager.
        assertEquals(4, ((ViewPager) p.findViewById(R.id.view_pager)).getCurrentItem());
        UserProfileBBsFragment bbs = page(p, UserProfileBBsFragment.class);
        assertTrue(Screen.until(() -> list(bbs, R.id.recycler_view).getAdapter().getItemCount() == 1));
        list(bbs, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_bbs_like).performClick();
        // After the like the row's count must read "1", and the server must hold one like on that
        // post by the visitor.
        assertTrue(Screen.until(() -> "1".equals(((TextView) list(bbs, R.id.recycler_view).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_bbs_like_text)).getText().toString())));
        JSONObject like = server.collection("likes").get(0);
        assertEquals(post.getString("id"), like.getString("target"));
        assertEquals(me, like.getString("userId"));
    }

    @Test
    public void myProfileListsLaunchedActivitiesAndOpensTheActivityTab() {
        server.add("activities", Screen.obj("userId", me, "roomId", "5", "title", "读书会", "address", "图书馆"));
        // With position 1 and the activities tab then clicked, the pager must end on index 2.
        NewUserProfileActivity p = Screen.build(NewUserProfileActivity.class, new Intent(app, NewUserProfileActivity.class)
                .putExtra("userId", me).putExtra("position", 1));
        assertTrue(Screen.until(() -> Screen.shows(p, "读书会")));
        Screen.click(p, R.id.title_action);
        assertEquals(2, ((ViewPager) p.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void worksGridOpensThePlayer() {
        Bundle args = new Bundle();
        args.putString("to_user_id", author);
        // The works fragment is hosted by class name with to_user_id set to the author, and it is
        // the host's only fragment.
        FragmentActivity a = (FragmentActivity) Screen.host("com.dradenex.TV.ui.circle.WorksFragment", args);
        Fragment works = a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Screen.until(() -> list(works, R.id.rv).getAdapter().getItemCount() == 1));
        list(works, R.id.rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = Screen.started(a);
        assertEquals(TriListActivityV2.class.getName(), play.getComponent().getClassName());
        // The player gets the clicked row's position, so a default of -1 would expose a missing
        // extra.
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void aMomentsDetailTakesALikeAndAComment() {
        JSONObject post = server.add("trill", Screen.obj("userId", author, "type", 1, "body", Screen.obj("text", "周末去爬山")));
        // A like by the author is seeded, so the detail page already shows one avatar before the
        // visitor likes the post.
        server.add("likes", Screen.obj("kind", "trill", "target", post.getString("id"), "userId", author, "nickName", "博主"));
        Activity life = Screen.build(LifeCircleActivity.class, new Intent(app, LifeCircleActivity.class));
        assertTrue(Screen.until(() -> Screen.shows(life, "周末去爬山")));
        View row = Screen.find(life.getWindow().getDecorView(), "周末去爬山");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity detail = Screen.open(Screen.started(life));
        assertEquals("博主", Screen.text(detail, R.id.nick_name_tv));
        // who liked it already shows as an avatar
        RecyclerView thumbs = detail.findViewById(R.id.thumbs_recycler_view);
        assertTrue(Screen.until(() -> thumbs.getAdapter().getItemCount() == 1));
        // Zero specs are UNSPECIFIED, which lets the thumbs list measure freely before a 1080x200
        // layout creates its one child.
        thumbs.measure(0, 0);
        thumbs.layout(0, 0, 1080, 200);
        assertEquals(1, thumbs.getChildCount());

        Screen.click(detail, R.id.iv_thumb);
        // The visitor's like is stored after the seeded one, as the second record.
        assertTrue(Screen.until(() -> server.collection("likes").size() == 2));
        assertEquals(me, server.collection("likes").get(1).getString("userId"));

        Screen.click(detail, R.id.comment_text);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText("一起去");
        input.findViewById(R.id.send_iv).performClick();
        // Sending the dialog's text raises the count to one comment, and the body is saved in
        // msgComments.
        assertTrue(Screen.until(() -> "共1条评论".equals(Screen.text(detail, R.id.comment_count))));
        assertEquals("一起去", server.collection("msgComments").get(0).getString("body"));

        // not the publisher: the more menu offers a report
        Screen.click(detail, R.id.titlebar_right);
        assertTrue(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报") != null);
    }
}
