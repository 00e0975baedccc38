/*
 * Starts from SplashActivity, follows the intent it starts into NewMainActivity, and checks the
 * main screen: the fragment each tab shows, the index extra handled by newIntent, the unread
 * badge, logout through a broadcast, the session check with a bad token, and what a visitor sees.
 * Tabs are told apart by shown, which finds the single added, unhidden fragment in main_content.
 * Every test except the visitor test signs a user in before the splash starts, because the splash
 * and the main screen act on the login state they find.
 */
package com.dradenex.TV.start;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.fragment.FirstFragment;
import com.dradenex.TV.fragment.MeFragment;
import com.dradenex.TV.fragment.ZaiXiuFragment;
import com.dradenex.TV.fragment.ZaiXiuNewFragment;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.SplashActivity;
import com.dradenex.TV.ui.UserCheckedActivity;
import com.dradenex.TV.ui.account.LoginHistoryActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.redpacket.fragment.AssociationFragment;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.zx.fragment.ActiveListFragment;
import com.dradenex.TV.zx.fragment.OfficalGroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (Splash -> main screen), the five tabs, start(ctx, index), the unread badge, the session check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // These counters are static fields of NewMainActivity, so they are zeroed before each test
        // instead of keeping values from an earlier one.
        NewMainActivity.unReadNum = NewMainActivity.newFriendNum = NewMainActivity.groupNum = NewMainActivity.groupWarnNum = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the splash starts an activity and checks that it targets NewMainActivity while
     * the splash finishes. It then builds the main screen from that same intent so its extras
     * arrive, and the final settle lets the first requests answer.
     */
    private ActivityController<NewMainActivity> startFromSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity shadow = shadowOf(splash.get());
        assertTrue(Idle.until(() -> shadow.peekNextStartedActivity() != null));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        Idle.settle();
        return main;
    }

    /**
     * Tabs live in main_content and are switched by hiding, so the visible tab is the one that is
     * added and not hidden. The assert fails if two fragments qualify, and null is returned if
     * none does.
     */
    private static Fragment shown(NewMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && f.isAdded() && !f.isHidden()) {
                assertEquals("one tab at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Clicks a tab button, lets the switch and its requests run, and returns the tab then shown.
     */
    private static Fragment click(NewMainActivity main, int tab) {
        main.findViewById(tab).performClick();
        Idle.settle();
        return shown(main);
    }

    @Test
    public void startReachesMainScreenAndEveryTabOpens() {
        server.signIn(app, "8613800000001", Md5Util.toMD5("123456"), "小明");
        NewMainActivity main = startFromSplash().get();
        // One start through the splash counts as one launch.
        assertEquals(1, PreferenceUtils.getInt(app, "app_launch_count", 0));

        Fragment home = shown(main);
        assertTrue(home instanceof FirstFragment);
        // Signed in, the home tab hosts ZaiXiuNewFragment; the visitor test expects ZaiXiuFragment
        // there instead.
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.first_content) instanceof ZaiXiuNewFragment);
        // Tab buttons map as follows: rb_tab_2 to associations, rb_tab_7 to official groups,
        // rb_tab_6 to the active list, rb_tab_4 to me, and rb_tab_1 back to home.
        assertTrue(click(main, R.id.rb_tab_2) instanceof AssociationFragment);
        assertTrue(click(main, R.id.rb_tab_7) instanceof OfficalGroupFragment);
        assertTrue(click(main, R.id.rb_tab_6) instanceof ActiveListFragment);
        assertTrue(click(main, R.id.rb_tab_4) instanceof MeFragment);
        assertTrue(click(main, R.id.rb_tab_1) instanceof FirstFragment);
    }

    @Test
    public void tabIndexOpensTheNamedTabAlsoAfterTheTabsAreRebuilt() {
        server.signIn(app, "8613800000002", Md5Util.toMD5("123456"), "小李");
        ActivityController<NewMainActivity> main = startFromSplash();
        // newIntent delivers index 3 to the running screen, which must then show the active list
        // tab.
        main.newIntent(new Intent(app, NewMainActivity.class).putExtra("index", 3));
        assertTrue(shown(main.get()) instanceof ActiveListFragment);

        // the tabs are taken down and put up again (isInitView); index 1 is the associations tab, 2 the official groups
        NewMainActivity.isInitView = true;
        main.newIntent(new Intent(app, NewMainActivity.class).putExtra("index", 1));
        assertTrue(shown(main.get()) instanceof AssociationFragment);
        main.newIntent(new Intent(app, NewMainActivity.class).putExtra("index", 2));
        assertTrue(shown(main.get()) instanceof OfficalGroupFragment);
    }

    @Test
    public void unreadMessagesShowOnTheBadgeAndLogoutClosesTheScreen() {
        // The signed-in user's id becomes the owner of the friend row, so the unread count applies
        // to this user.
        String me = server.signIn(app, "8613800000003", Md5Util.toMD5("123456"), "小张").getUserId();
        NewMainActivity main = startFromSplash().get();
        Friend friend = new Friend();
        friend.setOwnerId(me);
        friend.setUserId("20001");
        friend.setNickName("朋友");
        FriendDao.getInstance().createOrUpdateFriend(friend);
        // Marked unread twice, so the badge should read 2.
        FriendDao.getInstance().markUserMessageUnRead(me, "20001");
        FriendDao.getInstance().markUserMessageUnRead(me, "20001");

        // The count broadcast makes the main screen recount unread messages and update the badge.
        main.sendBroadcast(new Intent(MsgBroadcast.ACTION_MSG_NUM_UPDATE));
        Idle.settle();
        TextView badge = main.findViewById(R.id.main_tab_one_tv);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());

        // a logout elsewhere reaches the main screen through its login/logout receiver (after its own requests)
        Idle.answered();
        // broadcastLogout must make the main screen finish and clear the CoreManager user.
        LoginHelper.broadcastLogout(app);
        Idle.settle();
        assertTrue(main.isFinishing());
        assertNull(CoreManager.getInstance(app).getSelf());
    }

    @Test
    public void sessionCheckWithAnExpiredTokenLeadsToTheLastAccountsLogin() {
        server.signIn(app, "8613800000004", Md5Util.toMD5("123456"), "小赵");
        NewMainActivity main = startFromSplash().get();
        // A token the server did not issue, so the session check that follows fails.
        CoreManager.getInstance(app).setAccessToken("expired", 0);
        // Drops earlier starts, so the next started activity read below is the one the check
        // broadcast causes.
        shadowOf(app).clearNextStartedActivities();

        // setPackage keeps the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(LoginHelper.ACTION_NEED_UPDATE).setPackage(app.getPackageName()));
        Idle.settle();
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCheckedActivity.class.getName(), check.getComponent().getClassName());
        UserCheckedActivity checked = Robolectric.buildActivity(UserCheckedActivity.class, check).setup().get();
        // The check screen must finish on its own once its request fails. After that, a failure
        // toast, a LoginHistoryActivity start and an empty session are expected.
        assertTrue(Idle.until(checked::isFinishing));
        assertEquals(app.getString(R.string.start_user_check_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(CoreManager.getInstance(app).getSelf());
    }

    @Test
    public void visitorSeesTheHomeGridAndOnlyTheAssociationsTab() {
        // No signIn here, so the splash leads to the main screen as a visitor.
        NewMainActivity main = startFromSplash().get();
        Fragment home = shown(main);
        assertTrue(home instanceof FirstFragment);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.first_content) instanceof ZaiXiuFragment);

        // without a login the other tabs stay on the current one
        assertTrue(click(main, R.id.rb_tab_6) instanceof FirstFragment);
        // The home tab's button stays checked after the refused switch.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_tab_1)).isChecked());
        // The associations tab opens for a visitor too.
        assertTrue(click(main, R.id.rb_tab_2) instanceof AssociationFragment);
    }
}
