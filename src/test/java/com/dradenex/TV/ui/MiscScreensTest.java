/*
 * Robolectric tests check screens that share no single flow: an activity's detail page, the post
 * image grid's add slot, a popup that dims its host window, the company card pages, re-applying
 * for an official group, sharing to a chat app, and a room search result. Each test builds its own
 * activity or adapter from an Intent or bean; the common state is an AppServer started in setUp
 * with one signed-in user whose id is kept in me. Tests that need more data add server records
 * first and then read the server's collections back to check what a screen wrote.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.helper.ShareSdkHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.assetInfo.AssetInfoDetailActivity;
import com.dradenex.TV.ui.circle.SelectPicPopupWindow;
import com.dradenex.TV.ui.circle.range.PostImageAdapter;
import com.dradenex.TV.ui.company.CompanyBillActivity;
import com.dradenex.TV.ui.company.CompanyICBCInfoActivity;
import com.dradenex.TV.ui.groupchat.RoomSearchResultActivity;
import com.dradenex.TV.ui.message.multi.UpdateRoomNameActivity;
import com.dradenex.TV.view.grid.GridLayoutList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Activity detail, image grid slots, popup dimming, company pages, room search, re-apply, WeChat share. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {
    private Application app;
    private AppServer server;
    /**
     * Id of the signed-in user, used as the owner of the seeded activity and approval records.
     */
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900013501", "123456", "浏览者").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void activityDetailShowsFreeTagAndSignedUpUsers() {
        // Bob signs up for an activity that the viewer created, so the detail's signed-up grid
        // must end up with exactly one entry.
        String bob = server.registerUser("13900013502", "123456", "参加者").getString("userId");
        JSONObject a = server.add("activities", Screen.obj("userId", me, "title", "读书分享", "charge", "1"));
        server.add("signups", Screen.obj("activityId", a.getString("id"), "userId", bob));
        ActivityList bean = new ActivityList();
        bean.setId(a.getString("id"));
        bean.setTitle("读书分享");
        // A charge of 1 is the case the test pins to the free price tag shown below.
        bean.setCharge(1);
        Intent intent = new Intent(app, AssetInfoDetailActivity.class)
                .putExtra("bean", new ArrayList<>(Collections.singletonList(bean))).putExtra("pos", 0);
        AssetInfoDetailActivity detail = Robolectric.buildActivity(AssetInfoDetailActivity.class, intent).setup().get();
        assertEquals("免费", Screen.text(detail, R.id.assetInfo_TvPriceTag));
        assertEquals("读书分享", Screen.text(detail, R.id.assetInfo_TvActionTitle));
        GridLayoutList grid = detail.findViewById(R.id.assetInfo_GlList);
        // Signed-up users come from the server, so the grid is polled until it has its one child.
        assertTrue(Screen.until(() -> grid.getChildCount() == 1));
    }

    @Test
    public void postImageGridKeepsOneAddSlotUpToTheLimit() {
        // Two images under a limit of 3 give three items: the two images at positions 0 and 1, and
        // the add slot at position 2.
        PostImageAdapter adapter = new PostImageAdapter(R.layout.item_post_activity, new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")), 3);
        assertEquals(3, adapter.getItemCount());
        assertEquals(PostImageAdapter.VIEW_TYPE_NORMAL_IMAGE, adapter.getItemViewType(1));
        assertEquals(PostImageAdapter.VIEW_TYPE_ADD_IMAGE, adapter.getItemViewType(2));
        // A third image added straight into the backing list reaches the limit, so the count stays
        // 3 and position 2 turns from the add slot into a normal image.
        adapter.getData().add("c.jpg");
        assertEquals(3, adapter.getItemCount());
        assertEquals(PostImageAdapter.VIEW_TYPE_NORMAL_IMAGE, adapter.getItemViewType(2));
    }

    @Test
    public void discoverPopupDimsTheScreenUntilDismissed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPicPopupWindow popup = new SelectPicPopupWindow(host, v -> { });
        // The window is already dimmed to 0.7 alpha just by building the popup, before it is
        // shown.
        assertEquals(0.7f, host.getWindow().getAttributes().alpha, 1e-6);
        popup.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
        popup.dismiss();
        // Dismissing must restore full alpha; the delta allows for float rounding.
        assertEquals(1.0f, host.getWindow().getAttributes().alpha, 1e-6);
    }

    @Test
    public void companyPagesShowTheCard() {
        BusinessCard card = new BusinessCard();
        card.setCompany("星光科技");
        card.setCreditCode("91110000XXXX");
        card.setBankOfDeposit("城市银行");
        card.setBankAccount("6222000011112222");
        // The same BusinessCard is passed under user_card to both the bill page and the
        // business-information page.
        Intent intent = new Intent(app, CompanyBillActivity.class).putExtra("user_card", card);
        CompanyBillActivity bill = Robolectric.buildActivity(CompanyBillActivity.class, intent).setup().get();
        assertEquals("发票抬头", Screen.text(bill, R.id.title_tv));
        assertEquals("星光科技", Screen.text(bill, R.id.tv_company));
        assertEquals("91110000XXXX", Screen.text(bill, R.id.tv_credit_code));
        assertEquals("6222000011112222", Screen.text(bill, R.id.tv_bank_account));
        CompanyICBCInfoActivity icbc = Robolectric.buildActivity(CompanyICBCInfoActivity.class,
                new Intent(app, CompanyICBCInfoActivity.class).putExtra("user_card", card)).setup().get();
        assertEquals("工商信息", Screen.text(icbc, R.id.title_tv));
        Screen.click(icbc, R.id.left_btn);
        assertTrue(icbc.isFinishing());

        // The company-info page reads an OfficialCorporate with one type-1 content entry, whose
        // text must appear as the first row of its list.
        com.dradenex.TV.bean.OfficialCorporate style = new com.dradenex.TV.bean.OfficialCorporate();
        style.setCompanyName("星光科技");
        com.dradenex.TV.bean.OfficialCorporate.ContentsBean text = new com.dradenex.TV.bean.OfficialCorporate.ContentsBean();
        text.setType(1);
        text.setContent("专注智能硬件");
        style.setContents(new ArrayList<>(Collections.singletonList(text)));
        Activity info = Robolectric.buildActivity(com.dradenex.TV.ui.company.CompanyInfoActivity.class,
                new Intent(app, com.dradenex.TV.ui.company.CompanyInfoActivity.class).putExtra("official_company", style)).setup().get();
        assertEquals("星光科技", Screen.text(info, R.id.tv_company));
        androidx.recyclerview.widget.RecyclerView rv = info.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child views until it is measured and laid out, so it is given
        // an exact 1080x1920 size before child 0 is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("专注智能硬件", ((android.widget.TextView) rv.getChildAt(0).findViewById(R.id.content_desc)).getText().toString());
    }

    @Test
    public void officialGroupReappliesWithNewNameAndLicence() throws Exception {
        // An approval for the viewer already exists with status 3; re-applying must overwrite this
        // record, not add a new one.
        server.add("approvals", Screen.obj("userId", me, "companyName", "旧公司", "approveStatus", 3));
        Intent intent = new Intent(app, UpdateRoomNameActivity.class).putExtra("roomId", "1").putExtra("oRoomName", "官群")
                .putExtra("oLogoUrl", server.baseUrl() + "res/logo.png").putExtra("companyName", "旧公司").putExtra("businessInfoId", "");
        UpdateRoomNameActivity update = Robolectric.buildActivity(UpdateRoomNameActivity.class, intent).setup().get();
        // An empty name is tried first, then a name without a licence, so the two toasts show the
        // order in which submit checks its fields.
        Screen.type(update, R.id.et_name, "");
        assertEquals("公司名称不能为空", Screen.toastAfterClick(update, R.id.post_bt));
        Screen.type(update, R.id.et_name, "新公司");
        assertEquals("公司营业执照不能为空", Screen.toastAfterClick(update, R.id.post_bt));

        java.io.File licence = new java.io.File(app.getCacheDir(), "licence.jpg");
        // A 300-byte file in the cache dir gives the picker result a real path to upload.
        java.nio.file.Files.write(licence.toPath(), new byte[300]);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(licence.getPath()));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen.click(update, R.id.license);
        // The Intent the licence click started is answered with RESULT_OK and the file path under
        // select_result, standing in for the user's choice.
        shadowOf(update).receiveResult(Screen.started(update), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // submit once the licence upload is done
        assertTrue(Screen.until(() -> {
            // The submit click is repeated on every poll until the approval record shows the new
            // company name, since the name and licence are checked before the server record
            // changes.
            update.findViewById(R.id.post_bt).performClick();
            return "新公司".equals(server.collection("approvals").get(0).getString("companyName"));
        }));
        // After a successful re-apply the licence picture is a URL on the local server and the
        // status is set back to 1.
        assertTrue(server.collection("approvals").get(0).getString("businessPicture").startsWith(server.baseUrl()));
        assertEquals(1, server.collection("approvals").get(0).getIntValue("approveStatus"));
    }

    @Test
    public void weChatShareNeedsWeChat() {
        // Toasts are cleared so Screen.toast reports only a toast raised by the share call that
        // follows.
        org.robolectric.shadows.ShadowToast.reset();
        ShareSdkHelper.shareWechat(app, "标题", "内容", "https://example.com/a");
        // With no chat app installed, sharing must show the tip_no_wx_chat message.
        assertEquals(app.getString(R.string.tip_no_wx_chat), Screen.toast());
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("3082")};
        // Installing a package under this name with one signature gives the helper an installed
        // app to share to.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        org.robolectric.shadows.ShadowToast.reset();
        ShareSdkHelper.shareWechatMoments(app, "", "内容", "https://example.com/a");
        // With the app installed the moments share raises no toast, even with an empty title.
        assertEquals(null, Screen.toast());
    }

    @Test
    public void roomSearchResultShowsItsTitleAndGoesBack() {
        Activity result = Robolectric.buildActivity(RoomSearchResultActivity.class,
                new Intent(app, RoomSearchResultActivity.class).putExtra("roomName", "读书")).setup().get();
        // The title comes from R.string.group and not from the roomName extra.
        assertEquals(app.getString(R.string.group), Screen.text(result, R.id.title_tv));
        Screen.click(result, R.id.iv_back);
        assertTrue(result.isFinishing());
    }
}
