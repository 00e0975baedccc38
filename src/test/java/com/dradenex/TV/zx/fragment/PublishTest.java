/*
 * Exercises the ways of publishing into a room. These are the event-release screen's text and
 * video pages and the notice screen's notice, activity, file, video and picture tabs. A standalone
 * image fragment and the video list adapter are also tested. setUp signs in and creates a room of
 * type 2, and folder seeds a room folder of a given kind, which the publish flows need before they
 * send. Each publishing test fills a form through Screen helpers, picks entry 1 in the folder
 * picker and taps publish. It then waits for the matching server collection (notices, activities
 * or shares) to hold the expected rows.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.Ffmpeg;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.view.photopicker.PhotoPickerActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.EventReleaseActivity;
import com.dradenex.TV.zx.adapter.GroupVideoListAdapter;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Publishing a notice, an activity, files, videos (a picked one compressed by ffmpeg) or pictures into a room folder. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private Application app;
    private AppServer server;
    private String me;
    private JSONObject room;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900018301", "123456", "管理员").getUserId();
        room = Screen.room(server, me, "城西分会", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a folder owned by the room (owner is "r" plus the room id) and created by the signed-in
     * user; kind is matched per test to what is published.
     */
    private JSONObject folder(String kind, String name) {
        return server.add("folders", Screen.obj("owner", "r" + room.getString("id"), "kind", kind, "folderName", name, "userId", me));
    }

    /**
     * Opens the notice screen on the room, with the room as its own parent and type 2, then idles
     * so its tabs are attached before a test looks them up.
     */
    private CreateGroupNoticeActivity createNotice() {
        Intent intent = new Intent(app, CreateGroupNoticeActivity.class).putExtra("roomId", room.getString("id"))
                .putExtra("parentId", room.getString("id")).putExtra("type", 2);
        CreateGroupNoticeActivity a = Robolectric.buildActivity(CreateGroupNoticeActivity.class, intent).setup().get();
        Screen.idle();
        return a;
    }

    /**
     * Waits until the tab fragment of the given class exists and has a view, then returns that
     * view, because the tabs may not exist right after the activity starts.
     */
    private <T extends Fragment> View page(CreateGroupNoticeActivity a, Class<T> type) {
        assertTrue(Screen.until(() -> Screen.fragment(a, type) != null && Screen.fragment(a, type).getView() != null));
        return Screen.fragment(a, type).getView();
    }

    /**
     * Shares whose type, read as a string, equals the given one, for example "2" for the videos.
     */
    private List<JSONObject> shares(String type) {
        return server.collection("shares").stream().filter(o -> type.equals(o.getString("type"))).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void eventReleaseNeedsAFolderThenPublishesTheTextNotice() {
        // Kind "4" is the folder the text notice is filed into, as checked below.
        JSONObject board = folder("4", "公告栏");
        Intent intent = new Intent(app, EventReleaseActivity.class).putExtra("roomId", room.getString("id"))
                .putExtra("parentId", room.getString("id"));
        EventReleaseActivity a = Robolectric.buildActivity(EventReleaseActivity.class, intent).setup().get();
        View one = Screen.fragment(a, EventReleaseOneFragment.class).getView();
        Screen.type(one, R.id.et_title, "停水通知");
        Screen.type(one, R.id.et_notice_content, "周五上午停水");
        // Toasts are reset so the check reads the one this tap shows: publishing with no folder
        // chosen is refused.
        ShadowToast.reset();
        Screen.click(one, R.id.btn_create_group);
        assertEquals("请选择文件夹", Screen.toast());

        Screen.click(one, R.id.selectFolder);
        // Picks entry 1 in the folder picker, as every test here does; with a folder chosen, the
        // same tap now publishes.
        Screen.pickFolder(a, 1);
        Screen.click(one, R.id.btn_create_group);
        assertTrue(Screen.until(() -> !server.collection("notices").isEmpty()));
        JSONObject notice = server.collection("notices").get(0);
        assertEquals("停水通知", notice.getString("title"));
        assertEquals("周五上午停水", notice.getString("text"));
        // The notice keeps the title, the text and the id of the chosen folder, and the screen
        // closes afterwards.
        assertEquals(board.getString("id"), notice.getString("folderId"));
        assertTrue(Screen.until(a::isFinishing));
    }

    @Test
    public void eventReleasePickedVideoIsCompressedUploadedAndPublished() throws Exception {
        folder("2", "视频");
        // a phone's MPEG-4 recording, which the compression turns into H.264
        File video = new File(app.getCacheDir(), "picked.mp4");
        // Builds a 1-second, 320×240, 25 fps test pattern with a sine tone, with the video encoded
        // as MPEG-4, into the cache file.
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=1", "-f", "lavfi", "-i", "sine=duration=1",
                "-c:v", "mpeg4", video.getPath());
        Intent intent = new Intent(app, EventReleaseActivity.class).putExtra("roomId", room.getString("id"))
                .putExtra("parentId", room.getString("id"));
        EventReleaseActivity a = Robolectric.buildActivity(EventReleaseActivity.class, intent).setup().get();
        // tvTwoType switches to the second page, which holds the upload slot.
        Screen.click(a.getWindow().getDecorView(), R.id.tvTwoType);
        View two = Screen.fragment(a, EventReleaseTwoFragment.class).getView();
        // the phone's gallery lists the video; picked in the fragment's picker, it is handed back as a video
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, video.getName());
        // The clip is copied into a new MediaStore video row so the picker finds it in the
        // gallery.
        try (OutputStream out = app.getContentResolver().openOutputStream(
                app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row))) {
            Files.copy(video.toPath(), out);
        }
        // Camera and storage permissions are granted so the picker is not held up by permission
        // requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen.click(two, R.id.cb_pic);
        Screen.click(two, R.id.ll_content);
        // The picker is built from the intent the fragment started, and a tap on grid position 1
        // picks the clip and closes the picker.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, Screen.started(a)).setup().get();
        ((GridView) picker.findViewById(R.id.picker_grid)).performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // the picked video is compressed, then uploaded, and takes the place of the upload slot
        assertTrue(Screen.until(() -> two.findViewById(R.id.fl_upload_file).getVisibility() == View.GONE));

        Screen.type(two, R.id.et_title, "年会视频");
        Screen.click(two, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        Screen.click(two, R.id.btn_create_group);
        // One share of type "2" is stored, and its url must resolve to stored bytes on the server.
        assertTrue(Screen.until(() -> shares("2").size() == 1));
        byte[] stored = server.file(shares("2").get(0).getString("url"));
        assertNotNull(stored);
        File copy = new File(app.getCacheDir(), "stored.mp4");
        Files.write(copy.toPath(), stored);
        // The stored file is probed: h264 video with aac audio, an mp4 container, and a length
        // within 0.2 s of the 1-second source.
        assertEquals("h264\naac", Ffmpeg.probe("stream=codec_name", copy.getPath()));
        assertTrue(Ffmpeg.probe("format=format_name", copy.getPath()).contains("mp4"));
        assertEquals(1.0, Double.parseDouble(Ffmpeg.probe("format=duration", copy.getPath())), 0.2);
    }

    @Test
    public void noticeTabPublishesTheTextIntoTheChosenFolder() {
        JSONObject board = folder("4", "公告栏");
        CreateGroupNoticeActivity a = createNotice();
        // The notice text is typed on this tab, which, like the event page, refuses to publish
        // before a folder is chosen.
        View tab = page(a, GroupNoticeImageFragment.class);
        Screen.type(tab, R.id.et_content, "本周六开放日");
        ShadowToast.reset();
        Screen.click(tab, R.id.btn_create_group);
        assertEquals("请选择文件夹", Screen.toast());
        Screen.click(tab, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        Screen.click(tab, R.id.btn_create_group);
        assertTrue(Screen.until(() -> !server.collection("notices").isEmpty()));
        assertEquals("本周六开放日", server.collection("notices").get(0).getString("text"));
        assertEquals(board.getString("id"), server.collection("notices").get(0).getString("folderId"));
        assertTrue(Screen.until(a::isFinishing));
    }

    @Test
    public void activityTabPublishesALinkActivityWithTheDefaultCover() {
        // Kind "5" holds activities; the published activity must be filed there.
        JSONObject past = folder("5", "本月活动");
        CreateGroupNoticeActivity a = createNotice();
        assertTrue(Screen.until(() -> Screen.fragment(a, GroupNoticeActivityOneFragment.class) != null));
        View form = Screen.fragment(a, GroupNoticeActivityOneFragment.class).getView();
        Screen.type(form, R.id.etTitle, "植树节");
        Screen.type(form, R.id.et_html, "https://example.org/tree");
        Screen.type(form, R.id.et_group_des, "公益");
        Screen.type(form, R.id.et_group_address, "城西公园");
        Screen.type(form, R.id.et_group_contactPhone, "13900018301");
        // Both times are set through the time picker.
        Screen.click(form, R.id.tvActivityStartTime);
        Screen.pickTime();
        Screen.click(form, R.id.tvActivityEndTime);
        Screen.pickTime();
        ShadowToast.reset();
        Screen.click(form, R.id.btn_create_group);
        // Without a cover the form is refused; the dialog's default-cover entry then supplies
        // AppConfig.DEFAULT_ACTIVE_COVER_URL as the cover.
        assertEquals("请上传活动封面图", Screen.toast());

        Screen.click(form, R.id.cover_thumbnail_add);
        assertTrue(Screen.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "官群默认封面"));
        Screen.click(form, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        ShadowToast.reset();
        Screen.click(form, R.id.btn_create_group);
        assertTrue(Screen.until(() -> !server.collection("activities").isEmpty()));
        JSONObject act = server.collection("activities").get(0);
        assertEquals("植树节", act.getString("title"));
        // The link is stored as webUrl and the cover as cover.
        assertEquals("https://example.org/tree", act.getString("webUrl"));
        assertEquals(AppConfig.DEFAULT_ACTIVE_COVER_URL, act.getString("cover"));
        assertEquals(past.getString("id"), act.getString("folderId"));
    }

    @Test
    public void activityTabSendsAChargedActivityWhenTheSwitchIsOnWithoutAPayee() {
        folder("5", "本月活动");
        CreateGroupNoticeActivity a = createNotice();
        assertTrue(Screen.until(() -> Screen.fragment(a, GroupNoticeActivityOneFragment.class) != null));
        View form = Screen.fragment(a, GroupNoticeActivityOneFragment.class).getView();
        Screen.type(form, R.id.etTitle, "读书会");
        Screen.type(form, R.id.et_html, "https://example.org/book");
        Screen.type(form, R.id.et_group_des, "读书");
        Screen.type(form, R.id.et_group_address, "图书馆");
        Screen.type(form, R.id.et_group_contactPhone, "13900018301");
        Screen.click(form, R.id.tvActivityStartTime);
        Screen.pickTime();
        Screen.click(form, R.id.tvActivityEndTime);
        Screen.pickTime();
        // msbDissolution turns charging on, and the amount typed is 5.
        Screen.click(form, R.id.msbDissolution);
        Screen.type(form, R.id.et_group_money, "5");
        Screen.click(form, R.id.cover_thumbnail_add);
        assertTrue(Screen.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "官群默认封面"));
        Screen.click(form, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        Screen.click(form, R.id.btn_create_group);
        assertTrue(Screen.until(() -> !server.collection("activities").isEmpty()));
        // charged, as the switch shows, though no payee was picked
        assertEquals("0", server.collection("activities").get(0).getString("charge"));
        // The typed amount is stored as the string "5".
        assertEquals("5", server.collection("activities").get(0).getString("money"));
    }

    @Test
    public void activityTabTwoAsksForTheAmountOfAChargedActivity() {
        CreateGroupNoticeActivity a = createNotice();
        // tv_two_type on the activity tab opens its second form.
        Screen.click(page(a, GroupNoticeActivityFragment.class), R.id.tv_two_type);
        View form = page(a, GroupNoticeActivityTwoFragment.class);
        Screen.type(form, R.id.ed_title, "读书会");
        Screen.type(form, R.id.et_group_notice_content, "一起读书");
        Screen.type(form, R.id.et_type, "读书");
        Screen.type(form, R.id.et_address, "图书馆");
        Screen.type(form, R.id.et_group_contactPhone, "13900018301");
        Screen.click(form, R.id.tv_activity_start_time);
        Screen.pickTime();
        Screen.click(form, R.id.tv_activity_end_time);
        Screen.pickTime();
        Screen.click(form, R.id.select_cover);
        assertTrue(Screen.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "官群默认封面"));
        // Charging is on but no amount is typed, so publishing is refused with a toast and no
        // activity is stored.
        Screen.click(form, R.id.msb_dissolution);
        ShadowToast.reset();
        Screen.click(form, R.id.btn_release);
        assertEquals("请输入金额", Screen.toast());
        assertTrue(server.collection("activities").isEmpty());
    }

    /** Ticks item rows of the saved-items folder view of a tab (its default folder). */
    private void pickSaved(View tab, int... rows) {
        // Ticks by tapping each row itself; for example pickSaved(tab, 0, 1) taps rows 0 and 1.
        tickSaved(tab, 0, rows);
    }

    /** The same, tapping the view tick inside each row (0: the row itself). */
    private void tickSaved(View tab, int tick, int... rows) {
        // Opens the tab's first saved-items folder, then for each row index waits until that row
        // of the item list is laid out. It taps the row itself when tick is 0, and the view with
        // id tick inside the row otherwise.
        RecyclerView folders = tab.findViewById(R.id.rl_list);
        assertTrue(Screen.until(() -> Screen.row(folders, 0) != null));
        Screen.row(folders, 0).performClick();
        RecyclerView items = tab.findViewById(R.id.contentRecycler);
        for (int r : rows) {
            assertTrue(Screen.until(() -> Screen.row(items, r) != null));
            View row = Screen.row(items, r);
            (tick == 0 ? row : row.findViewById(tick)).performClick();
        }
    }

    /** A saved item as the app saves it (folad: the name it is saved under). */
    private void saved(String type, String name) {
        // The url is the server's upload path plus name, and name also fills fileName, msg and
        // folad.
        server.add("collections", Screen.obj("userId", me, "type", type, "url", server.baseUrl() + "upload/" + name,
                "fileName", name, "msg", name, "folad", name));
    }

    @Test
    public void filesTabSharesTwoSavedFilesAsTwoFiles() {
        saved("3", "章程.pdf");
        saved("3", "名单.xls");
        JSONObject docs = folder("1", "资料");
        CreateGroupNoticeActivity a = createNotice();
        View tab = page(a, GroupNoticeFileFragment.class);
        // Both saved files are ticked.
        pickSaved(tab, 0, 1);
        Screen.click(tab, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        Screen.click(tab, R.id.btn_create_group);
        assertTrue(Screen.until(() -> !shares("1").isEmpty()));
        // The condition never holds, so this call only lets its wait run out, which gives any
        // extra share time to arrive before the count is checked.
        Screen.until(() -> false);
        // one shared file per picked file (not 1 + 2), each under its own name
        assertEquals(2, shares("1").size());
        assertEquals(docs.getString("id"), shares("1").get(0).getString("folderId"));
        // Sorting makes the check independent of the order in which the shares were stored.
        assertEquals(java.util.Arrays.asList("名单.xls", "章程.pdf"),
                shares("1").stream().map(o -> o.getString("fileName")).sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void videosTabSharesASavedVideo() {
        saved("2", "年会.mp4");
        folder("2", "视频");
        CreateGroupNoticeActivity a = createNotice();
        View tab = page(a, GroupNoticeVideoTwoFragment.class);
        pickSaved(tab, 0);
        Screen.click(tab, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        Screen.click(tab, R.id.btn_create_group);
        assertTrue(Screen.until(() -> shares("2").size() == 1));
        // A saved video is shared under its existing url.
        assertEquals(server.baseUrl() + "upload/年会.mp4", shares("2").get(0).getString("url"));
    }

    @Test
    public void phonePictureUploadClosesTheProgress() throws Exception {
        // a picture in the phone's gallery
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "合影.jpg");
        try (OutputStream out = app.getContentResolver().openOutputStream(
                app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
            // Writing through the inserted row's URI gives the gallery entry 2048 bytes of
            // content.
            out.write(new byte[2048]);
        }
        // A plain AppCompatActivity hosts the fragment, which is added into android.R.id.content.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ImageFragment f = new ImageFragment(room.getString("id"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // tv_file opens a popup; checking its phone-file radio button fills the grid from the
        // gallery.
        Screen.click(f.getView(), R.id.tv_file);
        ((android.widget.RadioButton) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rb_phone_file)).setChecked(true);
        RecyclerView grid = f.getView().findViewById(R.id.rl_content_two);
        assertTrue(Screen.until(() -> Screen.row(grid, 0) != null));
        Screen.row(grid, 0).performClick();
        Screen.click(f.getView(), R.id.btn_create_group);
        // The progress dialog is shown at the tap and must close once the upload ends.
        assertTrue(DialogHelper.isShowing());
        assertTrue(Screen.until(() -> !DialogHelper.isShowing()));
    }

    @Test
    public void pictureTabSurvivesARotation() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // recreate builds a new activity and restores its fragments, and the new view must still
        // carry tv_file.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ImageFragment(room.getString("id"))).commitNow();
        Screen.idle();
        c.recreate();
        Screen.idle();
        assertNotNull(c.get().findViewById(R.id.tv_file));
    }

    @Test
    public void videoRowReboundToAnotherVideoKeepsItsOwnLength() throws Exception {
        String first = server.baseUrl() + "res/年会.mp4";
        // Only the first URL gets a duration (65000 ms); the second has none, so its length cannot
        // be read.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(first, new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        GroupNoticeSyn a = new GroupNoticeSyn();
        a.setUrl(first);
        GroupNoticeSyn b = new GroupNoticeSyn();
        b.setUrl(server.baseUrl() + "res/团建.mp4"); // its length cannot be read
        List<GroupNoticeSyn> rows = new ArrayList<>(Collections.singletonList(a));
        // The adapter is built over a one-row list, and the same holder is bound twice.
        GroupVideoListAdapter.VideoListAdapter adapter = new GroupVideoListAdapter.VideoListAdapter(0, rows, 0, null);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        Screen.idle();
        adapter.onBindViewHolder(holder, 0);
        // the first video's length is read; the row is scrolled to the second before it is shown
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        rows.set(0, b);
        adapter.onBindViewHolder(holder, 0);
        Screen.pause();
        // After the pause the size text must stay empty, so the first video's late result does not
        // show on the row now bound to the second.
        assertEquals("", ((TextView) holder.getView(R.id.tv_size)).getText().toString());
    }

    @Test
    public void picturesTabSharesSavedPicturesIntoTheAlbum() {
        // One saved picture of type "1", shared by its url.
        server.add("collections", Screen.obj("userId", me, "type", "1", "url", server.baseUrl() + "res/合影.jpg"));
        JSONObject album = folder("3", "活动相册");
        CreateGroupNoticeActivity a = createNotice();
        View tab = page(a, GroupNoticeImageTwoFragment.class);
        // Pictures are ticked through their cb_select box instead of the row.
        tickSaved(tab, R.id.cb_select, 0);
        Screen.click(tab, R.id.selectFolder);
        Screen.pickFolder(a, 1);
        Screen.pause();
        Screen.click(tab, R.id.btn_create_group);
        assertTrue(Screen.until(() -> shares("3").size() == 1));
        // The share of type "3" lands in the album folder.
        assertEquals(album.getString("id"), shares("3").get(0).getString("folderId"));
    }
}
