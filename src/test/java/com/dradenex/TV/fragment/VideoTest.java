/*
 * Seeds short-video documents into the local AppServer's "trill" collection and drives the video
 * screens against them: the recommend page with its type tabs and grid, the section host with its
 * search box and follow button, the follow feed, and paging by pull-up. setUp registers a second
 * user who authors the seeded videos and signs in the current user, and tearDown stops the server
 * that setUp started. Each test seeds its data before it opens the screen, so the screen's first
 * request already finds it. Every wait goes through Screen.until because the lists fill in
 * asynchronously.
 */
package com.dradenex.TV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.RecommendVideoTypeBean;
import com.dradenex.TV.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Short videos: section host, recommend page, one type's grid, follow feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private AppServer server;
    private User me;
    private JSONObject other;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        // Registered but not signed in; its userId marks the author of the seeded videos, and in
        // the follow test it is the user being followed.
        other = server.registerUser("13900000032", "123456", "乙");
        // The signed-in user; its id is the follower in followFeedListsVideosOfFollowedUsers.
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900000031", "123456", "甲");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds one video document whose lable is the type id as a string; the tests use "1", which the
     * player later receives as tab_lable 1. The body has type 4, the given text and a single video
     * URL, and the text is spliced into the JSON literal as is, so it must contain no quote or
     * backslash.
     */
    private void video(String userId, String lable, String text) {
        JSONObject m = new JSONObject();
        m.put("userId", userId);
        m.put("lable", lable);
        m.put("cityName", "广州");
        m.put("body", JSON.parseObject("{\"type\":4,\"text\":\"" + text + "\",\"videos\":[{\"oUrl\":\"http://127.0.0.1/v.mp4\"}]}"));
        server.add("trill", m);
    }

    @Test
    public void recommendShowsTypeTabsAndGridOpensPlayer() {
        video(other.getString("userId"), "1", "海边日落");
        Activity a = Screen.host("fragment.zaixiu.RecommendFragment");
        // the type tabs come from the server, in its order
        RecyclerView nav = a.findViewById(R.id.rcv_navigation);
        // Exactly four tabs are expected, and index 2 must carry the name 美食, which pins both the
        // count and the order the server sends.
        Screen.until(() -> nav.getAdapter().getItemCount() == 4);
        assertEquals("美食", ((RecommendVideoTypeBean) ((BaseQuickAdapter) nav.getAdapter()).getItem(2)).getName());
        // the first type's page lists its videos
        // the page's grid is made once the pager has laid its pages out
        Screen.until(() -> a.findViewById(R.id.rcv_video) != null
                && ((RecyclerView) a.findViewById(R.id.rcv_video)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.rcv_video)).getAdapter().getItemCount() == 1);
        RecyclerView grid = a.findViewById(R.id.rcv_video);
        // Gives the grid a 320x800 size and lays it out, because before layout there is no view
        // holder for position 0 and findViewHolderForAdapterPosition would return null.
        Screen.layout(grid, 320, 800);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screen.shows(cell, "海边日落"));
        // The image tap must start the player. The defaults -1 and 0 given to getIntExtra differ
        // from the expected 0 and 1, so a missing extra fails the asserts.
        Screen.tap(cell.findViewById(R.id.iv_image));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.dradenex.TV.ui.trill.TriListActivityV2", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1));
        assertEquals(1, next.getIntExtra("tab_lable", 0));
    }

    @Test
    public void sectionSearchFiltersGridAndAttentionOpensFollowFeed() {
        // Two titles of the same type, and only the first contains 日落, so the filter should shrink
        // the grid from 2 items to 1.
        video(other.getString("userId"), "1", "海边日落");
        video(other.getString("userId"), "1", "山顶云海");
        Activity a = Screen.host("fragment.zaixiu.NewZaiXiuFragment");
        Screen.until(() -> a.findViewById(R.id.rcv_video) != null
                && ((RecyclerView) a.findViewById(R.id.rcv_video)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.rcv_video)).getAdapter().getItemCount() == 2);
        RecyclerView grid = a.findViewById(R.id.rcv_video);
        ((EditText) a.findViewById(R.id.search_edit)).setText("日落");
        Screen.until(() -> grid.getAdapter().getItemCount() == 1);
        Screen.layout(grid, 320, 800);
        assertTrue(Screen.shows(grid.findViewHolderForAdapterPosition(0).itemView, "海边日落"));

        Screen.tap(a.findViewById(R.id.tv_attention));
        Intent next = shadowOf(a).getNextStartedActivity();
        // Screen.P is put in front of the relative name to form the full class name the intent
        // must target.
        assertEquals(Screen.P + "fragment.zaixiu.AttentionActivity", next.getComponent().getClassName());
    }

    @Test
    public void followFeedListsVideosOfFollowedUsers() {
        // A third user whom nobody follows; its video must stay out of the feed.
        JSONObject stranger = server.registerUser("13900000033", "123456", "丙");
        video(other.getString("userId"), "1", "关注的人发的");
        video(stranger.getString("userId"), "1", "陌生人发的");
        JSONObject follow = new JSONObject();
        follow.put("userId", me.getUserId());
        follow.put("toUserId", other.getString("userId"));
        // The follows document links the signed-in user to other and to no one else.
        server.add("follows", follow);
        Activity a = Screen.open("fragment.zaixiu.AttentionActivity");
        RecyclerView pager = a.findViewById(R.id.rv_pager);
        // One item means the followed user's video is listed and the stranger's is not.
        Screen.until(() -> pager.getAdapter().getItemCount() == 1);
        assertFalse(a.findViewById(R.id.fl_empty).isShown());
    }

    @Test
    public void loadMoreAfterShortPageListsEachVideoOnce() {
        // 21 videos: the first load shows 20, so the second page holds only the one left over.
        for (int i = 0; i < 21; i++) {
            video(other.getString("userId"), "1", "视频" + i);
        }
        Activity a = Screen.host("fragment.zaixiu.RecommendFragment");
        Screen.until(() -> a.findViewById(R.id.rcv_video) != null
                && ((RecyclerView) a.findViewById(R.id.rcv_video)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.rcv_video)).getAdapter().getItemCount() == 20);
        RecyclerView grid = a.findViewById(R.id.rcv_video);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = a.findViewById(R.id.sp_loading);
        refresh.autoLoadMore();
        Screen.until(() -> grid.getAdapter().getItemCount() == 21);
        // the second page was short, so the next pull-up asks for it again: its video stays listed once
        refresh.autoLoadMore();
        // Two settle rounds give the repeated request time to answer. The count must stay at 21,
        // so a video already listed is not added a second time.
        Screen.settle();
        Screen.settle();
        assertEquals(21, grid.getAdapter().getItemCount());
    }
}
