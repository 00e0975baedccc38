/*
 * Drives the follow and fans screen in Robolectric against a local AppServer. setUp registers a
 * fan, signs in the blogger and seeds one follows record from the fan to the blogger, so the fans
 * list starts with a single row. The test taps that row's status to follow back. It then opens the
 * same screen on the follow list and taps again to unfollow. After each tap it checks both the
 * server's follows collection and the row's label.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow and fans lists: follow a fan back, then unfollow from the follow list. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    private Application app;
    private AppServer server;
    private User me;
    private JSONObject fan;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        fan = server.registerUser("13900001407", "123456", "小粉丝");
        me = server.signIn(app, "13900001406", "123456", "博主");
        // Seeds the fan-to-blogger record straight on the server, so follows holds exactly one
        // record and the fans list one row before any tap.
        JSONObject f = new JSONObject();
        f.put("userId", fan.getString("userId"));
        f.put("toUserId", me.getUserId());
        server.add("follows", f);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the last attached fragment of the given page type and waits until its list holds
     * exactly one row. It lays the list out so that row gets a view holder, checks the row is the
     * fan and returns its status label. It is called again after a tap to read the rebound row.
     */
    private static TextView firstStatus(FollowAndFansActivity a, Class<? extends Fragment> page) {
        Fragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (page.isInstance(x)) f = x;
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        assertTrue(Screen.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        // The layout pass builds the row, so position 0 has a view holder to read.
        Screen.layout(rv);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screen.texts(row).contains("小粉丝"));
        return row.findViewById(R.id.status_tv);
    }

    @Test
    public void fanIsFollowedBackAndThenUnfollowed() {
        // Status "2" opens the fans page; the copy made below with status "1" opens the follow
        // list.
        Intent intent = new Intent(app, FollowAndFansActivity.class).putExtra("name", me.getNickName())
                .putExtra("userId", me.getUserId()).putExtra("status", "2");
        FollowAndFansActivity screen = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();

        TextView back = firstStatus(screen, FansFragment.class);
        assertEquals("回关", back.getText().toString());
        Screen.click(back);
        // Following back adds a blogger-to-fan record, so follows grows from 1 to 2.
        assertTrue(Screen.until(() -> server.collection("follows").size() == 2));
        assertTrue(Screen.until(() -> "互相关注".equals(firstStatus(screen, FansFragment.class).getText().toString())));

        // the follow list (opened again, as from "我的关注") shows the fan as followed; a tap unfollows
        FollowAndFansActivity follows = Robolectric.buildActivity(FollowAndFansActivity.class,
                new Intent(intent).putExtra("status", "1")).setup().get();
        TextView followed = firstStatus(follows, FollowFragment.class);
        assertEquals("已关注", followed.getText().toString());
        Screen.click(followed);
        // Unfollowing removes only the blogger-to-fan record; the one left is the seeded record
        // that points at the blogger.
        assertTrue(Screen.until(() -> server.collection("follows").size() == 1));
        assertEquals(me.getUserId(), server.collection("follows").get(0).getString("toUserId"));
        assertTrue(Screen.until(() -> "关注".equals(firstStatus(follows, FollowFragment.class).getText().toString())));
    }
}
