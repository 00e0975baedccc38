/*
 * Opens ContainerActivity with a fragment class name and an argument Bundle in its extras, then
 * checks what the host does. It shows that fragment with its arguments, toasts a crop failure,
 * forwards a member picked by a child screen over EventBus as EventGroupTwo, and gates an
 * annotated method on the login state. setUp signs a user in, so the gate starts open; the gate
 * test ends that session through CoreManager and signs in again later.
 */
package com.dradenex.TV.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.fragment.zaixiu.NewZaiXiuFragment;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.account.LoginActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.zx.bean.EventGroupTwo;
import com.dradenex.TV.zx.fragment.NewGroupSeachFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fragment host opens a fragment by name; a @LoginFilter method asks for a login when nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class ContainerAndLoginGateTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        server.signIn(app, "8613700000001", Md5Util.toMD5("123456"), "小周");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the intent with the FRAGMENT and BUNDLE keys the host reads, and args may be null.
     * The settle after setup lets the fragment transaction and any first requests run before the
     * caller looks for the fragment.
     */
    private static ContainerActivity open(String fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, fragment);
        intent.putExtra(ContainerActivity.BUNDLE, args);
        ContainerActivity host = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        Idle.settle();
        return host;
    }

    @Test
    public void containerShowsTheNamedFragmentWithItsArguments() {
        Bundle args = new Bundle();
        args.putString("roomId", "r1");
        ContainerActivity host = open(NewGroupSeachFragment.class.getName(), args);
        // R.id.content is the host's fragment container.
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof NewGroupSeachFragment);
        assertTrue(fragment.isVisible());
        assertEquals("r1", fragment.getArguments().getString("roomId"));

        // a crop result with no crop started here: crop failed
        ReflectionHelpers.callInstanceMethod(Activity.class, host, "onActivityResult",
                ClassParameter.from(int.class, 3), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent()));
        // onActivityResult is protected on Activity, so it is called by reflection with request
        // code 3, RESULT_OK and an empty Intent. The expected toast text comes from the app's
        // string resource.
        assertEquals(app.getString(R.string.c_crop_failed), ShadowToast.getTextOfLatestToast());
    }

    public static class UserCatcher {
        User user;

        @Subscribe
        public void onEvent(EventGroupTwo e) {
            user = e.getUser();
        }
    }

    @Test
    public void containerPassesOnTheUserTheMemberPickerChose() {
        ContainerActivity host = open(NewGroupSeachFragment.class.getName(), null);
        UserCatcher catcher = new UserCatcher();
        // Registered on the default bus and removed in finally, so it does not outlive this test.
        EventBus.getDefault().register(catcher);
        try {
            User picked = new User();
            picked.setUserId("10001");
            picked.setNickName("小王");
            // the member picker answers with result code 150
            shadowOf(host).callOnActivityResult(150, 150, new Intent().putExtra("user", (Parcelable) picked));
            // Checked right after callOnActivityResult with no looper idling, so the event has to
            // be posted and delivered within that call.
            assertEquals("小王", catcher.user.getNickName());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void loginFilterAsksForLoginOnlyWhenNobodyIsLoggedIn() {
        ContainerActivity host = open(NewZaiXiuFragment.class.getName(), null);
        View search = host.findViewById(R.id.search_edit);
        // The search field's visibility before any click. The gated method toggles it, so an
        // unchanged value means the method body did not run.
        int before = search.getVisibility();

        // the session ends while the screen is open: the search button asks for a login instead
        CoreManager.getInstance(app).logout();
        host.findViewById(R.id.iv_seach).performClick();
        Idle.settle();
        // Unchanged: with no session, the click raised the prompt instead of running the method.
        assertEquals(before, search.getVisibility());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("该功能需要登录才能使用，去登录/注册?", ((TextView) prompt.findViewById(R.id.content_tv)).getText().toString());
        prompt.findViewById(R.id.confirm_btn).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK and CLEAR_TASK, so the login screen replaces the
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());

        // logged in again: the method runs (the search field is toggled), no prompt
        server.signIn(app, "8613700000001", Md5Util.toMD5("123456"), "小周");
        // Clears the record of earlier dialogs, so a null latest dialog afterwards means this
        // click showed none.
        ShadowDialog.reset();
        host.findViewById(R.id.iv_seach).performClick();
        Idle.settle();
        assertTrue(search.getVisibility() != before);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
