/*
 * Robolectric tests that drive the business-card screens against an AppServer started for each
 * test. setUp starts the server, signs in one user and grants camera and storage permissions;
 * tearDown stops the server. Each test seeds collections with server.add or registerUser, then
 * drives activities by setting fields and clicking views. Results of the activities they start are
 * fed back by hand with receiveResult, and the test asserts on toasts, on screen texts and on the
 * documents the server stored. RecyclerViews are laid out by hand before their rows are reached,
 * since children exist only after layout.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.map.MapPickerActivity;
import com.dradenex.TV.view.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;

/** Make a business card (avatar, company images, tags), report a card owner, publish a need, the card folder, a card's page, pending cards. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Fixed image bytes, written as the content of every picked file and of the crop output.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private Application app;
    private AppServer server;
    /**
     * Id of the signed-in user; it is compared with the userId of stored cards and used to seed
     * cards and exchanges.
     */
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // The signed-in user owns the cards that the screens create and is the receiving side of
        // seeded exchanges.
        me = server.signIn(app, "13900000020", "123456", "名片用户").getUserId();
        // Granted before any activity starts, so the camera and album paths run with the
        // permissions already in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File png(String name) throws IOException {
        // Lives in the app's files directory; the same name overwrites the earlier file, and its
        // path or Uri is returned to the screen as a picker result.
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        return f;
    }

    private static EditText mainField(Activity a, int row) {
        // Rows are children of main_info_container in order; the tests put the name in row 0 and
        // the phone number in row 1.
        return ((LinearLayout) a.findViewById(R.id.main_info_container)).getChildAt(row).findViewById(R.id.item_input_et);
    }

    private static void layout(RecyclerView rv) {
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed layout then makes the RecyclerView
        // create and bind its rows; after the adapter changes this must run again before
        // getChildAt sees the new rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
    }

    private static void typeTag(RecyclerView tags, int row, String text) {
        // The row must already be laid out, or getChildAt returns null and the lookup fails.
        EditText et = tags.getChildAt(row).findViewById(R.id.item_et_card_tag);
        et.requestFocus();
        et.setText(text);
    }

    /** Taps option `index` of the bottom dialog shown last. */
    private static void chooseOption(int index) {
        // Options are the children of option_root in order; index 1 is the album choice in the
        // avatar flow and leads to the photo picker in the report flow.
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.option_root)).getChildAt(index).performClick();
    }

    @Test
    public void newCardGetsItsAvatarCompanyImagesAndTags() throws IOException {
        // Built without extras, so the screen starts a new card rather than editing one.
        CreateCardActivity create = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        mainField(create, 0).setText("张三");
        mainField(create, 1).setText("13800000000");
        RecyclerView company = create.findViewById(R.id.rv);
        layout(company);
        ((EditText) company.getChildAt(0).findViewById(R.id.item_input_et)).setText("梦想科技");
        // Name, phone and company are filled in, but with no avatar the publish is refused with
        // head_cannot_null.
        assertEquals(app.getString(R.string.head_cannot_null), Screen.toastAfterClick(create, R.id.btn_publish));

        // avatar: from the album, then cropped, then uploaded
        Screen.click(create, R.id.mAvatarImage);
        chooseOption(1);
        Intent album = Screen.started(create);
        // The album answer carries a file Uri, and the screen answers it by starting a crop
        // intent.
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("album.png"))));
        Intent crop = Screen.started(create);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output Uri comes from the screen's own intent; the bytes are written there as a
        // crop app would, and RESULT_OK comes back with no data, so the screen must read the image
        // from that Uri.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(cropped)) {
            out.write(PNG);
        }
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, null);
        // the publish button turns active once the avatar upload has answered
        assertTrue(Screen.until(() -> shadowOf(create.findViewById(R.id.btn_publish).getBackground()).getCreatedFromResId()
                == R.drawable.bg_push_report_circle));

        // company images from the picker
        RecyclerView images = create.findViewById(R.id.thumbs_recycler_view);
        layout(images);
        // With no images yet, child 0 is the add slot.
        images.getChildAt(0).performClick();
        Intent picker = Screen.started(create);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("office.png").getPath());
        // The picker answers with the list of chosen paths under "select_result".
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // tags come back from the tag editor
        Screen.click(create, R.id.et_expression);
        // The editor is built from the very intent the card screen started, so it receives what
        // that screen sent.
        EditCardTagActivity tagEditor = Robolectric.buildActivity(EditCardTagActivity.class, Screen.started(create)).setup().get();
        RecyclerView tagList = tagEditor.findViewById(R.id.recycler_view);
        layout(tagList);
        typeTag(tagList, 0, "设计");
        // Tapping add on row 1 and laying out again leaves a fresh row at position 0, with the
        // earlier tag moved down.
        tagList.getChildAt(1).findViewById(R.id.item_tag_add).performClick();
        layout(tagList);
        typeTag(tagList, 0, "设计");
        // Row 0 now repeats the word in the row below, so confirm is refused with the
        // duplicate-keyword toast.
        assertEquals("不能添加重复关键词", Screen.toastAfterClick(tagEditor, R.id.confirm));
        typeTag(tagList, 0, "品牌");
        Screen.click(tagEditor, R.id.confirm);
        // With two distinct tags, confirm finishes the editor.
        assertTrue(tagEditor.isFinishing());

        assertEquals(app.getString(R.string.successful_submission), Screen.toastAfterClick(create, R.id.btn_publish));
        assertTrue(Screen.until(create::isFinishing));
        // head and the corporateStyle entries hold file ids that server.file resolves, so non-null
        // results show the uploads were stored; keyWords keeps the row order, new row first.
        JSONObject card = server.collection("cards").get(0);
        assertEquals("张三", card.getString("userName"));
        assertEquals("梦想科技", card.getString("company"));
        assertEquals(me, card.getString("userId"));
        assertNotNull(server.file(card.getString("head")));
        assertEquals(1, card.getJSONArray("corporateStyle").size());
        assertNotNull(server.file(card.getJSONArray("corporateStyle").getString(0)));
        assertEquals("[\"品牌\",\"设计\"]", card.getJSONArray("keyWords").toJSONString());
    }

    @Test
    public void companyImagesPickedAgainAreNotDoubled() throws IOException {
        CreateCardActivity create = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        RecyclerView images = create.findViewById(R.id.thumbs_recycler_view);
        layout(images);
        images.getChildAt(0).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("office.png").getPath());
        // After the first pick, the adapter holds the image at 0 and the add slot at 1.
        shadowOf(create).receiveResult(Screen.started(create), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        layout(images);
        images.getChildAt(1).performClick();
        Intent again = Screen.started(create);
        // The picker is built from the second intent and committed without touching its selection,
        // and its own result intent is forwarded back.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, again).setup().get();
        Screen.click(picker, R.id.picker_commit);
        shadowOf(create).receiveResult(again, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The path returned again must not be appended a second time.
        assertEquals(2, images.getAdapter().getItemCount()); // the one image and the add slot
    }

    @Test
    public void editedCardKeepsItsEnglishCompanyName() {
        JSONObject c = new JSONObject();
        c.put("userId", me);
        c.put("userName", "名片用户");
        c.put("phone", "13800000000");
        c.put("company", "梦想科技");
        c.put("CompanyNameEnglish", "Dream Tech");
        server.add("cards", c);
        // A fastjson round trip turns the seeded document into a BusinessCard, and the "user_card"
        // extra opens the screen on that card.
        BusinessCard card = JSONObject.parseObject(c.toJSONString(), BusinessCard.class);
        Intent open = new Intent(app, CreateCardActivity.class).putExtra("user_card", card);
        CreateCardActivity edit = Robolectric.buildActivity(CreateCardActivity.class, open).setup().get();
        // Company rows must be bound before publish so their values are read.
        layout(edit.findViewById(R.id.rv));
        assertEquals(app.getString(R.string.successful_submission), Screen.toastAfterClick(edit, R.id.btn_publish));
        // The English company name is never shown for editing here, yet it must survive the save
        // unchanged.
        assertEquals("Dream Tech", server.collection("cards").get(0).getString("CompanyNameEnglish"));
    }

    @Test
    public void cardOwnerIsReportedWithAPhoto() throws IOException {
        // registerUser returns the new user as JSON carrying its userId.
        String other = server.registerUser("13900000021", "123456", "被举报人").getString("userId");
        Intent open = new Intent(app, CardReportActivity.class).putExtra("userId", other);
        CardReportActivity report = Robolectric.buildActivity(CardReportActivity.class, open).setup().get();
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        layout(reasons);
        // The first reason row is chosen; it is stored as reason "100".
        reasons.getChildAt(0).findViewById(R.id.tv_content_activity_card).performClick();
        Screen.type(report, R.id.et_report, "名片信息是假的");
        // A reason and a description alone are not enough; the report asks for an image.
        assertEquals(app.getString(R.string.leave_select_image), Screen.toastAfterClick(report, R.id.btn_report));

        RecyclerView pics = report.findViewById(R.id.rv_pic);
        layout(pics);
        // The first picture row's ll_more opens the option dialog, and option 1 starts the picker.
        pics.getChildAt(0).findViewById(R.id.ll_more).performClick();
        chooseOption(1);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("proof.png").getPath());
        shadowOf(report).receiveResult(Screen.started(report), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        assertEquals(app.getString(R.string.report_success), Screen.toastAfterClick(report, R.id.btn_report));
        // The activity finishes at once after the success toast.
        assertTrue(report.isFinishing());
        JSONObject stored = server.collection("reports").get(0);
        assertEquals(other, stored.getString("toUserId"));
        assertEquals("100", stored.getString("reason"));
        assertEquals("名片信息是假的", stored.getString("description"));
        assertNotNull(stored.getString("picPath"));
    }

    @Test
    public void pendingCardIsAccepted() {
        JSONObject mine = new JSONObject();
        mine.put("userId", me);
        mine.put("userName", "名片用户");
        String myCard = server.add("cards", mine).getString("id");
        String other = server.registerUser("13900000022", "123456", "李四").getString("userId");
        JSONObject theirs = new JSONObject();
        theirs.put("userId", other);
        theirs.put("userName", "李四");
        theirs.put("title", "设计师");
        String theirCard = server.add("cards", theirs).getString("id");
        JSONObject exchange = new JSONObject();
        exchange.put("fromUserId", other);
        exchange.put("fromCardId", theirCard);
        exchange.put("toUserId", me);
        exchange.put("toCardId", myCard);
        // Status 0 marks the exchange as pending; accepting it sets status 1.
        exchange.put("status", 0);
        server.add("cardExchanges", exchange);

        BusinessCard card = JSONObject.parseObject(theirs.toJSONString(), BusinessCard.class);
        ArrayList<BusinessCard> pending = new ArrayList<>();
        pending.add(card);
        // The pending cards reach the screen as a list extra under "suspend_cards" rather than
        // through a load.
        Intent open = new Intent(app, SuspendCardActivity.class).putExtra("suspend_cards", pending);
        SuspendCardActivity suspend = Robolectric.buildActivity(SuspendCardActivity.class, open).setup().get();
        RecyclerView rows = suspend.findViewById(R.id.base_list_recycler);
        layout(rows);
        assertEquals("李四", ((TextView) rows.getChildAt(0).findViewById(R.id.item_card_name)).getText().toString());
        // item_card_more2 accepts the exchange, which is then confirmed on the server side.
        rows.getChildAt(0).findViewById(R.id.item_card_more2).performClick();
        assertTrue(Screen.until(() -> server.collection("cardExchanges").get(0).getIntValue("status") == 1));
    }

    private String card(String userId, String name) {
        JSONObject c = new JSONObject();
        c.put("userId", userId);
        c.put("userName", name);
        // isDefault is stored as the string "1" and enable as the number 1; the folder and the
        // need screen load cards seeded this way.
        c.put("isDefault", "1");
        c.put("enable", 1);
        // Returns the id the server gave the new card.
        return server.add("cards", c).getString("id");
    }

    @Test
    public void pendingCardIsAcceptedFromTheFolderThenOpenedAndRemarked() {
        String myCard = card(me, "名片用户");
        String other = server.registerUser("13900000026", "123456", "王五").getString("userId");
        String theirCard = card(other, "王五");
        JSONObject exchange = new JSONObject();
        exchange.put("fromUserId", other);
        exchange.put("fromCardId", theirCard);
        exchange.put("toUserId", me);
        exchange.put("toCardId", myCard);
        exchange.put("status", 0);
        server.add("cardExchanges", exchange);

        MyCardFoldsActivity folder = Robolectric.buildActivity(MyCardFoldsActivity.class).setup().get();
        RecyclerView cards = folder.findViewById(R.id.recyclerView);
        // the "pending cards" tile is there from the start; it leads somewhere once the folder has loaded
        assertTrue(Screen.until(() -> {
            // Laid out again on each poll, because the rows change once the folder's load answers.
            layout(cards);
            TextView count = cards.getChildCount() > 0 ? cards.getChildAt(0).findViewById(R.id.item_suspend_count) : null;
            return count != null && "待处理名片（1）".equals(count.getText().toString());
        }));
        // The tile switches the same activity to the pending list, titled "待收名片"; item_card_more
        // there accepts.
        cards.getChildAt(0).performClick();
        layout(cards);
        assertEquals("待收名片", Screen.text(folder, R.id.tv_title_center));
        assertEquals("王五", ((TextView) cards.getChildAt(0).findViewById(R.id.item_card_name)).getText().toString());
        cards.getChildAt(0).findViewById(R.id.item_card_more).performClick();
        assertTrue(Screen.until(() -> server.collection("cardExchanges").get(0).getIntValue("status") == 1));

        folder.onBackPressed();
        // After going back, the folder holds the tile at 0 and the accepted card at 1.
        assertTrue(Screen.until(() -> cards.getAdapter().getItemCount() == 2));
        layout(cards);
        cards.getChildAt(1).findViewById(R.id.my_card).performClick();
        Intent toCard = Screen.started(folder);
        UserCardActivity view = Robolectric.buildActivity(UserCardActivity.class, toCard).setup().get();
        assertEquals("王五", Screen.text(view, R.id.user_name));
        Screen.click(view, R.id.img_edit_name);
        // The first sure with an empty field is refused with input_remark_name; tapping the edit
        // icon again shows a new dialog, so it is fetched afresh.
        Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getString(R.string.input_remark_name), Screen.toast());
        Screen.click(view, R.id.img_edit_name);
        remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_input_msg)).setText("老王");
        remark.findViewById(R.id.tv_sure).performClick();
        assertTrue(Screen.until(() -> "老王".equals(Screen.text(view, R.id.remark_user_name))));
        JSONObject stored = server.collection("remarks").get(0);
        assertEquals("老王", stored.getString("remarkName"));
        // The remark is stored against the other user's card id, not against the user.
        assertEquals(theirCard, stored.getString("cardId"));
    }

    @Test
    public void needIsPublishedWithCityAndCard() {
        // My default card is seeded so the card selector can show my name.
        card(me, "名片用户");
        // Location permissions are granted before the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CreateNeedsActivity publish = Robolectric.buildActivity(CreateNeedsActivity.class).setup().get();
        // An empty form is refused with demands_publish_condition.
        assertEquals(app.getString(R.string.demands_publish_condition), Screen.toastAfterClick(publish, R.id.btn_publish));
        LinearLayout sides = publish.findViewById(R.id.container);
        ((EditText) sides.getChildAt(1).findViewById(R.id.et_content)).setText("求一台二手钢琴");
        assertEquals("请选择资源地址", Screen.toastAfterClick(publish, R.id.btn_publish));

        Screen.click(publish, R.id.select_city);
        Intent toMap = Screen.started(publish);
        MapPickerActivity picker = Robolectric.buildActivity(MapPickerActivity.class, toMap).setup().get();
        Screen.type(picker, R.id.city_edit, "广州市");
        Screen.type(picker, R.id.address_edit, "天河路1号");
        Screen.click(picker, R.id.sure_btn);
        // The map picker's own result is forwarded, and the chosen address then shows in
        // select_city.
        shadowOf(publish).receiveResult(toMap, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("天河路1号", Screen.text(publish, R.id.select_city));

        // without my card loaded, publishing would offer to create one instead
        assertTrue(Screen.until(() -> "名片用户".equals(Screen.text(publish, R.id.tv_card_select))));
        assertEquals(app.getString(R.string.successful_submission), Screen.toastAfterClick(publish, R.id.btn_publish));
        JSONObject need = server.collection("resources").get(0);
        // The typed city "广州市" is stored as "广州", with its last character dropped.
        assertEquals("广州", need.getString("cityName"));
        assertEquals("天河路1号", need.getString("address"));
        assertEquals("求一台二手钢琴", server.collection("resourceSides").get(0).getString("body"));
    }

    @Test
    public void heldCardFoundBySearchIsDeleted() {
        String myCard = card(me, "名片用户");
        String other = server.registerUser("13900000027", "123456", "钱七").getString("userId");
        String theirCard = card(other, "钱七");
        JSONObject exchange = new JSONObject();
        exchange.put("fromUserId", other);
        exchange.put("fromCardId", theirCard);
        exchange.put("toUserId", me);
        exchange.put("toCardId", myCard);
        // Status 1 means the card is already held, so it shows in the folder next to the tile.
        exchange.put("status", 1);
        server.add("cardExchanges", exchange);

        MyCardFoldsActivity folder = Robolectric.buildActivity(MyCardFoldsActivity.class).setup().get();
        RecyclerView cards = folder.findViewById(R.id.recyclerView);
        assertTrue(Screen.until(() -> cards.getAdapter().getItemCount() == 2));
        Screen.type(folder, R.id.search_edit, "钱七");
        // The search narrows the list to exactly one row, the matching card.
        assertTrue(Screen.until(() -> {
            layout(cards);
            TextView name = cards.getChildCount() == 1 ? cards.getChildAt(0).findViewById(R.id.item_card_name) : null;
            return name != null && "钱七".equals(name.getText().toString());
        }));
        // A long press opens a popup window, and its delete item leads to a confirmation dialog.
        cards.getChildAt(0).findViewById(R.id.my_card).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_delete_card).performClick();
        // Lets the delete step run before the latest dialog is read.
        Screen.settle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the exchange document itself rather than changing its status.
        assertTrue(Screen.until(() -> server.collection("cardExchanges").isEmpty()));
    }
}
