/*
 * Exercises the account screens in the Me section against a local AppServer, started and signed in
 * before each test and stopped after it. Each test builds an activity with Robolectric, drives it
 * through views, dialogs or text spans, and follows the Intents it starts into the next screen.
 * Outcomes are checked in the server's records (user fields, comments, a deleted user) and in
 * local state such as the privacy settings and the cached self. Toasts, WebView content and the
 * share SDK's log line are checked too. The last test recreates the profile editor between
 * starting the camera and receiving its result.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.PrivacySettingHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.account.RegisterActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** My account and the profile editor: about (and its QQ share), liked posts and a comment, the purchase agreement, cancelling the account, ways to add me, nickname. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // Every server lookup in these tests (user fields, deletion, saved settings) uses this id.
        me = server.signIn(app, "13900000023", "123456", "我自己").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void likedPostIsListedAndCommented() {
        // A second user owns the post, so the row must show that user's nickname, not mine.
        String other = server.registerUser("13900000024", "123456", "发帖人").getString("userId");
        JSONObject post = JSONObject.parseObject("{\"body\":{\"type\":1,\"text\":\"今天天气好\"}}");
        post.put("userId", other);
        // The body's type 1 is a text post; add returns the stored record, whose id the like
        // points at.
        String id = server.add("trill", post).getString("id");
        JSONObject like = new JSONObject();
        like.put("kind", "trill");
        like.put("target", id);
        like.put("userId", me);
        // A like of kind trill aimed at the post's id is what puts the post in my liked list.
        server.add("likes", like);

        // is_collection false makes the screen list liked posts rather than collections.
        Intent open = new Intent(app, MyCollection2Activity.class).putExtra("is_collection", false);
        MyCollection2Activity liked = Robolectric.buildActivity(MyCollection2Activity.class, open).setup().get();
        RecyclerView rows = liked.findViewById(R.id.my_collection_rcv);
        assertTrue(Screen.until(() -> rows.getAdapter().getItemCount() == 1));
        // Laid out at a fixed size so row 0 exists for the lookups below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("今天天气好", ((TextView) rows.getChildAt(0).findViewById(R.id.pm_body_tv)).getText().toString());
        assertEquals("发帖人", ((TextView) rows.getChildAt(0).findViewById(R.id.pm_nick_name_tv)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.pm_comment_tv).performClick();
        Screen.settle(50);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText("是啊");
        // Sending stores the comment in msgComments, and the row's counter then reads 评论 1.
        input.findViewById(R.id.send_iv).performClick();
        assertTrue(Screen.until(() -> !server.collection("msgComments").isEmpty()));
        assertEquals("是啊", server.collection("msgComments").get(0).getString("body"));
        assertTrue(Screen.until(() -> "评论 1".equals(((TextView) rows.getChildAt(0).findViewById(R.id.pm_comment_tv)).getText().toString())));
    }

    @Test
    public void purchaseAgreementIsShown() {
        WallUpgradeActivity up = Robolectric.buildActivity(WallUpgradeActivity.class).setup().get();
        // tv_storage opens the agreement with type "5"; the agreement screen loads the server's
        // HTML through loadDataWithBaseURL.
        Screen.click(up, R.id.tv_storage);
        Intent toAgreement = Screen.started(up);
        assertEquals("5", toAgreement.getStringExtra("type"));
        UserProtocolActivity agreement = Robolectric.buildActivity(UserProtocolActivity.class, toAgreement).setup().get();
        WebView web = agreement.findViewById(R.id.webview);
        assertTrue(Screen.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>存储空间购买协议</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void accountIsCancelledAfterTheTermsAreAccepted() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screen.click(setting, R.id.setting_cancel_account);
        // The cancellation notice is built from the Intent the settings screen started; its post
        // button leads to the terms screen.
        UserCancellationActivity notice = Robolectric.buildActivity(UserCancellationActivity.class, Screen.started(setting)).setup().get();
        Screen.click(notice, R.id.post);
        Intent toTerms = Screen.started(notice);
        assertEquals(UserCancellationActivityTow.class.getName(), toTerms.getComponent().getClassName());
        UserCancellationActivityTow terms = Robolectric.buildActivity(UserCancellationActivityTow.class, toTerms).setup().get();
        WebView web = terms.findViewById(R.id.mWebView);
        assertTrue(Screen.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>注销须知</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Posting before the box is checked only shows a toast and starts nothing.
        assertEquals("请勾选“已阅读、理解并同意继续申请注销账号”", Screen.toastAfterClick(terms, R.id.post));
        ((CheckBox) terms.findViewById(R.id.cb)).setChecked(true);
        Screen.click(terms, R.id.post);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定注销账号吗？注销后将无法恢复", ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
        // Confirming deletes my account on the server, finishes the terms screen and starts
        // registration.
        confirm.findViewById(R.id.confirm_btn).performClick();
        assertTrue(Screen.until(() -> terms.isFinishing()));
        assertNull(server.user(me));
        assertEquals(RegisterActivity.class.getName(), Screen.started(terms).getComponent().getClassName());
    }

    @Test
    public void waysToAddMeAreSaved() {
        // The screen opens with ways 1 and 3 on. Tapping 1 and 7 toggles them, leaving 3 and 7.
        Intent open = new Intent(app, WayForAllowAddMeActivity.class)
                .putIntegerArrayListExtra("friendFromList", new ArrayList<>(Arrays.asList(1, 3)));
        WayForAllowAddMeActivity ways = Robolectric.buildActivity(WayForAllowAddMeActivity.class, open).setup().get();
        Screen.click(ways, R.id.fromAddType_1);
        Screen.click(ways, R.id.fromAddType_7);
        assertEquals(app.getString(R.string.update_success), Screen.toastAfterClick(ways, R.id.post_tv));
        // Saved on the server as a comma-joined list and also in the local privacy settings as a
        // list.
        assertEquals("3,7", server.user(me).getString("friendFromList"));
        assertEquals(Arrays.asList(3, 7), PrivacySettingHelper.getPrivacySettings(app).getFriendFromListArray());
    }

    @Test
    public void profileIsEdited() {
        BasicInfoEditActivity edit = Robolectric.buildActivity(BasicInfoEditActivity.class).setup().get();
        assertEquals("我自己", Screen.text(edit, R.id.nick_name_edit));
        // A nickname of only a space is refused with a toast.
        Screen.type(edit, R.id.nick_name_edit, " ");
        assertEquals(app.getString(R.string.nickname_empty), Screen.toastAfterClick(edit, R.id.save_btn));
        Screen.type(edit, R.id.nick_name_edit, "新名字");
        ((RadioButton) edit.findViewById(R.id.sex_girl_rb)).setChecked(true);
        Screen.type(edit, R.id.description_edit, "你好");
        Screen.click(edit, R.id.save_btn);
        assertTrue(Screen.until(edit::isFinishing));
        // Saving finishes the editor with RESULT_OK; the girl radio is stored as sex "0".
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject stored = server.user(me);
        assertEquals("新名字", stored.getString("nickName"));
        assertEquals("0", stored.getString("sex"));
        assertEquals("你好", stored.getString("description"));
        // The self held by CoreManager carries the new nickname as well.
        assertEquals("新名字", CoreManager.getInstance(app).getSelf().getNickName());
    }

    @Test
    public void aboutShowsTheVersionTheIntroductionTheUpdatesAndTheAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is the app name followed by the version. new_tv is gone once the version check
        // finds nothing newer.
        assertEquals(app.getString(R.string.app_name) + "2.4.2", Screen.text(about, R.id.version_tv));
        assertTrue(Screen.until(() -> about.findViewById(R.id.new_tv).getVisibility() == View.GONE));

        Screen.click(about, R.id.function_description_rl);
        FunctionDescriptionActivityDetail intro = Robolectric.buildActivity(FunctionDescriptionActivityDetail.class, Screen.started(about)).setup().get();
        assertEquals(app.getString(R.string.function_intro_text), Screen.text(intro, R.id.function_intro_tv));
        // The about screen is still the current one, so the update-record row is clicked on the
        // same instance.
        Screen.click(about, R.id.update_record);
        FunctionDescriptionActivity updates = Robolectric.buildActivity(FunctionDescriptionActivity.class, Screen.started(about)).setup().get();
        RecyclerView records = updates.findViewById(R.id.recyclerView);
        records.measure(0, 0);
        records.layout(0, 0, 1080, 1920);
        // The first row shows the first string of the update_records array.
        assertEquals(app.getResources().getStringArray(R.array.update_records)[0],
                ((TextView) records.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // The agreement link is a ClickableSpan in protocol_tv's text; invoking the first one
        // starts the agreement with type "1".
        Spanned protocol = (Spanned) ((TextView) about.findViewById(R.id.protocol_tv)).getText();
        ClickableSpan[] links = protocol.getSpans(0, protocol.length(), ClickableSpan.class);
        links[0].onClick(about.findViewById(R.id.protocol_tv));
        assertEquals("1", Screen.started(about).getStringExtra("type"));
    }

    @Test
    public void aboutSharesToQQThroughTheSdkWhichAnswersOnError() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the share button (shown only in the framework vendor's own build) opens the share dialog
        Screen.click(about, R.id.iv_title_right);
        // tv3 in the share dialog is the target checked here. The title is the share-suffix string
        // formatted with the app name, and the url is the config's website.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();
        String title = String.format(app.getString(R.string.suffix_share_content), app.getString(R.string.app_name));
        String url = CoreManager.requireConfig(app).website;
        // The SDK writes exactly one line under its tag, naming the title and targetUrl and ending
        // in onError.
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("Tencent");
        assertEquals(1, sdk.size());
        assertTrue(sdk.get(0).msg, sdk.get(0).msg.contains("title=" + title) && sdk.get(0).msg.contains("targetUrl=" + url));
        assertTrue(sdk.get(0).msg.endsWith("onError"));
    }

    @Test
    public void aboutOffersANewerVersionWithMoreDigits() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Waits until the first check has found nothing newer before the config is changed.
        assertTrue(Screen.until(() -> about.findViewById(R.id.new_tv).getVisibility() == View.GONE));
        // the server has 2.4.10 ("2410"), newer than this 2.4.2 ("242")
        CoreManager.getInstance(app).getConfig().androidVersion = "2410";
        // A second check compares the changed androidVersion with this build and now shows the
        // update dialog.
        Screen.click(about, R.id.check_new_version_rl);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update != null && update.isShowing());
    }

    @Test
    public void photoTakenWhileTheEditorWasRecreatedIsUploaded() throws Exception {
        // Camera permission is granted so the first option in the avatar dialog goes straight to
        // the camera Intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<BasicInfoEditActivity> controller = Robolectric.buildActivity(BasicInfoEditActivity.class).setup();
        Screen.click(controller.get(), R.id.avatar_rl);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.option_root)).getChildAt(0).performClick();
        Intent camera = Screen.started(controller.get());
        // The camera writes its photo to the EXTRA_OUTPUT Uri, so the test writes image bytes to
        // that Uri in its place.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // a file:// Uri can't be handed to the camera app; it writes the photo through this one
        assertEquals("content", photo.getScheme());
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        // the camera app takes the screen; the editor is rebuilt before the photo comes back
        BasicInfoEditActivity edit = controller.recreate().get();
        // The result carries no data Intent, so the rebuilt editor must still know where the photo
        // was written; the success toast shows it was uploaded.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(Screen.until(() -> app.getString(R.string.upload_successful).equals(Screen.toast())));
    }
}
