/*
 * Runs the needs-and-offers screens against a fresh AppServer with "甲" signed in and "乙"
 * registered. need() seeds a resource with its demand and provide sides as separate
 * "resourceSides" records. Likes and comments attach to a side's id, not to the resource id. Each
 * test opens the feed, the detail (from the feed or by id), the search screen or one user's list,
 * acts on it, then polls the server collections or the screen. One test rebuilds the detail on
 * recreation to check its EventBus registration.
 */
package com.dradenex.TV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.bbs.DemandsListResp;
import com.dradenex.TV.server.AppServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Needs and offers: feed, detail, search, one user's list. */
@RunWith(RobolectricTestRunner.class)
public class NeedsTest {
    private AppServer server;
    private User me;
    private JSONObject other;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        other = server.registerUser("13900000002", "123456", "乙");
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900000001", "123456", "甲");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores the resource first so its id can be written into each side's "reId", then adds one
     * side record per non-null body. For example, need(u, "广州", null, "出租场地") yields one resource
     * and a single "provide" side. The stored resource is returned.
     */
    private JSONObject need(String userId, String address, String demand, String provide) {
        JSONObject res = new JSONObject();
        res.put("userId", userId);
        res.put("address", address);
        res = server.add("resources", res);
        for (String side : new String[]{"demand", "provide"}) {
            String body = side.equals("demand") ? demand : provide;
            if (body == null) continue;
            JSONObject s = new JSONObject();
            s.put("reId", res.getString("id"));
            s.put("side", side);
            s.put("userId", userId);
            s.put("body", body);
            server.add("resourceSides", s);
        }
        return res;
    }

    @Test
    public void feedShowsOffersAndOwnerDeletesOwnRow() {
        // Three resources: another user's offer-only one, the signed-in user's one with both
        // sides, and another user's demand-only one with an empty address.
        need(other.getString("userId"), "广州", null, "出租场地");
        need(me.getUserId(), "深圳", "找摄影师", "提供剪辑");
        need(other.getString("userId"), "", "只有需求", null);
        Activity a = Screen.host("fragment.AllNeedsFragment");
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "提供剪辑"));
        assertTrue(Screen.shows(root, "出租场地"));
        // rows without an offer are left out of the default (offers) view
        assertFalse(Screen.shows(root, "只有需求"));

        // long-press the own row (newest first) → confirm → gone on the server and on screen
        RecyclerView rv = a.findViewById(R.id.fragment_list_recyview);
        // Row 0 is the signed-in user's own resource, since it is the newest shown.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes one resource, so the count drops from 3 to 2; the side records are
        // not checked.
        Screen.until(() -> server.collection("resources").size() == 2);
        Screen.until(() -> !Screen.shows(root, "提供剪辑"));

        // another user's row offers no delete
        ShadowDialog.reset();
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void detailFromFeedShowsOfferAndLikeAndCommentReachServer() {
        need(other.getString("userId"), "广州", "找摄影师", "出租场地");
        Activity feed = Screen.host("fragment.AllNeedsFragment");
        Screen.until(() -> Screen.shows(feed.getWindow().getDecorView(), "出租场地"));
        RecyclerView rv = feed.findViewById(R.id.fragment_list_recyview);
        // Tapping the provide content opens the detail for that side; its intent is captured and
        // built with Screen.open.
        Screen.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_provide_content));
        Activity a = Screen.open(shadowOf(feed).getNextStartedActivity());
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "出租场地"));

        Screen.tap(a.findViewById(R.id.thumb_text));
        // Only one resource exists, so its single "provide" side is the like and comment target.
        String provideId = server.collection("resourceSides").stream()
                .filter(s -> "provide".equals(s.getString("side"))).findFirst().get().getString("id");
        Screen.until(() -> server.collection("likes").stream().anyMatch(l -> provideId.equals(l.getString("target"))));

        Screen.tap(a.findViewById(R.id.comment_tv));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_et)).setText("多少钱一天");
        Screen.tap(input.findViewById(R.id.send_iv));
        Screen.until(() -> server.collection("resourceComments").stream()
                .anyMatch(c -> "多少钱一天".equals(c.getString("body")) && provideId.equals(c.getString("rId"))));
        Screen.until(() -> Screen.shows(root, "多少钱一天"));
    }

    @Test
    public void detailOpenedByIdShowsANeedOnlyEntryAndLikesIt() {
        // A demand-only resource, so the detail has to fall back to the demand side when only the
        // resource id is given.
        String id = need(other.getString("userId"), "广州", "只有需求", null).getString("id");
        // opened by id only, as from a collection or a shared link: no side is named
        Activity a = Screen.open(new Intent(RuntimeEnvironment.getApplication(), NeedsDetailActivity.class).putExtra("item_resource_id", id));
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "只有需求"));
        Screen.tap(a.findViewById(R.id.thumb_text));
        // The resource has one side record, so the first record is the demand side being liked.
        String demandId = server.collection("resourceSides").stream().findFirst().get().getString("id");
        Screen.until(() -> server.collection("likes").stream().anyMatch(l -> demandId.equals(l.getString("target"))));
    }

    @Test
    public void detailLikesAndUnlikesAComment() {
        String id = need(other.getString("userId"), "广州", null, "出租场地").getString("id");
        JSONObject comment = new JSONObject();
        // The comment is seeded directly on the resource's only side record, the offer.
        comment.put("rId", server.collection("resourceSides").get(0).getString("id"));
        comment.put("userId", other.getString("userId"));
        comment.put("body", "周末还有空吗");
        String commentId = server.add("resourceComments", comment).getString("id");
        Activity a = Screen.open(new Intent(RuntimeEnvironment.getApplication(), NeedsDetailActivity.class).putExtra("item_resource_id", id));
        Screen.until(() -> Screen.shows(a.getWindow().getDecorView(), "周末还有空吗"));
        RecyclerView rv = a.findViewById(R.id.rv_comm);
        Screen.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_layout));
        Screen.until(() -> server.collection("likes").stream().anyMatch(l -> commentId.equals(l.getString("target"))));
        // Settling lets the liked state reach the row, so the second tap removes the like instead
        // of adding another.
        Screen.settle();
        Screen.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_layout));
        Screen.until(() -> server.collection("likes").stream().noneMatch(l -> commentId.equals(l.getString("target"))));
    }

    @Test
    public void detailRecreatedOnARotationStopsTakingShareEvents() {
        String id = need(other.getString("userId"), "广州", "只有需求", null).getString("id");
        // The controller keeps the same intent across recreate(), which replaces the first
        // instance.
        ActivityController<NeedsDetailActivity> screen = Robolectric.buildActivity(NeedsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NeedsDetailActivity.class).putExtra("item_resource_id", id)).setup();
        NeedsDetailActivity first = screen.get();
        Screen.settle();
        screen.recreate();
        // The replaced instance must no longer be registered for share events after the rotation.
        assertFalse(EventBus.getDefault().isRegistered(first));
    }

    @Test
    public void searchFindsByKeywordAndRefusesEmptyInput() {
        // Both are offers, and only "出租摄影棚" contains the keyword "摄影".
        need(other.getString("userId"), "广州", null, "出租摄影棚");
        need(other.getString("userId"), "广州", null, "二手相机");
        Activity a = Screen.open("fragment.SearchNeedsActivity");
        View root = a.getWindow().getDecorView();
        // Searching with an empty field shows the empty-input toast.
        Screen.tap(a.findViewById(R.id.tv_right_btn));
        assertEquals(a.getString(R.string.input_can_not_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.search_et)).setText("摄影");
        Screen.tap(a.findViewById(R.id.tv_right_btn));
        Screen.until(() -> Screen.shows(root, "出租摄影棚"));
        assertFalse(Screen.shows(root, "二手相机"));
    }

    @Test
    public void oneUsersListSwitchesSidesAndReportIsStored() {
        // "乙" has one resource with both sides and one that is demand-only, so the offers view
        // shows only "出租场地".
        need(other.getString("userId"), "广州", "求购镜头", "出租场地");
        need(other.getString("userId"), "广州", "找模特", null);
        DemandsListResp resp = new DemandsListResp();
        resp.setUserId(other.getString("userId"));
        resp.setNickName("乙");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), Screen.P + "fragment.UserNeedsListActivity");
        // The list screen is told whose list to show by a DemandsListResp carrying the user id and
        // nickname.
        intent.putExtra("item_resource", resp);
        Activity a = Screen.open(intent);
        View root = a.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "出租场地"));
        assertFalse(Screen.shows(root, "找模特"));
        // Switching to the need side brings in the demand-only entry.
        Screen.tap(a.findViewById(R.id.rb_resource_need));
        Screen.until(() -> Screen.shows(root, "找模特"));

        // more → report → first reason
        Screen.tap(a.findViewById(R.id.iv_title_right));
        Dialog options = ShadowDialog.getLatestDialog();
        // The first option in the more dialog opens the report dialog, whose reason list is laid
        // out at a fixed size so that reason 0 can be tapped.
        Screen.tap(((ViewGroup) options.findViewById(R.id.option_root)).getChildAt(0));
        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView reasons = report.findViewById(R.id.rv_report);
        Screen.layout(reasons, 320, 800);
        Screen.tap(reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_report_reason));
        // The success toast is awaited, and by then the report must be stored against "乙".
        Screen.until(() -> a.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.collection("reports").stream()
                .anyMatch(r -> other.getString("userId").equals(r.getString("toUserId"))));
    }
}
