/*
 * Drives the cartoon-avatar screens against a local AppServer that setUp starts and signs one user
 * into, and that tearDown stops. Each test builds an activity with Robolectric from the Intent the
 * previous screen started. Control then moves from the settings screen through the picker to the
 * style screen or the template and head screens, and finally to the main screen. Results are read
 * back from the server: uploaded avatar files, the useCartoon counter in the user's usage record,
 * and the user's mainInterface field. The usage helper finds or creates that usage record, so a
 * test can preset how many conversions are left before the settings screen is built.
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
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Cartoon;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.me.cartoon.CartoonHeadActivity;
import com.dradenex.TV.ui.me.cartoon.CartoonPhotoActivity;
import com.dradenex.TV.ui.me.cartoon.CartoonPickerActivity;
import com.dradenex.TV.ui.me.cartoon.CartoonSettingActivity;
import com.dradenex.TV.ui.me.cartoon.CartoonStyleActivity;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * The cartoon settings; a photo turned into a style and set as my avatar; a template with a chat photo cut out
 * onto it as my cartoon avatar; the upgrade when no conversion is left.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonTest {
    /**
     * Bytes written into the cache files that the tests hand to the app as the user's photo; their
     * content is only passed along by the app and never checked here.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private Application app;
    private AppServer server;
    /**
     * User id returned by signIn; the usage record, the uploaded avatar file names and the user
     * lookups are all keyed by it.
     */
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900000031", "123456", "卡通用户").getUserId();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // setUp starts the server again for the next test, so stopping it here ends each test's
        // session.
        server.stop();
    }

    /**
     * Builds the settings screen and waits for the remaining-count label to read exactly count, so
     * the usage data has arrived before anything is tapped; e.g. an allowance of 3 with 3 used
     * must read 0 left.
     */
    private CartoonSettingActivity openSettings(String count) {
        CartoonSettingActivity setting = Robolectric.buildActivity(CartoonSettingActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.text(setting, R.id.tv_cartoon_num).equals(count)));
        return setting;
    }

    @Test
    public void photoInAStyleBecomesMyAvatar() throws Exception {
        // Three conversions are expected to be left before this test spends one.
        CartoonSettingActivity setting = openSettings("卡通头像剩余3次");
        Screen.click(setting, R.id.btn_sure);
        // Tapping sure with the default choice opens an options dialog; its child at index 1 is
        // the entry that leads to the picker, as the next assertion checks.
        Dialog options = ShadowDialog.getLatestDialog();
        ((ViewGroup) options.findViewById(R.id.option_root)).getChildAt(1).performClick();
        Intent toPicker = Screen.started(setting);
        assertEquals(CartoonPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "me.png");
        Files.write(photo.toPath(), PNG);
        // Hands the picker's result back to the settings screen as if the user had picked the
        // photo; the screen then starts the style screen with the same path under images.
        shadowOf(setting).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("images", photo.getPath()));
        Intent toStyle = Screen.started(setting);
        assertEquals(photo.getPath(), toStyle.getStringExtra("images"));

        CartoonStyleActivity style = Robolectric.buildActivity(CartoonStyleActivity.class, toStyle).setup().get();
        RecyclerView styles = style.findViewById(R.id.rv_pic);
        // The style list fills asynchronously, so the test waits for all 11 rows before tapping
        // the first.
        assertTrue(Screen.until(() -> styles.getChildCount() == 11));
        ImageView shown = style.findViewById(R.id.img_style);
        // The current drawable is kept so the wait below can tell when tapping a style has
        // replaced it.
        Drawable before = shown.getDrawable();
        styles.getChildAt(0).findViewById(R.id.img).performClick();
        assertTrue(Screen.until(() -> shown.getDrawable() != before)); // the styled picture has come
        Screen.click(style, R.id.tv_sure);
        // Waits until the latest dialog has a tv_content view, which marks the deduct prompt and
        // not the earlier options dialog.
        assertTrue(Screen.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
        Dialog deduct = ShadowDialog.getLatestDialog();
        // The prompt says 1 conversion will be taken from the 3 that are left.
        assertEquals("本次将扣除1次卡通头像次数，当前剩余3次，是否继续？", ((TextView) deduct.findViewById(R.id.tv_content)).getText().toString());
        deduct.findViewById(R.id.confirm_tv).performClick();

        // Confirming uploads the styled picture as avatar/main/o/<id>.jpg and raises useCartoon
        // from 0 to 1, so 3 left becomes 2. mainInterface is 1 on this path, 2 on the template
        // path and 4 when the profile box is checked.
        assertTrue(Screen.until(() -> server.file("avatar/main/o/" + me + ".jpg") != null));
        assertTrue(Screen.until(() -> usage().getIntValue("useCartoon") == 1));
        assertEquals(1, server.user(me).getIntValue("mainInterface"));
        // Once the upload is done, the style screen starts the main screen.
        assertEquals(NewMainActivity.class.getName(), Screen.started(style).getComponent().getClassName());
    }

    @Test
    public void templateWithAChatPhotoBecomesMyCartoonAvatar() throws Exception {
        // A received image message saved locally gives the picker's chat-photo source exactly one
        // picture.
        File photo = new File(app.getCacheDir(), "chat.png");
        Files.write(photo.toPath(), PNG);
        ChatMessage got = new ChatMessage();
        got.setType(ChatMessage.TYPE_IMAGE);
        got.setPacketId("cartoon-p1");
        got.setFromUserId("10009");
        got.setFilePath(photo.getPath());
        // timeSend is kept in seconds, hence the division of the millisecond clock by 1000.
        got.setTimeSend(System.currentTimeMillis() / 1000);
        // Stored under my id and the sender's id before the picker is built, so the chat-images
        // list can find it.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(me, "10009", got);

        CartoonSettingActivity setting = openSettings("卡通头像剩余3次");
        ((RadioButton) setting.findViewById(R.id.rb_head_cartoon)).setChecked(true);
        // With the head-cartoon radio checked, sure goes to the template list with isMainStyleBg
        // set, not to the options dialog.
        Screen.click(setting, R.id.btn_sure);
        Intent toTemplates = Screen.started(setting);
        assertTrue(toTemplates.getBooleanExtra("isMainStyleBg", false));
        CartoonPhotoActivity templates = Robolectric.buildActivity(CartoonPhotoActivity.class, toTemplates).setup().get();
        RecyclerView list = templates.findViewById(R.id.rv_cartoon);
        // One template row is expected from the server before the test taps it.
        assertTrue(Screen.until(() -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.image_cartoon).performClick();
        // Tapping a template opens a source dialog; btn_album starts the picker in cut-out mode,
        // flagged by is_matting_pic.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Intent toPicker = Screen.started(templates);
        assertTrue(toPicker.getBooleanExtra("is_matting_pic", false));

        CartoonPickerActivity picker = Robolectric.buildActivity(CartoonPickerActivity.class, toPicker).setup().get();
        // Lets the picker's initial loading run before the source dropdown is opened.
        Screen.settle(300);
        Screen.click(picker, R.id.iv_down);
        // The source dropdown is a PopupWindow. Checking cb_chat switches the grid to chat images,
        // and idling the main looper applies that before the title and grid are read.
        PopupWindow from = shadowOf(app).getLatestPopupWindow();
        ((RadioButton) from.getContentView().findViewById(R.id.cb_chat)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("聊天中的图片", Screen.text(picker, R.id.tv_cartoon_style));
        GridView grid = picker.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping the only image asks for confirmation. Confirming starts the head screen
        // asynchronously, hence the wait for a started activity.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(Screen.until(() -> shadowOf(picker).peekNextStartedActivity() != null));
        Intent toHead = Screen.started(picker);
        assertEquals(photo.getPath(), toHead.getStringExtra("path"));

        CartoonHeadActivity head = Robolectric.buildActivity(CartoonHeadActivity.class, toHead).setup().get();
        ImageView cut = head.findViewById(R.id.image_matting_view);
        // The cut-out picture loads asynchronously; sure is tapped only after it is shown.
        assertTrue(Screen.until(() -> cut.getDrawable() != null));
        Screen.click(head, R.id.btn_sure);
        // Same upload name and the same count change as the style path: avatar/main/o/<id>.jpg,
        // and useCartoon going from 0 to 1.
        assertTrue(Screen.until(() -> server.file("avatar/main/o/" + me + ".jpg") != null));
        assertTrue(Screen.until(() -> usage().getIntValue("useCartoon") == 1));
        Screen.until(() -> server.user(me).getIntValue("mainInterface") == 2); // its own request
        // The wait's own result is not asserted; this line checks the value, so a timeout shows up
        // as a mismatch with 2.
        assertEquals(2, server.user(me).getIntValue("mainInterface"));
        assertTrue(Screen.until(() -> shadowOf(head).peekNextStartedActivity() != null));
        assertEquals(NewMainActivity.class.getName(), Screen.started(head).getComponent().getClassName());
    }

    @Test
    public void boxCheckedOpensMyProfileOnce() throws Exception {
        File photo = new File(app.getCacheDir(), "me.png");
        Files.write(photo.toPath(), PNG);
        // The first server template is turned into a Cartoon through JSON so it can travel in the
        // Intent; this skips the settings and picker screens.
        Cartoon template = JSONObject.parseObject(server.collection("cartoons").get(0).toJSONString(), Cartoon.class);
        // Opens the head screen directly with the template and photo path, the same extras the
        // picker supplies.
        Intent open = new Intent(app, CartoonHeadActivity.class).putExtra("cartoon", template).putExtra("path", photo.getPath());
        CartoonHeadActivity head = Robolectric.buildActivity(CartoonHeadActivity.class, open).setup().get();
        ImageView cut = head.findViewById(R.id.image_matting_view);
        assertTrue(Screen.until(() -> cut.getDrawable() != null));
        ((CheckBox) head.findViewById(R.id.cb_style)).setChecked(true);
        // With cb_style checked, sure stores mainInterface 4 and uploads to avatar/o/<id>.jpg
        // instead of the avatar/main/o name.
        Screen.click(head, R.id.btn_sure);
        assertTrue(Screen.until(() -> server.user(me).getIntValue("mainInterface") == 4 && server.file("avatar/o/" + me + ".jpg") != null));
        Screen.settle(1000); // the upload's answer and the user reload's
        // Exactly one activity must start: the profile editor is the first started Intent and no
        // second one follows, so the profile opens once.
        assertEquals(BasicInfoEditActivity.class.getName(), Screen.started(head).getComponent().getClassName());
        assertNull(Screen.started(head));
    }

    @Test
    public void noConversionLeftOpensTheUpgrade() {
        // Setting useCartoon to 3 against the allowance of 3 makes the label read 0 left, so sure
        // opens the upgrade screen instead of any conversion.
        usage().put("useCartoon", 3);
        CartoonSettingActivity setting = openSettings("卡通头像剩余0次");
        Screen.click(setting, R.id.btn_sure);
        assertEquals(WallUpgradeActivity.class.getName(), Screen.started(setting).getComponent().getClassName());
    }

    /** My conversion count on the server (made with the default allowance on first use). */
    private JSONObject usage() {
        // Linear scan of the usage collection; the first record with my userId is returned.
        for (JSONObject u : server.collection("usage")) {
            if (me.equals(u.getString("userId"))) return u;
        }
        // When none exists, adds one with an allowance of 3 and 0 used, and returns whatever add
        // returns.
        return server.add("usage", new JSONObject().fluentPut("userId", me).fluentPut("turnCartoonSize", 3).fluentPut("useCartoon", 0));
    }
}
