/*
 * Drives the app's custom dialogs and views inside a plain AppCompatActivity under Robolectric.
 * Buttons are clicked through the view ids their layouts define. SelectionFrame, Tips2Dialog,
 * PostDialog and TipDialog are checked for closing and calling back, and VerifyDialog for trimming
 * and its empty-input toast. ChatContentView is checked for message text, time bars and view
 * types, and ReportDialog for the Report it hands back.
 */
package com.dradenex.TV.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.bean.message.ChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the screens rely on: a dialog's buttons reach the caller's listener, empty input is
 * refused, SwitchButton reports its state changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Rebuilt before every test, so no dialog state carries over between tests.
     */
    private Activity mActivity;

    @Before
    public void setUp() {
        // setup() runs the activity through to resumed, which dialogs need before they can be
        // shown.
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void selectionFrameButtonsCloseAndReachTheListener() {
        List<String> calls = new ArrayList<>();
        SelectionFrame frame = new SelectionFrame(mActivity);
        // Arguments are title, content and listener; the content lands in content_tv.
        frame.setSomething("删除好友", "确定删除吗？", new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {
                calls.add("cancel");
            }

            @Override
            public void confirmClick() {
                calls.add("confirm");
            }
        });
        frame.show();
        assertEquals("确定删除吗？", ((TextView) frame.findViewById(R.id.content_tv)).getText().toString());
        // Confirm both closes the frame and calls the listener, so the frame is shown again before
        // the cancel button is tried.
        frame.findViewById(R.id.confirm_btn).performClick();
        assertFalse(frame.isShowing());
        frame.show();
        frame.findViewById(R.id.cancel_btn).performClick();
        // One entry per click, in click order: each button reached only its own callback.
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void verifyDialogRefusesEmptyInputAndSendsTheText() {
        AtomicReference<String> sent = new AtomicReference<>();
        VerifyDialog dialog = new VerifyDialog(mActivity);
        dialog.setVerifyClickListener("理由", new VerifyDialog.VerifyClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void send(String content) {
                sent.set(content);
            }
        });
        dialog.show();
        EditText input = dialog.findViewById(R.id.verify_et);
        // Whitespace alone counts as empty input.
        input.setText("   ");
        dialog.findViewById(R.id.send_btn).performClick();
        // Idles the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sent.get());
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.verify_dialog_empty), ShadowToast.getTextOfLatestToast());

        input.setText(" 我是群主的朋友 ");
        dialog.findViewById(R.id.send_btn).performClick();
        // send receives the trimmed text, and the dialog closes only after a valid send.
        assertEquals("我是群主的朋友", sent.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchButtonTogglesOnClickAndReportsEveryChange() {
        SwitchButton button = new SwitchButton(mActivity);
        List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener((view, isChecked) -> changes.add(isChecked));
        // A click on an unchecked button turns it on, reported as true.
        button.performClick();
        assertTrue(button.isChecked());
        button.setChecked(true); // no change, no report
        button.setChecked(false);
        button.setEnabled(false);
        button.performClick(); // disabled: stays off
        assertFalse(button.isChecked());
        // Two real changes, two reports: the repeated true and the click while disabled add
        // nothing.
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void confirmDialogsHandTheConfirmToTheCaller() {
        AtomicInteger confirms = new AtomicInteger();
        // Tips2Dialog takes a View.OnClickListener, while PostDialog and TipDialog take a
        // no-argument callback.
        Tips2Dialog tips = new Tips2Dialog(mActivity, "提示", "发布成功", v -> confirms.incrementAndGet());
        tips.show();
        tips.findViewById(R.id.confirm_btn).performClick();
        PostDialog post = new PostDialog(mActivity, "是否确定删除。", confirms::incrementAndGet);
        post.show();
        post.findViewById(R.id.cancel_btn).performClick(); // cancel only closes
        post.show();
        post.findViewById(R.id.confirm_btn).performClick();
        assertFalse(post.isShowing());
        TipDialog tip = new TipDialog(mActivity);
        tip.setmConfirmOnClickListener("支付成功", confirms::incrementAndGet);
        tip.show();
        tip.findViewById(R.id.confirm_btn).performClick();
        // One count per dialog's confirm; PostDialog's cancel adds none.
        assertEquals(3, confirms.get());
    }

    @Test
    public void chatListShowsEachMessageOnItsSide() {
        ChatContentView list = new ChatContentView(mActivity);
        // Messages whose sender matches this id are treated as the user's own.
        list.setLoginUserId("10001");
        ChatMessage mine = new ChatMessage();
        mine.setType(1);
        mine.setFromUserId("10001");
        mine.setContent("你好");
        mine.setTimeSend(1700000000000L);
        ChatMessage theirs = new ChatMessage();
        theirs.setType(1);
        theirs.setFromUserId("10002");
        theirs.setContent("在吗");
        // Sent 60 000 ms, one minute, after the first message.
        theirs.setTimeSend(1700000060000L);
        list.setData(new ArrayList<>(List.of(mine, theirs)));
        // A null convertView makes the adapter inflate a fresh row for each position.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("你好", ((TextView) first.findViewById(R.id.chat_text)).getText().toString());
        assertEquals("在吗", ((TextView) second.findViewById(R.id.chat_text)).getText().toString());
        // one time bar for messages a minute apart
        assertEquals(View.VISIBLE, first.findViewById(R.id.chat_time_tv).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.chat_time_tv).getVisibility());
        // Own and other messages use different row types, which is how each lands on its side.
        assertTrue(list.getAdapter().getItemViewType(0) != list.getAdapter().getItemViewType(1));
    }

    @Test
    public void reportDialogHandsBackTheChosenReason() {
        AtomicReference<Report> chosen = new AtomicReference<>();
        ReportDialog dialog = new ReportDialog(mActivity, true, false, chosen::set);
        dialog.show();
        ListView list = dialog.findViewById(R.id.report_lv);
        // The second entry in the list this dialog builds carries report id 210, and picking it
        // also closes the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals(210, chosen.get().getReportId());
        assertFalse(dialog.isShowing());
    }
}
