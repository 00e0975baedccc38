/*
 * Tests two screens against AppServer with a signed-in user. SelectFileNewWayActivity lists the
 * user's saved files under a folder row and lets exactly one be picked and returned.
 * SportsCompilation2Activity shows saved pictures in a grid whose long-press popup forwards or
 * deletes one. saved writes collection entries straight into the server; layout gives the whole
 * window a fixed 1080x1920 size so lists create their rows; listOf finds the file list by its item
 * count.
 */
package com.dradenex.TV.zx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick one saved file to attach; a shared picture album (preview, forward, delete). */
@RunWith(RobolectricTestRunner.class)
public class AttachTest {
    private Application app;
    private AppServer server;
    /**
     * Every entry written by saved is owned by this user's id, so the screens see them as the
     * user's own.
     */
    private User me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900001921", "123456", "收藏家");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the stored object as server.add gives it back; its "id" becomes the picture's emoji
     * id in the album test.
     */
    private JSONObject saved(String type, String url, String fileName) {
        JSONObject c = new JSONObject();
        c.put("userId", me.getUserId());
        c.put("type", type);
        c.put("url", url);
        c.put("fileName", fileName);
        return server.add("collections", c);
    }

    private static void layout(View v) {
        // Robolectric does not lay out these views by itself, so without an explicit measure and
        // layout RecyclerView binds no rows and findViewHolderForAdapterPosition returns null.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The first shown RecyclerView under v holding exactly n items. */
    private static RecyclerView listOf(View v, int n) {
        // Hidden subtrees are skipped, so a list with the same item count inside a collapsed
        // section is never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // A RecyclerView without an adapter is not a match and is searched like any other view.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() == n) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = listOf(((android.view.ViewGroup) v).getChildAt(i), n);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void picksOneSavedFileAndReturnsIt() {
        // Both entries use type "3", the type this picker lists, and point at download URLs on the
        // server.
        saved("3", server.baseUrl() + "download/1/报价单.pdf", "报价单.pdf");
        saved("3", server.baseUrl() + "download/2/合同.docx", "合同.docx");
        SelectFileNewWayActivity pick = Robolectric.buildActivity(SelectFileNewWayActivity.class,
                new Intent(app, SelectFileNewWayActivity.class).putExtra("roomId", "1")).setup().get();
        assertEquals("保存中的文件", Screen.text(pick, R.id.tv_file));
        // The confirm button stays disabled until a file is chosen.
        assertFalse(pick.findViewById(R.id.btn_create_group).isEnabled());
        View folder = pick.findViewById(R.id.groupFolder);
        // The folder row comes from a server reply, so each poll lays the window out again until
        // the row exists.
        Screen.until(() -> {
            layout(pick.getWindow().getDecorView());
            return Screen.withText(folder, "默认文件夹") != null;
        });
        // Tapping the folder row expands it to show its files.
        Screen.tapRow(Screen.withText(folder, "默认文件夹"));
        layout(pick.getWindow().getDecorView());
        // The expanded folder's list is the visible one holding both files.
        RecyclerView files = listOf(folder, 2);
        // The window is laid out again before each lookup by position so the view holders match
        // the current data.
        layout(pick.getWindow().getDecorView());
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(pick.findViewById(R.id.btn_create_group).isEnabled());
        // The toast record is cleared so Screen.toast reads only the one raised by the next click.
        ShadowToast.reset();
        layout(pick.getWindow().getDecorView());
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A second pick is refused with the one-file limit toast, and the first pick stays chosen.
        assertEquals("最多选择1个文件", Screen.toast());

        pick.findViewById(R.id.btn_create_group).performClick();
        assertTrue(pick.isFinishing());
        ArrayList<String> chosen = shadowOf(pick).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(1, chosen.size());
        // Position 0 was clicked and holds 合同.docx although it was saved second, so the list shows
        // the later-saved entry first.
        assertTrue(chosen.get(0).endsWith("合同.docx"));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
    }

    @Test
    public void albumForwardsAndDeletesAPicture() {
        List<CollectionEvery.FolderInfo.GrounpShareListBean> pictures = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            CollectionEvery.FolderInfo.GrounpShareListBean p = new CollectionEvery.FolderInfo.GrounpShareListBean();
            p.setUrl(server.baseUrl() + "res/" + name);
            // The emoji id is the collection entry's server id, which lets the delete action
            // remove the matching entry on the server.
            p.setEmojiId(saved("1", p.getUrl(), name).getString("id"));
            pictures.add(p);
        }
        // A plain host Activity calls the static launcher; the started Intent is then used to
        // build the album, so the test receives exactly the extras the launcher sets.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SportsCompilation2Activity.gotoSportsCompilationActivity(host, "运动合辑", pictures);
        SportsCompilation2Activity album = Robolectric.buildActivity(SportsCompilation2Activity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("运动合辑", Screen.text(album, R.id.tv_title_center));
        GridView grid = album.findViewById(R.id.gv_pictures);
        layout(album.getWindow().getDecorView());
        assertEquals(2, grid.getCount());

        // The long-click listener is called directly with position 1; the popup it shows is then
        // taken from the application's shadow.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_chat_relay_tv).performClick();
        Intent forward = Screen.started(album, SelectForwadActivity.class);
        InstantMessage sent = (InstantMessage) forward.getSerializableExtra("instantMessage");
        assertEquals(5, sent.getType());
        // The forwarded message carries the second picture's URL as its file path.
        assertEquals(pictures.get(1).getUrl(), sent.getFilePath());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowToast.reset();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_chat_del_tv).performClick();
        // Delete succeeds with a toast, removes the picture from the grid, and removes one of the
        // two server entries.
        assertEquals("删除成功", Screen.toast());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, server.collection("collections").size());
    }
}
