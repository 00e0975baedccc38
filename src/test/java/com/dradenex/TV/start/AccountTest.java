/*
 * Drives the registration, password login and last-account login screens against the local
 * AppServer and the CoreManager session. Refusals are read from the latest toast through
 * toastAfter. Success is read from mainScreenIntent, which accepts a started NewMainActivity only
 * while the source screen is finishing. Each test checks both what the server stored and what the
 * client keeps, such as the MD5 of the password and the access token. The login test continues
 * through the main screen's messaging service start and a logout into the history login, in that
 * order.
 */
package com.dradenex.TV.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.account.LoginActivity;
import com.dradenex.TV.ui.account.LoginHistoryActivity;
import com.dradenex.TV.ui.account.RegisterActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.xmpp.CoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: register, log in, log in again with the last account; wrong and empty input refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private AppServer server;
    private CoreManager core;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        core = CoreManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clears the toast record first, so a toast from an earlier click cannot end the wait, then
     * returns the text of the toast this click raised.
     */
    private static String toastAfter(Activity a, int button) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the main screen to be opened; true when it was. */
    private static boolean mainScreenOpened(Activity a) {
        return mainScreenIntent(a) != null;
    }

    /**
     * peek leaves the intent queued, so the get after the wait takes that same intent, and next is
     * null if the wait timed out. The intent is returned only when it targets NewMainActivity and
     * the source screen is finishing; otherwise the result is null.
     */
    private static Intent mainScreenIntent(Activity a) {
        ShadowActivity shadow = shadowOf(a);
        Idle.until(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        boolean main = next != null && NewMainActivity.class.getName().equals(next.getComponent().getClassName());
        return main && a.isFinishing() ? next : null;
    }

    @Test
    public void registerLogsInAndOpensTheMainScreen() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // 注册时不需要验证码：验证码两行不显示
        assertEquals(View.GONE, reg.findViewById(R.id.auth_code_ll).getVisibility());

        // With every field empty, the phone number is the first thing refused.
        assertEquals("请输入手机号码", toastAfter(reg, R.id.next_step_btn));
        type(reg, R.id.phone_numer_edit, "13900000002");
        type(reg, R.id.tv_user_name, "小红");
        type(reg, R.id.password_edit, "abc123");
        // The second password differs in its last character, which gives the mismatch refusal.
        type(reg, R.id.password_edit2, "abc124");
        assertEquals("两次输入的密码不一致", toastAfter(reg, R.id.next_step_btn));
        type(reg, R.id.password_edit2, "abc123");
        // With the passwords matching, the unchecked protocol box is the remaining reason to
        // refuse.
        assertEquals("请先阅读并同意用户协议", toastAfter(reg, R.id.next_step_btn));
        // None of the three refused clicks stored a user on the server.
        assertTrue(server.collection("users").isEmpty());

        // The gender picked here shows up as sex 0 in the stored user.
        reg.findViewById(R.id.tv_sexGrild).performClick();
        Idle.settle();// ButterKnife lets the next click through once the main looper ran
        ((CheckBox) reg.findViewById(R.id.protocol_cb)).setChecked(true);
        reg.findViewById(R.id.next_step_btn).performClick();
        assertTrue(mainScreenOpened(reg));

        JSONObject stored = server.collection("users").get(0);
        // The typed 13900000002 is stored as 8613900000002, with 86 put in front.
        assertEquals("8613900000002", stored.getString("telephone"));
        assertEquals("小红", stored.getString("nickName"));
        assertEquals(0, stored.getIntValue("sex"));
        User self = core.getSelf();
        assertEquals(stored.getString("userId"), self.getUserId());
        // The client keeps the MD5 of the password, not the typed text.
        assertEquals(Md5Util.toMD5("abc123"), self.getPassword());
        assertTrue(core.isLogin());
    }

    @Test
    public void loginRefusesWrongPasswordThenLogsIn() {
        // The user is seeded in its stored form, with 86 in front of the phone and the password
        // already hashed, while the login screen is given the plain phone and password.
        String userId = server.registerUser("8613900000003", Md5Util.toMD5("pw1234"), "老王").getString("userId");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Refusals come in this order: no phone, no password, then the wrong password.
        assertEquals("请输入手机号码", toastAfter(login, R.id.login_btn));
        type(login, R.id.phone_numer_edit, "13900000003");
        assertEquals("请输入密码", toastAfter(login, R.id.login_btn));
        type(login, R.id.password_edit, "wrong1");
        assertEquals("密码错误", toastAfter(login, R.id.login_btn));
        // After the refused login no session exists and the screen stays open.
        assertNull(core.getSelf());
        assertFalse(login.isFinishing());

        type(login, R.id.password_edit, "pw1234");
        login.findViewById(R.id.login_btn).performClick();
        // The returned intent is kept so the main screen can be started with the same extras.
        Intent main = mainScreenIntent(login);
        assertNotNull(main);
        assertEquals(userId, core.getSelf().getUserId());
        assertNotNull(core.getSelfStatus().accessToken);

        // the main screen logs in to messaging with the kept user and password
        Robolectric.buildActivity(NewMainActivity.class, main).setup();
        // The main screen must start CoreService.
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedService() != null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        // Extra keys are not assumed: every extra is scanned, and one of them must hold the hashed
        // password.
        assertTrue(service.getExtras().keySet().stream().anyMatch(k -> Md5Util.toMD5("pw1234").equals(service.getExtras().get(k))));

        // 登录失效后：历史账号登录只要密码 (once the main screen's own requests have answered)
        Idle.answered();
        core.logout();
        // Drops the intents recorded so far, so the check after the history login sees only the
        // one that screen starts.
        shadowOf(app).clearNextStartedActivities();
        LoginHistoryActivity history = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        // The last account's phone is shown without the 86 it is stored with.
        assertEquals("13900000003", ((TextView) history.findViewById(R.id.login_name_tv)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.phone_numer_edit).getVisibility());
        type(history, R.id.password_edit, "pw1234");
        history.findViewById(R.id.login_btn).performClick();
        assertTrue(mainScreenOpened(history));
        assertEquals(userId, core.getSelf().getUserId());
    }
}
