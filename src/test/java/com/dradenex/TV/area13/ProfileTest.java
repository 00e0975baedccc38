package com.dradenex.TV.area13;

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

/** J10 a user's profile (follow, no fans group, own moments), J12/J13/J15 its video, resource and post tabs, J11/J14 my activity tabs, J19 works grid; J18 a moment's detail from the life circle. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Application app;
    private AppServer server;
    private String me;
    private String author;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        author = server.registerUser("13900013801", "123456", "博主").getString("userId");
        server.user(author).put("description", "爱拍视频");
        me = server.signIn(app, "13900013802", "123456", "访客").getUserId();
        JSONArray videos = new JSONArray();
        videos.add(T13.obj("oUrl", "http://127.0.0.1/v.mp4"));
        server.add("trill", T13.obj("userId", author, "type", 6, "body", T13.obj("text", "旅行", "videos", videos)));
    }

    @After
    public void tearDown() {
        T13.closeAll();
        server.stop();
    }

    private UserProfileActivity profile() {
        return T13.build(UserProfileActivity.class, new Intent(app, UserProfileActivity.class)
                .putExtra("userId", author).putExtra("nickName", "博主"));
    }

    private static <T extends Fragment> T page(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void profileShowsTheUserAndFollows() {
        UserProfileActivity p = profile();
        assertTrue(T13.until(() -> "爱拍视频".equals(T13.text(p, R.id.user_profile)) && "关注".equals(T13.text(p, R.id.text_follow))));
        assertEquals("博主", T13.text(p, R.id.user_name));
        assertEquals("添加好友", T13.text(p, R.id.text_message));

        T13.click(p, R.id.btn_follow);
        assertTrue(T13.until(() -> "已关注".equals(T13.text(p, R.id.text_follow))));
        JSONObject follow = server.collection("follows").get(0);
        assertEquals(me, follow.getString("userId"));
        assertEquals(author, follow.getString("toUserId"));

        // no fans group: a toast, and no group list
        assertEquals("TA还没有创建粉丝群", T13.toastAfterClick(p, R.id.user_group_status));
        assertNull(T13.started(p));
    }

    @Test
    public void tabsShowTheAuthorsVideosResourcesAndPosts() {
        server.add("resources", T13.obj("userId", author, "provide", T13.obj("body", "出租工位")));
        server.add("resources", T13.obj("userId", me, "demand", T13.obj("body", "我的需求")));
        JSONObject post = server.add("bbs", T13.obj("userId", author, "title", "第一篇帖子", "coverSetting", 2));
        server.add("trill", T13.obj("userId", me, "type", 1, "body", T13.obj("text", "我的动态")));
        UserProfileActivity p = profile();
        // first page: the author's moments only
        assertTrue(T13.until(() -> T13.shows(p, "旅行")));
        assertFalse(T13.shows(p, "我的动态"));

        T13.click(p, R.id.title_works);
        CircleVideoFragment videos = page(p, CircleVideoFragment.class);
        assertTrue(T13.until(() -> list(videos, R.id.rl).getAdapter().getItemCount() == 1));
        list(videos, R.id.rl).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_circle_cover).performClick();
        Intent play = T13.started(p);
        assertEquals(TriListActivityV2.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("type", 0));

        // the author's resources, not mine
        T13.click(p, R.id.title_accectInfo);
        AssetInfoFragment res = page(p, AssetInfoFragment.class);
        assertTrue(T13.until(() -> list(res, R.id.rv).getAdapter().getItemCount() == 1));
        assertTrue(T13.shows(p, "出租工位"));
        assertFalse(T13.shows(p, "我的需求"));

        T13.click(p, R.id.title_circle);
        assertEquals(4, ((ViewPager) p.findViewById(R.id.view_pager)).getCurrentItem());
        UserProfileBBsFragment bbs = page(p, UserProfileBBsFragment.class);
        assertTrue(T13.until(() -> list(bbs, R.id.recycler_view).getAdapter().getItemCount() == 1));
        list(bbs, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_bbs_like).performClick();
        assertTrue(T13.until(() -> "1".equals(((TextView) list(bbs, R.id.recycler_view).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_bbs_like_text)).getText().toString())));
        JSONObject like = server.collection("likes").get(0);
        assertEquals(post.getString("id"), like.getString("target"));
        assertEquals(me, like.getString("userId"));
    }

    @Test
    public void myProfileListsLaunchedActivitiesAndOpensTheActivityTab() {
        server.add("activities", T13.obj("userId", me, "roomId", "5", "title", "读书会", "address", "图书馆"));
        NewUserProfileActivity p = T13.build(NewUserProfileActivity.class, new Intent(app, NewUserProfileActivity.class)
                .putExtra("userId", me).putExtra("position", 1));
        assertTrue(T13.until(() -> T13.shows(p, "读书会")));
        T13.click(p, R.id.title_action);
        assertEquals(2, ((ViewPager) p.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void worksGridOpensThePlayer() {
        Bundle args = new Bundle();
        args.putString("to_user_id", author);
        FragmentActivity a = (FragmentActivity) T13.host("com.dradenex.TV.ui.circle.WorksFragment", args);
        Fragment works = a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(T13.until(() -> list(works, R.id.rv).getAdapter().getItemCount() == 1));
        list(works, R.id.rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = T13.started(a);
        assertEquals(TriListActivityV2.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void aMomentsDetailTakesALikeAndAComment() {
        JSONObject post = server.add("trill", T13.obj("userId", author, "type", 1, "body", T13.obj("text", "周末去爬山")));
        server.add("likes", T13.obj("kind", "trill", "target", post.getString("id"), "userId", author, "nickName", "博主"));
        Activity life = T13.build(LifeCircleActivity.class, new Intent(app, LifeCircleActivity.class));
        assertTrue(T13.until(() -> T13.shows(life, "周末去爬山")));
        View row = T13.find(life.getWindow().getDecorView(), "周末去爬山");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity detail = T13.open(T13.started(life));
        assertEquals("博主", T13.text(detail, R.id.nick_name_tv));
        // who liked it already shows as an avatar
        RecyclerView thumbs = detail.findViewById(R.id.thumbs_recycler_view);
        assertTrue(T13.until(() -> thumbs.getAdapter().getItemCount() == 1));
        thumbs.measure(0, 0);
        thumbs.layout(0, 0, 1080, 200);
        assertEquals(1, thumbs.getChildCount());

        T13.click(detail, R.id.iv_thumb);
        assertTrue(T13.until(() -> server.collection("likes").size() == 2));
        assertEquals(me, server.collection("likes").get(1).getString("userId"));

        T13.click(detail, R.id.comment_text);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText("一起去");
        input.findViewById(R.id.send_iv).performClick();
        assertTrue(T13.until(() -> "共1条评论".equals(T13.text(detail, R.id.comment_count))));
        assertEquals("一起去", server.collection("msgComments").get(0).getString("body"));

        // not the publisher: the more menu offers a report
        T13.click(detail, R.id.titlebar_right);
        assertTrue(T13.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报") != null);
    }
}
