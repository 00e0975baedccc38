/*
 * Robolectric tests for a room's resource tabs (notices, activities, files, videos, album). Each
 * tab fragment is hosted in ContainerActivity through Screen.container with roomId, role 1 and
 * isWg false. setUp signs in an owner and creates a type-2 room, and item() seeds that room's
 * records into AppServer collections before a tab opens, so the tab's first load shows them. The
 * tests work the folder pane (rl_list), the items of an opened folder (contentRecycler), popup
 * menus read by reflection from the fields mPpWindow and albumOperatePpWindow, and dialogs found
 * through ShadowDialog. They then check both the on-screen texts and the server collections,
 * awaiting each server effect with Screen.until.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.zx.view.GroupFolderView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

/** A room's resource tabs (notices, activities, files, videos, album) in folders. */
@RunWith(RobolectricTestRunner.class)
public class RoomResourcesTest {
    private Application app;
    private AppServer server;
    private String me;
    private JSONObject room;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900018101", "123456", "群主").getUserId();
        room = Screen.room(server, me, "读书会官方群", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ContainerActivity open(Class<? extends Fragment> tab) {
        Bundle args = new Bundle();
        args.putString("roomId", room.getString("id"));
        // Role 1 matches the membership role Screen.room gives the owner.
        args.putInt("role", 1);
        args.putBoolean("isWg", false);
        return Screen.container(tab, args);
    }

    private JSONObject item(String coll, Object... kv) {
        // Every seeded record carries this room's id and jid and the owner's userId. The caller's
        // key/value pairs are merged afterwards with putAll, so they override these keys. The
        // value returned is whatever server.add returns for the stored record.
        JSONObject o = Screen.obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", me);
        o.putAll(Screen.obj(kv));
        return server.add(coll, o);
    }

    private Dialog folderNameDialog(ContainerActivity a, String name) {
        // Tapping add_file opens the new-folder dialog; the name is typed and right_tv confirms
        // it.
        a.findViewById(R.id.add_file).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.folder_name_et)).setText(name);
        d.findViewById(R.id.right_tv).performClick();
        Screen.idle();
        return d;
    }

    @Test
    public void noticesTabShowsFoldersAndCreatesOne() {
        item("notices", "title", "周六读书会", "text", "下午两点在图书馆");
        ContainerActivity a = open(GroupNoticeFragmentV2.class);
        // Waits for the count text of the one seeded notice, which shows that the folder pane has
        // loaded.
        assertTrue(Screen.until(() -> Screen.shows(a.findViewById(R.id.content), "1条")));

        ShadowToast.reset();
        // An empty name is refused with a toast before any request, so no folder is created.
        folderNameDialog(a, "");
        assertEquals("请输入文件夹名字", Screen.toast());
        assertTrue(server.collection("folders").isEmpty());

        folderNameDialog(a, "活动通知");
        assertTrue(Screen.until(() -> Screen.shows(a.findViewById(R.id.content), "活动通知")));
        JSONObject folder = server.collection("folders").get(0);
        assertEquals("活动通知", folder.getString("folderName"));
        // Folders are owned by "r" followed by the room id; "4" is the kind this tab writes.
        assertEquals("r" + room.getString("id"), folder.getString("owner"));
        assertEquals("4", folder.getString("kind"));
    }

    /** Long-presses folder cell i of the top pane and returns its menu. */
    private android.view.View folderMenu(ContainerActivity a, int i) {
        RecyclerView rl = a.findViewById(R.id.rl_list);
        assertTrue(Screen.until(() -> Screen.row(rl, i) != null));
        Screen.row(rl, i).performLongClick();
        // The folder menu is a PopupWindow kept by the GroupFolderView, not by the tab fragment.
        return Screen.popup(a.findViewById(R.id.groupFolder), "mPpWindow");
    }

    /** Opens folder cell i and long-presses item row j in it; returns the item menu of the tab fragment. */
    private android.view.View itemMenu(ContainerActivity a, Fragment tab, int i, int j) {
        RecyclerView rl = a.findViewById(R.id.rl_list);
        assertTrue(Screen.until(() -> Screen.row(rl, i) != null));
        Screen.row(rl, i).performClick();
        RecyclerView items = a.findViewById(R.id.contentRecycler);
        assertTrue(Screen.until(() -> Screen.row(items, j) != null));
        Screen.row(items, j).performLongClick();
        // The item menu, unlike the folder menu, is held by the tab fragment itself.
        return Screen.popup(tab, "albumOperatePpWindow");
    }

    @Test
    public void activitiesTabDeletesAFolderButNotTheDefaultOne() {
        item("activities", "title", "春季徒步", "charge", "1", "address", "西湖");
        // A user folder of kind "5" is seeded; it appears as row 1, after the default folder at
        // row 0.
        server.add("folders", Screen.obj("owner", "r" + room.getString("id"), "kind", "5", "folderName", "往期活动", "userId", me));
        ContainerActivity a = open(FreeActiveListFragmentV2.class);
        assertTrue(Screen.until(() -> Screen.shows(a.findViewById(R.id.content), "往期活动")));

        ShadowToast.reset();
        // Row 0 is the system default folder: its delete is confirmed but refused with a toast,
        // and the seeded folder stays.
        folderMenu(a, 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals("系统创建默认文件夹不能删除", Screen.toast());

        folderMenu(a, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(Screen.until(() -> server.collection("folders").isEmpty()));
        assertTrue(Screen.until(() -> !Screen.shows(a.findViewById(R.id.content), "往期活动")));
        // Deleting a folder leaves the activity it listed on the server.
        assertEquals(1, server.collection("activities").size());
    }

    @Test
    public void filesTabListsAFileAndDeletesIt() {
        // A type "1" share is a file; its resource holds the original name, the url and the size.
        item("shares", "type", "1", "fileName", "会议纪要.pdf", "url", server.baseUrl() + "upload/a.pdf", "title", "三月会议",
                "resource", Screen.obj("oFileName", "会议纪要.pdf", "url", server.baseUrl() + "upload/a.pdf", "size", 2048));
        GroupFileListFragmentV2 tab = null;
        ContainerActivity a = open(GroupFileListFragmentV2.class);
        tab = Screen.fragment(a, GroupFileListFragmentV2.class);
        // itemMenu opens folder 0 and long-presses item 0, leaving the item rows shown for the
        // text checks below.
        android.view.View menu = itemMenu(a, tab, 0, 0);
        assertTrue(Screen.shows(a.findViewById(R.id.contentRecycler), "会议纪要.pdf"));
        // made now, so dated today (the row takes the server's seconds)
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(Screen.shows(a.findViewById(R.id.contentRecycler), today));
        menu.findViewById(R.id.tv_delete).performClick();
        // No confirm dialog sits in front of this delete; the menu tap alone removes the share.
        assertTrue(Screen.until(() -> server.collection("shares").isEmpty()));
    }

    @Test
    public void videosTabSavesAVideoAsAVideoCollection() {
        // A type "2" share is a video.
        item("shares", "type", "2", "title", "活动回放", "url", server.baseUrl() + "upload/v.mp4",
                "resource", Screen.obj("oFileName", "v.mp4", "url", server.baseUrl() + "upload/v.mp4", "size", 4096));
        ContainerActivity a = open(GroupVideoListFragmentV2.class);
        GroupVideoListFragmentV2 tab = Screen.fragment(a, GroupVideoListFragmentV2.class);
        itemMenu(a, tab, 0, 0).findViewById(R.id.tv_save).performClick();
        assertTrue(Screen.until(() -> !server.collection("collections").isEmpty()));
        JSONObject saved = server.collection("collections").get(0);
        // saved as a video (type 2), not as a notice (5)
        assertEquals("2", saved.getString("type"));
        assertEquals(server.baseUrl() + "upload/v.mp4", saved.getString("url"));
    }

    @Test
    public void videosTabRowReboundToACachedVideoShowsThatVideosFrame() throws Exception {
        String first = server.baseUrl() + "upload/first.mp4", second = server.baseUrl() + "upload/second.mp4";
        item("shares", "type", "2", "title", "开幕", "url", first, "resource", Screen.obj("oFileName", "first.mp4", "url", first, "size", 4096));
        // Two videos are seeded; the adapter may list them in either order.
        item("shares", "type", "2", "title", "闭幕", "url", second, "resource", Screen.obj("oFileName", "second.mp4", "url", second, "size", 4096));
        // the frame that getFrameAtTime() reads; only the second video has one when the tab opens
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(second, new HashMap<>()), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ContainerActivity a = open(GroupVideoListFragmentV2.class);
        RecyclerView rl = a.findViewById(R.id.rl_list);
        assertTrue(Screen.until(() -> Screen.row(rl, 0) != null));
        Screen.row(rl, 0).performClick();
        RecyclerView items = a.findViewById(R.id.contentRecycler);
        // Waiting for the second video's bitmap in the memory cache shows that the thumbnail load
        // for the opened folder has run.
        assertTrue(Screen.until(() -> MyApplication.getInstance().getBitmapFromMemCache(second) != null));
        BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder> adapter =
                (BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>) items.getAdapter();
        // Finds which adapter position holds the first video, because the list order is not fixed
        // here.
        int firstAt = first.equals(adapter.getData().get(0).getUrl()) ? 0 : 1;
        BaseViewHolder row = (BaseViewHolder) items.findViewHolderForAdapterPosition(firstAt);

        // the row binds the first video (its frame now readable, still to be taken), then is recycled for the second
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(first, new HashMap<>()), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565));
        // Binding the first video and at once rebinding the same holder to the second leaves a
        // thumbnail task for the first queued after the row already shows the second.
        adapter.bindViewHolder(row, firstAt);
        adapter.bindViewHolder(row, 1 - firstAt);
        // the thumbnails' one background thread runs a task queued now after the first video's frame is taken
        java.lang.reflect.Field thumbs = AvatarHelper.class.getDeclaredField("sThumbExecutor");
        thumbs.setAccessible(true);
        ((java.util.concurrent.ExecutorService) thumbs.get(null)).submit(() -> { }).get(8, java.util.concurrent.TimeUnit.SECONDS);
        // Runs any result the background task posted back to the main thread.
        Screen.idle();
        ImageView thumb = row.itemView.findViewById(R.id.iv_content);
        // The row must still show the exact cached bitmap of the second video, not the late frame
        // taken for the first.
        assertSame(MyApplication.getInstance().getBitmapFromMemCache(second), ((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }

    @Test
    public void albumTabHeldPictureShowsItsMenuWithoutOpeningThePreview() {
        // A type "3" share is a picture.
        item("shares", "type", "3", "url", server.baseUrl() + "upload/p.jpg");
        ContainerActivity a = open(GroupAlbmuIndexFragmentV2.class);
        GroupAlbmuIndexFragmentV2 tab = Screen.fragment(a, GroupAlbmuIndexFragmentV2.class);
        RecyclerView rl = a.findViewById(R.id.rl_list);
        assertTrue(Screen.until(() -> Screen.row(rl, 0) != null));
        Screen.row(rl, 0).performClick();
        RecyclerView items = a.findViewById(R.id.contentRecycler);
        assertTrue(Screen.until(() -> Screen.row(items, 0) != null));
        // a finger held on the picture, then lifted
        android.view.View cell = Screen.row(items, 0);
        long t = android.os.SystemClock.uptimeMillis();
        // The down event is sent alone, and the looper is advanced by one second so the long-press
        // timeout fires while the finger is still down.
        cell.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        t = android.os.SystemClock.uptimeMillis();
        // The up event closes the gesture; a plain tap would instead start the preview.
        cell.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Screen.idle();
        assertNotNull(Screen.popup(tab, "albumOperatePpWindow"));
        // No activity was started, so the hold did not also open the preview.
        assertNull(Screen.started(a));
    }

    @Test
    public void albumTabRenamesAFolder() {
        item("shares", "type", "3", "url", server.baseUrl() + "upload/p.jpg");
        // The folder object returned by add is polled later, so the rename must change this stored
        // record in place.
        JSONObject folder = server.add("folders", Screen.obj("owner", "r" + room.getString("id"), "kind", "3", "folderName", "风景", "userId", me));
        ContainerActivity a = open(GroupAlbmuIndexFragmentV2.class);
        assertTrue(Screen.until(() -> Screen.shows(a.findViewById(R.id.content), "风景")));
        // Row 1 is the seeded 风景 folder; row 0 holds the pictures seeded by item().
        folderMenu(a, 1).findViewById(R.id.tv_update).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.folder_name_et)).setText("旅行照片");
        d.findViewById(R.id.right_tv).performClick();
        assertTrue(Screen.until(() -> "旅行照片".equals(folder.getString("folderName"))));
        assertTrue(Screen.until(() -> Screen.shows(a.findViewById(R.id.content), "旅行照片")));
    }
}
