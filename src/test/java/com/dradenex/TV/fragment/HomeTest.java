/*
 * Hosts each home-area fragment in ContainerActivity against a fresh AppServer, with "甲" signed in
 * and "乙" registered as the other account. Tests seed server collections (follows, functionModels,
 * rooms) or the saved config first. They then open the screen and either wait for server-fed text,
 * or tap and inspect the intent the tap starts. The translation test reads back the request the
 * app sent to the server's translation route and recomputes its signature.
 */
package com.dradenex.TV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ConfigBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.ZaixiuActionH5Activity;
import com.dradenex.TV.ui.base.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Home area: Me tab, discover tab, function grid with its names translated, new home, community square. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppServer server;
    private User me;
    private JSONObject other;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        // "乙" exists so there is someone to follow the signed-in user and to own a group.
        other = server.registerUser("13900000022", "123456", "乙");
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900000021", "123456", "甲");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void meTabShowsProfileAndServerCounters() {
        // "乙" follows "甲", so the signed-in user's fans count must become 1 while followed stays
        // 0.
        JSONObject follow = new JSONObject();
        follow.put("userId", other.getString("userId"));
        follow.put("toUserId", me.getUserId());
        server.add("follows", follow);
        Activity a = Screen.host("fragment.MeFragment");
        View root = a.getWindow().getDecorView();
        assertTrue(Screen.shows(root, "甲"));
        assertEquals(me.getAccount(), ((TextView) a.findViewById(R.id.phone_number_tv)).getText().toString());
        Screen.until(() -> "1".equals(((TextView) a.findViewById(R.id.tv_my_fans)).getText().toString()));
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_my_followed)).getText().toString());

        // the avatar opens the full-screen preview of the own avatar
        Screen.tap(a.findViewById(R.id.iv_avatar));
        Intent next = shadowOf(a).getNextStartedActivity();
        // The preview is given the user's id under "image_uri", not an image path.
        assertEquals(me.getUserId(), next.getStringExtra("image_uri"));
    }

    @Test
    public void functionGridShowsServerTilesAndOpensH5Tile() {
        JSONObject tile = new JSONObject();
        tile.put("name", "商城");
        // isH5 set to 1 makes the tile open an in-app web page at androidUrl.
        tile.put("isH5", 1);
        tile.put("androidUrl", "http://127.0.0.1/mall");
        server.add("functionModels", tile);
        Activity a = Screen.host("fragment.ZaiXiuFragment");
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "商城"));
        RecyclerView grid = a.findViewById(R.id.rvAction);
        Screen.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // After settling, the main looper clock is moved ahead a full second so delayed posts run
        // before the started intent is read.
        Screen.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ZaixiuActionH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("商城", next.getStringExtra("title"));
        // The page URL is androidUrl with "/?access_token=" appended, so only that prefix is
        // compared.
        assertTrue(next.getStringExtra("url").startsWith("http://127.0.0.1/mall/?access_token="));
    }

    @Test
    public void functionNamesAreShownAsTheTranslationRouteAnswers() throws Exception {
        // The translation app id and key are saved in the config before the fragment opens, so the
        // fragment uses them when it translates tile names.
        ConfigBean config = CoreManager.getInstance(RuntimeEnvironment.getApplication()).readConfigBean();
        config.setBaiduAppId("20240001");
        config.setBaiduSecurityKey("k3y");
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).saveConfigBean(config);
        JSONObject tile = new JSONObject();
        tile.put("name", "商城");
        tile.put("isH5", 1);
        server.add("functionModels", tile);
        Activity a = Screen.host("fragment.ZaiXiuFragment");
        // The translation route on the server records each request, so the first record is the one
        // for "商城".
        Screen.until(() -> !server.collection("translations").isEmpty());
        JSONObject asked = server.collection("translations").get(0);
        assertEquals("商城", asked.getString("q"));
        assertEquals("20240001", asked.getString("appid"));
        // The expected sign is the MD5 of app id + query + salt + key in UTF-8, here "20240001商城"
        // + salt + "k3y". It is printed as 32 lowercase hex digits; BigInteger(1, …) keeps the
        // value positive and %032x restores leading zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("20240001商城" + asked.getString("salt") + "k3y").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), asked.getString("sign"));
        // the route answers the text unchanged
        Screen.settle();
        RecyclerView grid = a.findViewById(R.id.rvAction);
        assertEquals("商城", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvActionName)).getText().toString());
    }

    @Test
    public void newHomeTileOpensShortVideoSection() {
        Activity a = Screen.host("fragment.ZaiXiuNewFragment");
        RecyclerView tiles = a.findViewById(R.id.rl_list);
        // Position 2 is scrolled into view first so that its view holder exists before it is
        // tapped.
        tiles.scrollToPosition(2);
        Screen.settle();
        Screen.tap(tiles.findViewHolderForAdapterPosition(2).itemView);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        // The tile opens ContainerActivity with the full class name of the short-video fragment as
        // the "fragment" extra.
        assertEquals(Screen.P + "fragment.zaixiu.NewZaiXiuFragment", next.getStringExtra("fragment"));
    }

    @Test
    public void discoverTabHasFourPagesAndPublishFollowsPage() {
        Activity a = Screen.host("fragment.SecondFragment");
        View root = a.getWindow().getDecorView();
        // Each title from the resource array must be visible as a tab, and the failing title is
        // named in the message.
        for (String t : a.getResources().getStringArray(R.array.second_fragment_titles)) {
            assertTrue(t, Screen.shows(root, t));
        }
        // On page 0, publish opens the create-needs screen; after switching to page 1, it opens
        // the forum publish screen.
        Screen.tap(a.findViewById(R.id.btn_publish));
        assertEquals("com.dradenex.TV.ui.me.CreateNeedsActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.tab1_vp)).setCurrentItem(1);
        Screen.tap(a.findViewById(R.id.btn_publish));
        assertEquals(Screen.P + "fragment.PublishBBSActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void communitySquareShowsCategoriesAndSearchesGroups() {
        JSONObject room = new JSONObject();
        room.put("userId", other.getString("userId"));
        room.put("name", "周末跑团");
        room.put("jid", "run1");
        // The room belongs to "乙" and has communityType "11".
        room.put("communityType", "11");
        server.add("rooms", room);
        Activity a = Screen.host("ui.me.redpacket.fragment.AssociationFragment");
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "兴趣"));
        assertTrue(Screen.shows(root, "地区"));

        // The title's right button shows the search field, and typing "跑团" must find the room by
        // part of its name.
        Screen.tap(a.findViewById(R.id.iv_title_right));
        ((EditText) a.findViewById(R.id.et_group_key)).setText("跑团");
        Screen.until(() -> Screen.shows(root, "周末跑团"));
        assertNotNull(a.findViewById(R.id.rlv_list_seacher));
    }
}
