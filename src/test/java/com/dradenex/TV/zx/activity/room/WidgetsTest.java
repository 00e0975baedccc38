/*
 * Exercises group widgets and screens, most of them hosted in a bare AppCompatActivity, against an
 * in-process AppServer with a signed-in owner and a one-member room. The company showcase is
 * followed from GroupUtils routing, to publishing in the editor, to showing it, including the
 * order and uploading of picture entries. Other tests drive the folder widget's long-press menu,
 * the comment bar's sensitive-word filter, ChatContentView copying a file message into a group
 * folder and rendering special messages, and HeadView's role frame. Server-side effects are
 * checked by reading the AppServer collections directly.
 */
package com.dradenex.TV.zx.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.view.ChatContentView;
import com.dradenex.TV.view.CommentBottomView;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.GroupFolderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The company showcase, the folder widget, the comment bar and group avatar, copying chat files into a group folder. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private AppServer server;
    private String me;
    private JSONObject room;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        String bob = server.registerUser("13900020602", "123456", "小明").getString("userId");
        me = server.signIn(app, "13900020601", "123456", "老板").getUserId();
        // The room name doubles as the company name that the showcase screen shows later.
        room = Screen.room(server, me, "星河科技", bob);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AppCompatActivity host() {
        // A plain activity gives widgets and GroupUtils a context and a place to start screens
        // from.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static View row(RecyclerView rv, int p) {
        // Robolectric lays out no RecyclerView children until measure and layout are run; a fixed
        // 1080x4000 frame makes view holders exist for the rows being tested. A position that is
        // not laid out gives a null holder and an exception.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    @Test
    public void companyShowcaseIsWrittenFirstThenShown() {
        AppCompatActivity official = host();
        String id = room.getString("id");
        // With no showcase saved for the group yet, routing starts the release editor.
        GroupUtils.getCorporateStyle(official, id, id);
        assertTrue(Screen.until(() -> EnterpriseReleaseActivity.class.getName().equals(Screen.startedClass(official))));

        EnterpriseReleaseActivity release = Robolectric.buildActivity(EnterpriseReleaseActivity.class,
                new Intent(app, EnterpriseReleaseActivity.class).putExtra("officialGroupId", id)).setup().get();
        RecyclerView content = release.findViewById(R.id.rv_content);
        Screen.click(release, R.id.tv_two_type);
        EditText text = row(content, 0).findViewById(R.id.et_content);
        text.requestFocus();
        text.setText("专注星空摄影十年");
        ShadowToast.reset();
        Screen.click(release, R.id.btn_two_release);
        assertEquals("发布成功", Screen.toast());
        // A successful publish closes the editor.
        assertTrue(release.isFinishing());
        // The typed text is stored as the first content entry of the group's "corporate" record.
        assertEquals("专注星空摄影十年", server.collection("corporate").get(0).getJSONArray("contents").getJSONObject(0).getString("content"));

        // Once a record exists, the same call routes to the style screen instead.
        GroupUtils.getCorporateStyle(official, id, id);
        assertTrue(Screen.until(() -> EnterpriseStyleActivity.class.getName().equals(Screen.startedClass(official))));
        EnterpriseStyleActivity style = Robolectric.buildActivity(EnterpriseStyleActivity.class,
                new Intent(app, EnterpriseStyleActivity.class).putExtra("officialGroupId", id)).setup().get();
        assertTrue(Screen.until(() -> "星河科技".equals(Screen.text(style, R.id.tv_cname))));
        assertEquals("专注星空摄影十年", Screen.text(row(style.findViewById(R.id.rv_content), 0), R.id.tv_content));
    }

    @Test
    public void showcaseWithAPictureIsPublishedAgain() {
        EnterpriseReleaseActivity release = showcaseWithAPicture();
        Screen.click(release, R.id.tv_two_type);
        ShadowToast.reset();
        Screen.click(release, R.id.btn_two_release);
        assertEquals("发布成功", Screen.toast());
        // Republishing leaves the web picture's URL unchanged at index 1.
        assertEquals("http://cdn.example/star.jpg", server.collection("corporate").get(0).getJSONArray("contents").getJSONObject(1).getString("content"));
    }

    @Test
    public void draggedPhonePictureIsPublishedWithItsOwnUpload() throws Exception {
        EnterpriseReleaseActivity release = showcaseWithAPicture();
        RecyclerView content = release.findViewById(R.id.rv_content);
        File moon = new File(app.getCacheDir(), "moon.png");
        // A real 4x4 PNG is written so that the picked path points at a file that can be uploaded.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", moon);
        // Request code 0x6F with "select_result" adds the picture after the two saved entries, at
        // position 2.
        release.onActivityResult(0x6F, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(moon.getPath()))));
        // Lays out the list so that the holders for positions 1 and 2 exist before the move.
        row(content, 2);
        // Moving position 2 onto 1 puts the phone picture ahead of the web picture.
        new EnterpriseReleaseActivity.ItemCallBack((BaseItemDraggableAdapter) content.getAdapter())
                .onMove(content, content.findViewHolderForAdapterPosition(2), content.findViewHolderForAdapterPosition(1));
        Screen.click(release, R.id.tv_two_type);
        ShadowToast.reset();
        Screen.click(release, R.id.btn_two_release);
        assertEquals("发布成功", Screen.toast());
        JSONArray sent = server.collection("corporate").get(0).getJSONArray("contents");
        // Index 1 now holds a reference that the server resolves to an uploaded file, while index
        // 2 keeps the original web URL.
        assertTrue(server.file(sent.getJSONObject(1).getString("content")) != null);
        assertEquals("http://cdn.example/star.jpg", sent.getJSONObject(2).getString("content"));
    }

    /** Opens the showcase editor on a saved showcase of a text and a web picture. */
    private EnterpriseReleaseActivity showcaseWithAPicture() {
        String id = room.getString("id");
        // A saved showcase with one text entry (type 1) and one picture entry (type 2).
        server.add("corporate", Screen.obj("officialGroupId", id, "contents",
                JSON.parseArray("[{id:0,type:1,content:'专注星空摄影十年'},{id:1,type:2,content:'http://cdn.example/star.jpg'}]")));
        EnterpriseReleaseActivity release = Robolectric.buildActivity(EnterpriseReleaseActivity.class,
                new Intent(app, EnterpriseReleaseActivity.class).putExtra("officialGroupId", id)).setup().get();
        // Two items in the adapter means the saved showcase has been loaded into the editor.
        assertTrue(Screen.until(() -> ((RecyclerView) release.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 2));
        return release;
    }

    private static GroupNoticeV2 folder(String id, String name) {
        GroupNoticeV2 f = new GroupNoticeV2();
        f.folderId = id;
        f.folderName = name;
        return f;
    }

    @Test
    public void folderWidgetOpensFolderInfoAndHasNowhereToMoveASingleFolder() {
        AppCompatActivity page = host();
        GroupFolderView folders = new GroupFolderView(page);
        page.setContentView(folders);
        // Role 1 is set before the adapter is attached.
        folders.setRole(1);
        BaseQuickAdapter<GroupNoticeV2, BaseViewHolder> items = new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_notice_move) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2 item) {
            }
        };
        folders.setAdapter3(items, new LinearLayoutManager(page), 1, new GridLayoutManager(page, 3), room.getString("id"));
        folders.setData(new ArrayList<>(Collections.singletonList(folder("f1", "合同"))));
        Screen.idle();

        // A long press opens the folder menu as a PopupWindow on the application.
        row(folders.rl_list, 0).performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_move_select).performClick();
        // With only one folder there is no target to move it to, so a toast is shown instead of a
        // picker.
        assertEquals("暂无其它文件夹可移动", Screen.toast());

        row(folders.rl_list, 0).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_info).performClick();
        Intent info = Screen.started(page);
        assertEquals(GroupFileInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen receives the folder itself as the serializable "picturesInfo".
        assertEquals("合同", ((GroupNoticeV2) info.getSerializableExtra("picturesInfo")).folderName);
    }

    @Test
    public void commentBarRefusesBannedWordsAndSendsTheRest() {
        // The word list is static state, so each test that depends on it sets it first.
        SensitiveWordsUtils.init(Collections.singleton("赌博"));
        AppCompatActivity page = host();
        CommentBottomView bar = new CommentBottomView(page);
        page.setContentView(bar);
        List<String> sent = new ArrayList<>();
        bar.setBottomListener(new CommentBottomView.CommentBottomListener() {
            @Override
            public void sendText(String text) {
                sent.add(text);
            }

            @Override
            public void clickCommentList() {
            }
        });
        EditText input = bar.findViewById(R.id.et_comment);
        input.setText("一起赌博");
        ShadowToast.reset();
        // The send editor action triggers the check and the send, just as the keyboard's send key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("您输入的内容中包含敏感词，请重新输入", Screen.toast());
        assertTrue(sent.isEmpty());
        input.setText("拍得真好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(Collections.singletonList("拍得真好"), sent);
        // Accepted text is handed to the listener and the field is cleared.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void commentBarKeepsTheTypedTextWhenItRefusesABannedWord() {
        SensitiveWordsUtils.init(Collections.singleton("赌博"));
        AppCompatActivity page = host();
        CommentBottomView bar = new CommentBottomView(page);
        page.setContentView(bar);
        bar.setBottomListener(new CommentBottomView.CommentBottomListener() {
            @Override
            public void sendText(String text) {
            }

            @Override
            public void clickCommentList() {
            }
        });
        EditText input = bar.findViewById(R.id.et_comment);
        input.setText("1<2 赌博\n明天见");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Refused text stays exactly as typed, including '<' and the line break, so the check must
        // not rewrite the field.
        assertEquals("1<2 赌博\n明天见", input.getText().toString());
    }

    @Test
    public void chatFilesAreCopiedIntoAGroupFolder() {
        // The target folder is stored with owner "r" plus the room id and kind "1", which the move
        // dialog lists for this room.
        JSONObject target = server.add("folders", Screen.obj("owner", "r" + room.getString("id"), "kind", "1", "folderName", "资料"));
        AppCompatActivity chat = host();
        ChatContentView messages = new ChatContentView(chat);
        messages.setCurGroup(true, room.getString("id"));
        ChatMessage file = new ChatMessage();
        file.setType(9);
        file.setContent("http://127.0.0.1/files/Report.PDF");
        // Moving a file message opens GroupNoticeMoveDialog once the folders reply has arrived.
        messages.moveToGroupFolder(new ArrayList<>(Collections.singletonList(file)), false);
        assertTrue(Screen.until(() -> Screen.dialog(GroupNoticeMoveDialog.class) != null));
        GroupNoticeMoveDialog move = Screen.dialog(GroupNoticeMoveDialog.class);
        RecyclerView list = move.findViewById(R.id.recyclerView);
        assertEquals("资料", Screen.text(row(list, 0), R.id.folderName));
        row(list, 0).findViewById(R.id.folderLayout).performClick();
        ShadowToast.reset();
        move.findViewById(R.id.tv_post).performClick();
        assertEquals("上传成功", Screen.toast());
        JSONObject copied = server.collection("shares").get(0);
        assertEquals(target.getString("id"), copied.getString("folderId"));
        // The copied file takes its name from the URL, lower-cased: "Report.PDF" becomes
        // "report.pdf".
        assertEquals("report.pdf", copied.getString("fileName"));
    }

    @Test
    public void readAndDeletePictureStaysHiddenUntilTapped() {
        ChatContentView messages = new ChatContentView(host());
        messages.setLoginUserId(me);
        ChatMessage picture = new ChatMessage();
        picture.setType(2);
        // The sender differs from the logged-in user, so the picture is shown as a received
        // message.
        picture.setFromUserId("10086");
        picture.setContent("http://127.0.0.1/files/p.jpg");
        picture.setIsReadDel(true);
        messages.setData(new ArrayList<>(Collections.singletonList(picture)));
        View row = messages.getAdapter().getView(0, null, messages);
        // A read-and-delete picture hides the image and shows a tap-to-read hint in its place.
        assertEquals(View.GONE, row.findViewById(R.id.chat_image).getVisibility());
        assertEquals(app.getString(R.string.tip_click_to_read), Screen.text(row, R.id.chat_text));
    }

    @Test
    public void sharedActivityWithoutFeeOrEndTimeIsListed() {
        ChatContentView messages = new ChatContentView(host());
        ChatMessage shared = new ChatMessage();
        shared.setType(ChatMessage.TYPE_ACTIVITY);
        shared.setFromUserId("10086");
        shared.setOther("{\"id\":\"a1\",\"title\":\"春季徒步\",\"address\":\"西湖\"}");
        messages.setData(new ArrayList<>(Collections.singletonList(shared)));
        View row = messages.getAdapter().getView(0, null, messages);
        // An activity shared without a fee or an end time still renders, showing its address.
        assertEquals("西湖", Screen.text(row, R.id.tv_active_address));
    }

    @Test
    public void groupAvatarFramesOnlyTheOwnerAndManagers() {
        HeadView head = new HeadView(host());
        head.setGroupRole(1);
        // Role 1 shows the owner frame and role 2 the manager frame; role 3 hides the frame.
        assertEquals(View.VISIBLE, head.ivFrame.getVisibility());
        assertEquals(R.mipmap.frame_group_owner, shadowOf(head.ivFrame.getDrawable()).getCreatedFromResId());
        head.setGroupRole(2);
        assertEquals(R.mipmap.frame_group_manager, shadowOf(head.ivFrame.getDrawable()).getCreatedFromResId());
        head.setGroupRole(3);
        assertEquals(View.GONE, head.ivFrame.getVisibility());
        head.setGroupRole(1);
        head.setFollow(true);
        // Turning on follow hides the frame even for the owner.
        assertEquals(View.GONE, head.ivFrame.getVisibility());
    }
}
