/*
 * Tests a paid activity's bill and payment detail, the help centre's hot issues and feedback, and
 * the WeChat pay result, against an AppServer started for each test with me signed in as
 * organiser. Server records are added directly, and the screens are built from the same intents
 * that the screen before them starts. This way each step is checked through what the next screen
 * receives.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.circle.ActionBillActivity;
import com.dradenex.TV.ui.circle.ActionBillDetailActivity;
import com.dradenex.TV.ui.message.FeedbackActivity;
import com.dradenex.TV.ui.message.HelpAndFeedbackActivity;
import com.dradenex.TV.ui.message.HotIssuesActivity;
import com.dradenex.TV.ui.message.HotIssuesActivityDetail;
import com.dradenex.TV.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Activity bill and payment detail, help and hot issues with feedback, WeChat pay result. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900013401", "123456", "组织者").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lays the list out at 1080 by 4000, tall enough for several rows, and returns the child at
     * index, which is null if no row was laid out there.
     */
    private static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    @Test
    public void billShowsTotalsPayersAndAPaymentsDetail() {
        String bob = server.registerUser("13900013402", "123456", "报名者").getString("userId");
        // A charge of "0" with money 50 makes this a paid activity, and the room id has eight
        // digits so that its grouping on screen can be checked.
        JSONObject activity = server.add("activities", Screen.obj("userId", me, "title", "周末徒步", "money", 50, "charge", "0",
                "roomId", "12345678", "address", "西山", "beginTime", System.currentTimeMillis()));
        // One signup with paymentStatus "1" and trade number T001 gives one payer whose whole 50
        // has been paid.
        server.add("signups", Screen.obj("activityId", activity.getString("id"), "userId", bob, "money", 50, "tradeNo", "T001", "paymentStatus", "1"));
        ActivityList list = new ActivityList();
        list.setId(activity.getString("id"));
        list.setTitle("周末徒步");
        list.setCharge(0);
        ActionBillActivity bill = Robolectric.buildActivity(ActionBillActivity.class,
                new Intent(app, ActionBillActivity.class).putExtra("activityList", list)).setup().get();
        // The bill loads over the network, so the test waits for the headcount "1人" ("1 person")
        // before reading the totals.
        assertTrue(Screen.until(() -> "1人".equals(Screen.text(bill, R.id.signUpNumber))));
        assertEquals("¥50.0", Screen.text(bill, R.id.receivable));
        assertEquals("¥50.0", Screen.text(bill, R.id.actualReceipt));
        // The eight-digit room id is shown in two groups of four: "12345678" becomes "1234 5678".
        assertEquals("1234 5678", Screen.text(bill, R.id.activity_id));
        assertEquals(app.getString(R.string.paid), Screen.text(bill, R.id.tv_free_paid));

        // The payer is at index 1, so the list holds at least one row before it.
        View payer = row(bill.findViewById(R.id.recyclerView), 1);
        assertEquals("报名者", ((TextView) payer.findViewById(R.id.name)).getText().toString());
        payer.findViewById(R.id.layout).performClick();
        Intent toDetail = Screen.started(bill);
        assertEquals(ActionBillDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        ActionBillDetailActivity detail = Robolectric.buildActivity(ActionBillDetailActivity.class, toDetail).setup().get();
        assertEquals("¥50.0", Screen.text(detail, R.id.paymentMoney));
        // A paymentStatus of "1" is shown as "支付完成" ("payment complete"), and the trade number
        // appears as the order number.
        assertEquals("支付完成", Screen.text(detail, R.id.paymentStatus));
        assertEquals("周末徒步", Screen.text(detail, R.id.activityName));
        assertEquals("T001", Screen.text(detail, R.id.orderNumber));
    }

    @Test
    public void helpCentreOpensAHotIssueAndFeedbackGoesByMail() {
        // The issue content is HTML, and it is passed unchanged to the detail screen in the
        // "content" extra.
        server.add("hotspots", Screen.obj("issuesName", "如何加群", "issuesContent", "<p>扫一扫群二维码</p>"));
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        Screen.click(help, R.id.tv_hot_issues);
        HotIssuesActivity issues = Robolectric.buildActivity(HotIssuesActivity.class, Screen.started(help)).setup().get();
        RecyclerView list = issues.findViewById(R.id.rv_hot_issues);
        assertTrue(Screen.until(() -> list.getAdapter().getItemCount() == 1));
        View item = row(list, 0);
        assertEquals("如何加群", ((TextView) item.findViewById(R.id.tv_hot_issue)).getText().toString());
        item.performClick();
        Intent toDetail = Screen.started(issues);
        assertEquals(HotIssuesActivityDetail.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("<p>扫一扫群二维码</p>", toDetail.getStringExtra("content"));
        HotIssuesActivityDetail detail = Robolectric.buildActivity(HotIssuesActivityDetail.class, toDetail).setup().get();
        assertEquals("如何加群", Screen.text(detail, R.id.tv_title_center));

        Screen.click(help, R.id.tv_feedback);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, Screen.started(help)).setup().get();
        // An empty submit only shows the feedback-empty toast, with no mail started.
        assertEquals(app.getString(R.string.feedback_empty), Screen.toastAfterClick(feedback, R.id.btn_submit));
        Screen.type(feedback, R.id.et_feedback, "希望支持夜间模式");
        // With text filled in, submit starts an ACTION_SENDTO mail intent that carries the typed
        // text as EXTRA_TEXT.
        Screen.click(feedback, R.id.btn_submit);
        Intent mail = Screen.started(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getDataString());
        assertEquals("希望支持夜间模式", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weChatPayResultIsShownAndConfirmFinishes() {
        // onResp is called directly on the built screen with a PayResp, so no WeChat app is
        // involved.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // The test expects error code -2 to be shown with the recharge_cancel text.
        resp.errCode = -2;
        result.onResp(resp);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.recharge_cancel), ((TextView) tip.findViewById(R.id.tip_tv)).getText().toString());
        // The confirm button on the tip dialog closes the pay-result screen.
        tip.findViewById(R.id.confirm_btn).performClick();
        assertTrue(result.isFinishing());
    }
}
