/*
 * Drives the app's dialogs and popup windows inside a Robolectric host activity and, where they
 * fetch data, against an in-process AppServer. Each test checks that a dialog shows what it was
 * given and hands the user's choice back through its listener. setUp starts the server, registers
 * bob and signs in me, so every test begins with a signed-in user and a second known user;
 * tearDown stops the server. Most listeners append to the shared got list, so assertions read the
 * reported choices in the order they fired.
 */
package com.dradenex.TV.zx.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.ui.message.multi.GroupManager;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.CardLongPressPopWindow;
import com.dradenex.TV.view.CardSwitchPopupWindow;
import com.dradenex.TV.view.CartoonBottomDialog;
import com.dradenex.TV.view.CartoonPicSelectPopWindow;
import com.dradenex.TV.view.ChatPhoneCallDialog;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.view.InviteDialog;
import com.dradenex.TV.view.NewReportDialog;
import com.dradenex.TV.view.RemindDialog;
import com.dradenex.TV.view.SelectForawdPopupWindow;
import com.dradenex.TV.view.TrillCommentInputDialog;
import com.dradenex.TV.view.VieoLongClickPop;
import com.dradenex.TV.zx.bean.GroupCommunity;
import com.dradenex.TV.zx.bean.GroupSubclassList;
import com.dradenex.TV.zx.dialog.CommunityTypeTwoDialog;
import com.dradenex.TV.zx.dialog.CreateOfficalResultDialog;
import com.dradenex.TV.zx.dialog.CrowdSettingDialog;
import com.dradenex.TV.zx.dialog.CrowdTimeDialog;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.dialog.GroupeRceptionDialog;
import com.dradenex.TV.zx.dialog.OfficialAllPopupWindow;
import com.dradenex.TV.zx.dialog.SelectCardTypePopupWindow;
import com.dradenex.TV.zx.dialog.SelectNoticeTypePopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The zx dialogs and the view dialogs and popups. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;
    /**
     * Receives whatever the listeners report, in firing order. JUnit builds a fresh instance for
     * each test, so the list starts empty every time.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must come before registerUser and signIn, which both go through this server.
        server = AppServer.startFor(app);
        // bob is only registered, never signed in, so the app's session stays with me. His id
        // serves as the other party in rooms, events and friends.
        bob = server.registerUser("13900020402", "123456", "小明").getString("userId");
        // Signed in last, so the session the dialogs use belongs to me.
        me = server.signIn(app, "13900020401", "123456", "小红").getUserId();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so it does not outlive the test.
        server.stop();
    }

    /**
     * A bare AppCompatActivity taken through create, start and resume by setup(), giving each
     * dialog a live window and theme. Each call builds a new one.
     */
    private AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Measures and lays out the RecyclerView before asking for a holder, because an unlaid-out
     * RecyclerView binds no rows and findViewHolderForAdapterPosition would return null. The
     * 4000-pixel height lets rows well below the first screen be bound too.
     */
    private static View row(RecyclerView rv, int p) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    @Test
    public void categoryPickerListsSubclassesOfTheChosenCategory() {
        // the server's own categories: 兴趣 (运动 11, 读书 12) and 地区 (同城 21)
        CommunityTypeTwoDialog dialog = new CommunityTypeTwoDialog(host());
        // Category first, then subclass, so got.get(0) is read as a GroupCommunity and got.get(1)
        // as a GroupSubclassList.
        dialog.setSomething((c, s) -> { got.add(c); got.add(s); });
        dialog.show();
        RecyclerView left = dialog.findViewById(R.id.rv_content);
        RecyclerView right = dialog.findViewById(R.id.rv_sort);
        // The two categories arrive from the server, so the count is polled rather than read at
        // once.
        assertTrue(Screen.until(() -> left.getAdapter().getItemCount() == 2));
        // The order of the two categories is not fixed here, so row 0's label decides whether 兴趣
        // sits at 0 or 1.
        int interest = "兴趣".equals(Screen.text(row(left, 0), R.id.tvCity)) ? 0 : 1;
        // Choosing 兴趣 is expected to fill the right list with its two subclasses.
        row(left, interest).performClick();
        assertEquals(2, right.getAdapter().getItemCount());
        // The second subclass row is expected to be 读书, whose cid is 12.
        row(right, 1).findViewById(R.id.tv_sort).performClick();
        assertEquals("兴趣", ((GroupCommunity) got.get(0)).getName());
        assertEquals("12", ((GroupSubclassList) got.get(1)).getCid());
    }

    @Test
    public void resultNoticeShowsItsTitleAndText() {
        CreateOfficalResultDialog dialog = new CreateOfficalResultDialog(host());
        dialog.setSomething("申请已提交", "请等待审核", new CreateOfficalResultDialog.OnSelectionFrameClickListener() {
            public void cancelClick() {
            }

            public void confirmClick() {
                got.add("ok");
            }
        });
        dialog.show();
        assertEquals("申请已提交", Screen.text(dialog.findViewById(android.R.id.content), R.id.title));
        assertEquals("请等待审核", Screen.text(dialog.findViewById(android.R.id.content), R.id.describe));
        // The close icon is expected to fire confirmClick, not cancelClick, which is why got holds
        // exactly "ok".
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals(Collections.singletonList("ok"), got);
    }

    @Test
    public void groupSettingsReminderOpensGroupManagement() {
        JSONObject room = Screen.room(server, me, "读书群", bob);
        AppCompatActivity host = host();
        CrowdSettingDialog dialog = new CrowdSettingDialog(host, room.getString("id"), "请完善群设置");
        dialog.show();
        Screen.idle();
        assertEquals("请完善群设置", Screen.text(dialog.findViewById(android.R.id.content), R.id.des_tv));
        // The tap sits inside the polled condition, so it is repeated until the dialog has its
        // group from the server and a screen has been started.
        assertTrue(Screen.until(() -> {
            dialog.findViewById(R.id.right_tv).performClick();
            return Screen.startedClass(host) != null;
        }));
    }

    @Test
    public void groupSettingsReminderSaysWhenTheGroupIsUnknown() {
        // 999999 is an id no room here has, so the dialog's lookup finds no group.
        CrowdSettingDialog dialog = new CrowdSettingDialog(host(), "999999", "请完善群设置");
        dialog.show();
        Screen.until(() -> false);
        // Clears earlier toasts so toast() returns the one raised by this tap.
        ShadowToast.reset();
        dialog.findViewById(R.id.right_tv).performClick();
        assertEquals("未获取到群组信息", Screen.toast());
    }

    @Test
    public void crowdTimeRefusesAPastTimeOrTakesAlways() {
        CrowdTimeDialog dialog = new CrowdTimeDialog(host(), new CrowdTimeDialog.OnConfirmListener() {
            public void onCancelListener() {
            }

            public void onConfirmListener(long time) {
                got.add(time);
            }
        });
        dialog.show();
        ShadowToast.reset();
        // With the dialog's starting time, confirming is expected to be refused with the past-time
        // toast, and the listener is not called.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("选中的时间不能小于当前时间", Screen.toast());
        ((CheckBox) dialog.findViewById(R.id.check_time)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(Collections.singletonList(-1L), got);
    }

    @Test
    public void downloadRightsPopupReportsBothChoices() {
        // The listener joins both flags as "members/onlookers", e.g. true and false become
        // "true/false".
        EnterpriseAddDialog popup = new EnterpriseAddDialog(host(), (members, onlookers) -> got.add(members + "/" + onlookers));
        ((CheckBox) popup.getContentView().findViewById(R.id.cb_allow_download_onlookers)).setChecked(true);
        assertEquals("true/true", got.get(got.size() - 1));
        ((CheckBox) popup.getContentView().findViewById(R.id.cb_allow_download_internal)).setChecked(false);
        assertEquals("false/false", got.get(got.size() - 1));
    }

    @Test
    public void eventIsSharedToAFriendAndCollectedIntoAFolder() {
        // endTime lies 86,400,000 ms, one day, ahead, so the event is still open.
        JSONObject e = server.add("activities", Screen.obj("userId", bob, "title", "周末读书会", "charge", 1, "address", "图书馆",
                "endTime", System.currentTimeMillis() + 86400000L, "isWatchDownload", 0, "isMemberDownload", 0, "isPublic", 0));
        // The only folder for me, which is why the move dialog is expected to list exactly one
        // row.
        JSONObject folder = server.add("folders", Screen.obj("owner", "u" + me, "kind", "5", "folderName", "活动收藏"));
        ActiveDetailActivity detail = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(app, ActiveDetailActivity.class).putExtra("id", e.getString("id"))).setup().get();
        // The title appears only after the detail reply arrives, so the menu is opened after this
        // wait.
        assertTrue(Screen.until(() -> "周末读书会".equals(Screen.text(detail, R.id.tv_active_name))));

        Screen.click(detail, R.id.iv_title_right);
        Screen.dialog().findViewById(R.id.share_ll).performClick();
        Intent share = Screen.started(detail);
        assertEquals(InstantMessageActivity.class.getName(), share.getComponent().getClassName());
        // The share is expected to store a chat message of type 950 carrying the event title. It
        // is found by the messageId extra the chat screen was started with.
        ChatMessage kept = ChatMessageDao.getInstance().findMsgById(me, "10010", share.getStringExtra("messageId"));
        assertEquals(950, kept.getType());
        assertTrue(kept.getOther().contains("周末读书会"));

        // The menu is opened a second time for the save choice.
        Screen.click(detail, R.id.iv_title_right);
        Screen.dialog().findViewById(R.id.save_ll).performClick();
        assertTrue(Screen.until(() -> Screen.dialog(GroupNoticeMoveDialog.class) != null));
        GroupNoticeMoveDialog move = Screen.dialog(GroupNoticeMoveDialog.class);
        ShadowToast.reset();
        // Posting with no folder chosen is expected to be refused with a toast.
        move.findViewById(R.id.tv_post).performClick();
        assertEquals("请选择文件夹", Screen.toast());
        RecyclerView folders = move.findViewById(R.id.recyclerView);
        assertEquals(1, folders.getAdapter().getItemCount());
        // Tapping the folder row selects it, so the next post goes through.
        row(folders, 0).findViewById(R.id.folderLayout).performClick();
        move.findViewById(R.id.tv_post).performClick();
        JSONObject collected = server.collection("collections").get(0);
        // The stored collection must end up pointing at the folder created above.
        assertTrue(Screen.until(() -> folder.getString("id").equals(collected.getString("folderId"))));
    }

    @Test
    public void groupMoveNoticeNamesTheGroupThatMoved() {
        JSONObject from = Screen.room(server, bob, "登山群");
        JSONObject to = Screen.room(server, me, "户外联盟");
        // Records a move of type 1 from bob's 登山群 into my 户外联盟, the room the dialog below is
        // opened for.
        server.add("moves", Screen.obj("fromId", from.getString("id"), "toRoomId", to.getString("id"), "type", 1));
        GroupeRceptionDialog dialog = new GroupeRceptionDialog(host(), to.getString("id"), "1");
        dialog.show();
        // The description is filled from a server reply, so it is polled until it begins with the
        // moved group's name.
        assertTrue(Screen.until(() -> Screen.text(dialog.findViewById(android.R.id.content), R.id.describe).startsWith("登山群")));
    }

    @Test
    public void sourceChooserHidesChatAndReportsTheChoice() {
        SelectNoticeTypePopupWindow popup = new SelectNoticeTypePopupWindow(host(), 2, got::add, 1);
        View content = popup.getContentView();
        // With these arguments, the chat-file option is expected to be hidden.
        assertEquals(View.GONE, content.findViewById(R.id.rb_chat_file).getVisibility());
        ((RadioButton) content.findViewById(R.id.rb_phone_file)).setChecked(true);
        // Picking the phone option reports 3 to the listener.
        assertEquals(Collections.singletonList(3), got);
    }

    @Test
    public void officialSortPopupReportsTheChoice() {
        OfficialAllPopupWindow popup = new OfficialAllPopupWindow(host(), 1, got::add);
        ((RadioButton) popup.getContentView().findViewById(R.id.rb_friends)).setChecked(true);
        ((RadioButton) popup.getContentView().findViewById(R.id.rb_group)).setChecked(true);
        // Each of the two radio picks reports once, and the two values must differ.
        assertEquals(2, got.size());
        assertFalse(got.get(0).equals(got.get(1)));
    }

    @Test
    public void forwardPopupListsGroupsWhenTheGroupChoiceIsPicked() {
        Friend f = new Friend();
        f.setOwnerId(me);
        f.setUserId(bob);
        f.setNickName("小明");
        f.setStatus(Friend.STATUS_FRIEND);
        // Written to the local FriendDao, which the popup lists, so no server round trip is
        // involved.
        FriendDao.getInstance().createOrUpdateFriend(f);
        Friend g = new Friend();
        g.setOwnerId(me);
        g.setUserId("jid-reading");
        g.setRoomId("r1");
        g.setNickName("读书群");
        // roomFlag 1 with a roomId marks this row as a group, which the group filter is expected
        // to keep.
        g.setRoomFlag(1);
        g.setGroupType("1");
        FriendDao.getInstance().createOrUpdateFriend(g);
        AppCompatActivity host = host();
        SelectForawdPopupWindow popup = new SelectForawdPopupWindow(host, got::addAll);
        // The popup is shown before its list is read, because shown this way it loads its rows.
        popup.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        View content = popup.getContentView();
        android.widget.ListView list = content.findViewById(R.id.list_view);
        // Two rows are expected in this setup before any filter is applied.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 2));
        content.findViewById(R.id.tv_select_group).performClick();
        // The type chooser is a second popup, reached through the latest popup the application
        // shadow recorded.
        android.widget.PopupWindow types = shadowOf(app).getLatestPopupWindow();
        assertTrue(types instanceof SelectCardTypePopupWindow);
        ((RadioButton) types.getContentView().findViewById(R.id.rb_group)).setChecked(true);
        // After the group choice, only the one group row is expected to remain.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 1));
        // Clicks position 0 without a row view, which selects 读书群.
        list.performItemClick(null, 0, 0);
        // send_card hands the selected entries to got::addAll, so one Friend arrives.
        content.findViewById(R.id.send_card).performClick();
        assertEquals(1, got.size());
        assertEquals("读书群", ((Friend) got.get(0)).getNickName());
    }

    @Test
    public void forwardPopupRowsStayDrawableWhileTheGroupsLoad() throws Exception {
        AppCompatActivity host = host();
        SelectForawdPopupWindow popup = new SelectForawdPopupWindow(host, got::addAll);
        popup.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        android.widget.ListView list = popup.getContentView().findViewById(R.id.list_view);
        // With no friends stored, the list holds a single row.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 1)); // oneself
        popup.getContentView().findViewById(R.id.tv_select_group).performClick();
        ((RadioButton) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rb_group)).setChecked(true);
        // the (no) groups load on a worker; until the main thread hears of them, the list still
        // draws the row it knows of (as a scroll or layout would)
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 1; i++) Thread.sleep(10);
        // Asks for the view at the last position the ListView still counts, which may lie past the
        // adapter's newly loaded data.
        list.getAdapter().getView(list.getCount() - 1, null, list);
        // With no groups, the list is expected to end up empty.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void reminderTimesComeBackFromTheDialog() {
        Remind.RemindTimes t = new Remind.RemindTimes();
        t.setType(3);
        t.setRemindTime(System.currentTimeMillis() + 3600000L);
        // The dialog gets a mutable copy holding one reminder, of type 3 and one hour (3,600,000
        // ms) ahead.
        RemindDialog dialog = new RemindDialog(new ArrayList<>(Collections.singletonList(t)));
        // A one-element array, so the lambda can store the result.
        List<Remind.RemindTimes>[] back = new List[1];
        // Stores null unless isSetTime is true, so the assertNotNull below also proves the dialog
        // reported a set time.
        dialog.setOnRemindDialogListener((times, isSetTime) -> back[0] = isSetTime ? times : null);
        AppCompatActivity host = host();
        // Shown as a DialogFragment, so getDialog is read only after the main looper has idled.
        dialog.show(host.getSupportFragmentManager(), "remind");
        Screen.idle();
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        Screen.idle();
        assertNotNull(back[0]);
        assertEquals(1, back[0].size());
        assertEquals(3, back[0].get(0).getType());
        assertEquals(t.getRemindTime(), back[0].get(0).getRemindTime());
    }

    @Test
    public void commentSheetRefusesBannedWordsAndSendsTheRest() {
        // The banned word is stored on the server before the host screen is built.
        server.add("keywords", Screen.obj("word", "赌博"));
        ReportActivity host = Robolectric.buildActivity(ReportActivity.class).setup().get();
        Screen.until(() -> false);
        // The listener gets the text that is sent, so got ends up holding only the accepted
        // comment.
        TrillCommentInputDialog dialog = new TrillCommentInputDialog(host, "回复小明", got::add);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.comment_et)).setText("一起赌博");
        ShadowToast.reset();
        dialog.findViewById(R.id.send_iv).performClick();
        // The banned word makes the dialog refuse the send with a toast, leaving got empty.
        assertEquals("评论中包含敏感词，请重新输入", Screen.toast());
        ((EditText) dialog.findViewById(R.id.comment_et)).setText("说得好");
        dialog.findViewById(R.id.send_iv).performClick();
        assertEquals(Collections.singletonList("说得好"), got);
    }

    @Test
    public void folderNameInputRefusesMoreThanTwentyCharacters() {
        InputModiyPhotoDialog dialog = new InputModiyPhotoDialog(host(), got::add);
        dialog.show();
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.folder_name_et)).setText("一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("文件夹名字长度不能超过20位！", Screen.toast());
        ((EditText) dialog.findViewById(R.id.folder_name_et)).setText("会议纪要");
        // Four characters pass, and confirming hands them to the listener.
        dialog.findViewById(R.id.right_tv).performClick();
        assertEquals(Collections.singletonList("会议纪要"), got);
    }

    @Test
    public void reportSheetHandsBackTheReason() {
        NewReportDialog dialog = new NewReportDialog(host(), false, got::add);
        dialog.show();
        RecyclerView rv = dialog.findViewById(R.id.rv_report);
        // With the false flag, seventeen reasons are expected.
        assertEquals(17, rv.getAdapter().getItemCount());
        row(rv, 2).findViewById(R.id.tv_report_reason).performClick();
        // The third reason row, position 2, is expected to carry report id 403.
        assertEquals(403, ((com.dradenex.TV.bean.Report) got.get(0)).getReportId());
    }

    @Test
    public void itemMenusReportTheTappedAction() {
        AppCompatActivity host = host();
        // Both menus report the id of the tapped view. With these arguments, the album menu is
        // expected to show forward and hide delete.
        AlbumOperatePpWindow album = new AlbumOperatePpWindow(host, 3, v -> got.add(v.getId()), com.alibaba.fastjson.JSON.parseObject("{isPublic:0,isMemberDownload:0}", ActivityList.class), false, true);
        assertEquals(View.VISIBLE, album.getContentView().findViewById(R.id.tv_forward).getVisibility());
        assertEquals(View.GONE, album.getContentView().findViewById(R.id.tv_delete).getVisibility());
        album.getContentView().findViewById(R.id.tv_forward).performClick();
        VieoLongClickPop video = new VieoLongClickPop(host, v -> got.add(v.getId()), true);
        video.getContentView().findViewById(R.id.item_chat_del_tv).performClick();
        // The ids arrive in tap order: album forward first, then the video menu's delete.
        assertEquals(R.id.tv_forward, got.get(0));
        assertEquals(R.id.item_chat_del_tv, got.get(1));
    }

    @Test
    public void bottomOptionsSheetReportsTheChosenOption() {
        BaseFromBottomDialog dialog = new BaseFromBottomDialog(host(), new String[]{"编辑", "删除"}, got::add);
        dialog.show();
        android.view.ViewGroup options = dialog.findViewById(R.id.option_root);
        // One child row is expected for each option passed in.
        assertEquals(2, options.getChildCount());
        // Tapping the second row reports its index, 1, and is expected to dismiss the sheet.
        options.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(1), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cardFolderPopupsReportTheirChoices() {
        AppCompatActivity host = host();
        CardLongPressPopWindow menu = new CardLongPressPopWindow(host, new CardLongPressPopWindow.OnCardPopMenuListener() {
            public void onCardDeleteListener(CardLongPressPopWindow window, View v) {
                got.add("delete");
            }

            public void onCardForwardListener(CardLongPressPopWindow window, View v) {
                got.add("forward");
            }
        });
        // Only forward is tapped, so delete must never be reported.
        menu.getContentView().findViewById(R.id.pop_forward_card).performClick();
        // The switch popup shows the given label and reports a tap on it through the lambda.
        CardSwitchPopupWindow sw = new CardSwitchPopupWindow(host, "收到的名片", () -> got.add("switch"));
        assertEquals("收到的名片", Screen.text(sw.getContentView(), R.id.item_select_name));
        sw.getContentView().findViewById(R.id.item_select_name).performClick();
        assertEquals(java.util.Arrays.asList("forward", "switch"), got);
    }

    @Test
    public void cartoonPickersReportTheSource() {
        AppCompatActivity host = host();
        CartoonBottomDialog sheet = new CartoonBottomDialog(host, new CartoonBottomDialog.OnOptionClickListener() {
            public void onTakePictureClick() {
                got.add("camera");
            }

            public void onAlbumClick() {
                got.add("album");
            }
        });
        sheet.show();
        sheet.findViewById(R.id.btn_album).performClick();
        CartoonPicSelectPopWindow pop = new CartoonPicSelectPopWindow(host, 1, got::add);
        pop.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        ((RadioButton) pop.getContentView().findViewById(R.id.cb_phone)).setChecked(true);
        assertEquals("album", got.get(0));
        assertEquals(2, got.size());
    }

    @Test
    public void phoneNumberActionsNameTheNumber() {
        ChatPhoneCallDialog dialog = new ChatPhoneCallDialog(host(), new ChatPhoneCallDialog.OnShareDialogClickListener() {
            public void tv1Click(String phone) {
                got.add("call " + phone);
            }

            public void tv2Click(String phone) {
                got.add("copy " + phone);
            }

            public void tv3Click(String phone) {
                got.add("add " + phone);
            }

            public void tv4Click() {
            }
        }, "13800138000");
        dialog.show();
        // The prompt leads with the number it was given.
        assertEquals("13800138000可能是一个电话号码，你可以", Screen.text(dialog.findViewById(android.R.id.content), R.id.tv5));
        // tv1 is expected to report the call action with that number.
        dialog.findViewById(R.id.tv1).performClick();
        assertEquals(Collections.singletonList("call 13800138000"), got);
    }

    @Test
    public void inviteCodeIsShownAndCopied() {
        AppCompatActivity host = host();
        InviteDialog dialog = new InviteDialog(host, "A8K2Q");
        dialog.show();
        assertEquals("A8K2Q", Screen.text(dialog.findViewById(android.R.id.content), R.id.tv_invite_code));
        ShadowToast.reset();
        // Copying is expected both to put the code on the system clipboard and to raise a toast.
        dialog.findViewById(R.id.btn_code_copy).performClick();
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A8K2Q", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Screen.toast());
    }
}
