/*
 * Tests the video category and forum board drag screens, plus two simple screens, in Robolectric
 * against a local AppServer. The test object registers on the default EventBus for the four pick
 * and change events and keeps each one in events in arrival order, so asserts can read what a
 * screen posted. Order tests enter edit mode and confirm, then read the ids the server stored
 * under orders. Pick tests tap a grid cell and check the posted event and that the screen
 * finishes. drag feeds raw touch events with looper idling, so the grid sees a long press followed
 * by a move.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.RecommendVideoTypeBean;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.call.AlterBBSSelectEvent;
import com.dradenex.TV.call.AlterBBSTypeEvent;
import com.dradenex.TV.call.AlterVideoTypeEvent;
import com.dradenex.TV.call.RecommendChooieTypeEvent;
import com.dradenex.TV.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Category order (saved as shown after a drag) and pick, the report placeholder and pure video screens. */
@RunWith(RobolectricTestRunner.class)
public class TrillScreensTest {
    private Application app;
    private AppServer server;
    /**
     * Filled by the subscribers below in post order; tests clear it between phases so index 0 is
     * the newest screen's event.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        server.signIn(app, "13900001402", "123456", "分类达人");
        // Registration needs the @Subscribe methods below. Unregistering in tearDown keeps this
        // test object from receiving events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(RecommendChooieTypeEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(AlterVideoTypeEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(AlterBBSTypeEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(AlterBBSSelectEvent e) {
        events.add(e);
    }

    /**
     * Texts of the grid's attached children in child order, which is the order shown; only cells
     * that have views are read.
     */
    private static List<String> gridTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(Screen.texts(rv.getChildAt(i)));
        return out;
    }

    private Intent videoTypes() {
        // Four types with t_id 1 to 4; the screen hides the first, so the grid shows three.
        ArrayList<RecommendVideoTypeBean> types = new ArrayList<>(JSON.parseArray(
                "[{t_id:1,name:'推荐'},{t_id:2,name:'生活'},{t_id:3,name:'美食'},{t_id:4,name:'旅行'}]", RecommendVideoTypeBean.class));
        return new Intent(app, DragVideoTypeActivity.class).putExtra("TypeData", types);
    }

    @Test
    public void videoCategoriesAreSavedInOrderAndATapPicksOne() {
        DragVideoTypeActivity screen = Robolectric.buildActivity(DragVideoTypeActivity.class, videoTypes()).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rcv_img);
        // the first category is held apart (never shown, always sent first)
        assertEquals(List.of("生活", "美食", "旅行"), gridTexts(grid));

        // Edit mode reveals the confirm button; confirming without a drag saves the order
        // unchanged.
        Screen.click(screen.findViewById(R.id.ll_edit_the_order));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_confirm).getVisibility());
        Screen.click(screen.findViewById(R.id.ll_confirm));
        assertTrue(Screen.until(screen::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = server.collection("orders").get(0);
        assertEquals("videoTypes", saved.getString("kind"));
        // The hidden first type is still sent first: 1, then 2,3,4 as shown, gives "1,2,3,4".
        assertEquals("1,2,3,4", saved.getString("ids"));
        assertTrue(events.get(0) instanceof AlterVideoTypeEvent);

        // outside edit mode a tap picks the category (counted from the first shown one)
        events.clear();
        DragVideoTypeActivity again = Robolectric.buildActivity(DragVideoTypeActivity.class, videoTypes()).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.rcv_img);
        // Waits for three cells, since the fresh screen's grid may not have its children yet.
        assertTrue(Screen.until(() -> grid2.getChildCount() == 3));
        // The third visible cell gives value 2, counted from 生活, not 3 counted from the hidden 推荐.
        Screen.tap(grid2.getChildAt(2));
        assertEquals(2, ((RecommendChooieTypeEvent) events.get(0)).getValue());
        assertTrue(again.isFinishing());
    }

    @Test
    public void forumBoardPickFromTheServerListAndSelectionWithPinnedBoards() {
        // from the publish screen: boards come from the server, "资讯" pinned first, the others follow
        Intent pick = new Intent(app, DragBBSTypeActivity.class).putExtra("isSelSort", true);
        // isSelSort with no TypeData makes the screen load its boards from the server and hide the
        // edit button.
        DragBBSTypeActivity screen = Robolectric.buildActivity(DragBBSTypeActivity.class, pick).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rcv_img);
        assertTrue(Screen.until(() -> grid.getAdapter() != null && grid.getChildCount() == 3));
        assertEquals(List.of("资讯", "商机", "生活"), gridTexts(grid));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_edit_the_order).getVisibility());
        // The second cell is 商机; the pick posts AlterBBSTypeEvent carrying that board and closes
        // the screen.
        Screen.tap(grid.getChildAt(1));
        BBSBar picked = ((AlterBBSTypeEvent) events.get(0)).getBBSBar();
        assertEquals("商机", picked.getName());
        assertTrue(screen.isFinishing());

        // from the forum tabs: "全部" and "资讯" are pinned at the front, "推荐" is never shown
        events.clear();
        // 推荐 at t_id 0 is dropped from the grid, and 全部 and 资讯 stay pinned in front.
        ArrayList<BBSBar> bars = new ArrayList<>(JSON.parseArray("[{t_id:'0',name:'推荐',typeName:'推荐'},"
                + "{t_id:'1',name:'全部',typeName:'全部'},{t_id:'2',name:'资讯',typeName:'资讯'},"
                + "{t_id:'3',name:'商机',typeName:'商机'},{t_id:'4',name:'生活',typeName:'生活'}]", BBSBar.class));
        Intent tabs = new Intent(app, DragBBSTypeActivity.class).putExtra("TypeData", bars);
        DragBBSTypeActivity sel = Robolectric.buildActivity(DragBBSTypeActivity.class, tabs).setup().get();
        RecyclerView grid2 = sel.findViewById(R.id.rcv_img);
        assertEquals(List.of("全部", "资讯", "商机", "生活"), gridTexts(grid2));
        // The fourth cell is 生活; the select event carries that board.
        Screen.tap(grid2.getChildAt(3));
        assertEquals("生活", ((AlterBBSSelectEvent) events.get(0)).getmBBSBar().getName());
    }

    @Test
    public void forumOrderSavedAfterADragIsTheOrderShown() {
        ArrayList<BBSBar> bars = new ArrayList<>(JSON.parseArray("[{t_id:'0',name:'推荐',typeName:'推荐'},"
                + "{t_id:'1',name:'全部',typeName:'全部'},{t_id:'2',name:'资讯',typeName:'资讯'},"
                + "{t_id:'3',name:'商机',typeName:'商机'},{t_id:'4',name:'生活',typeName:'生活'}]", BBSBar.class));
        DragBBSTypeActivity screen = Robolectric.buildActivity(DragBBSTypeActivity.class,
                new Intent(app, DragBBSTypeActivity.class).putExtra("TypeData", bars)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rcv_img);
        // A drag only reorders in edit mode, so edit mode is entered first.
        Screen.click(screen.findViewById(R.id.ll_edit_the_order));
        // a long press on 生活, then the finger moves it onto 商机
        drag(grid.getChildAt(3), grid.getChildAt(2));
        assertEquals(List.of("全部", "资讯", "生活", "商机"), gridTexts(grid));
        Screen.click(screen.findViewById(R.id.ll_confirm));
        // "0,1,2" keeps the hidden 推荐 and the pinned boards first; "4,3" is 生活 then 商机, as
        // dragged.
        assertTrue(Screen.until(screen::isFinishing));
        // the hidden t_id 0 first, then the categories as shown
        assertEquals("0,1,2,4,3", server.collection("orders").get(0).getString("ids"));
    }

    /** A finger on from: held for a long press, then moved in steps onto to and lifted. */
    private static void drag(View from, View to) {
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        // The finger starts at the centre of from.
        float x = a[0] + from.getWidth() / 2f, y = a[1] + from.getHeight() / 2f;
        // The end point lies a quarter width into to rather than at its centre. For example, from
        // at x 360 and to at x 180, both 180 wide, start at 450 with dx = 180 - 360 - 45 = -225,
        // ending at 225. dy is zero for cells in one row.
        float dx = b[0] - a[0] - from.getWidth() / 4f, dy = b[1] - a[1];
        View root = from.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for a full second outlasts the long-press timeout, so the grid treats the
        // finger as a long press before it moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves 20 ms apart, each a tenth of the offset, so the move is seen step by step
        // rather than as one jump.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Idles after the lift so the drop and any reorder finish before the caller reads the
        // grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void videoReportPlaceholderShowsItsTitleAndBackCloses() {
        // Built without an intent; the title is searched in the whole window's texts.
        NewVideoReportActivity screen = Robolectric.buildActivity(NewVideoReportActivity.class).setup().get();
        assertTrue(Screen.texts(screen.getWindow().getDecorView()).contains("视频举报"));
        Screen.click(screen.findViewById(R.id.back_btn));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pureVideoScreenOpens() {
        PureVideoActivity screen = Robolectric.buildActivity(PureVideoActivity.class).setup().get();
        // Only checks that the screen opens and does not finish.
        assertTrue(!screen.isFinishing() && screen.findViewById(android.R.id.content) != null);
    }
}
