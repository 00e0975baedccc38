package com.dradenex.TV.zx.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.activity.room.EnterpriseReleaseActivity;
import com.dradenex.TV.zx.activity.room.EnterpriseStyleActivity;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;
import com.dradenex.TV.zx.bean.OfficeGroupMuc;
import com.dradenex.TV.zx.view.UpdateDataListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Server calls about groups (rooms), official groups, their shares, notices and activities.
 * Each adds the session's access_token, closes the progress dialog when the reply comes, hands
 * the data to the listener on success and shows the server's message otherwise.
 */
public class GroupUtils {

    public interface ChangeData {
        void setListMuRoom(List<MucRoom> list);
    }

    public interface ChangeToalData {
        void setOfficeGroupMucm(OfficeGroupMuc officeGroupMuc);
    }

    public interface ChangeMucRoomData {
        void setListMuRoom(MucRoom mucRoom);
    }

    public interface ChangeDataGroupData {
        void setListMuRoom(List<GroupNoticeSyn> list);
    }

    public interface ChangeActivity {
        void setOfficeActivityList(List<ActivityList> list);
    }

    public interface ChangeActivityUser {
        void setOfficeActivityList(List<User> list);
    }

    public interface ChangeActivityFriend {
        void setOfficeActivityList(List<Friend> list);
    }

    public interface ChangeBalanceData {
        void setBalance(Balance balance);
    }

    private static AppConfig config(Context ctx) {
        return CoreManager.requireConfig(ctx);
    }

    private static Map<String, String> withToken(Context ctx, Map<String, String> params) {
        Map<String, String> p = params == null ? new HashMap<>() : new HashMap<>(params);
        if (TextUtils.isEmpty(p.get("access_token"))) {
            p.put("access_token", CoreManager.getInstance(ctx).getSelfStatus().accessToken);
        }
        return p;
    }

    private static Map<String, String> params(Context ctx, String... keyValues) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) p.put(keyValues[i], keyValues[i + 1]);
        }
        return withToken(ctx, p);
    }

    private static <T> void getObject(Context ctx, boolean post, String url, Map<String, String> params,
                                      Class<T> clazz, Receiver<T> receiver) {
        (post ? HttpUtils.post() : HttpUtils.get()).url(url).params(params).build()
                .execute(new BaseCallback<T>(clazz) {
                    @Override
                    public void onResponse(ObjectResult<T> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(ctx, result)) {
                            receiver.receive(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(ctx);
                    }
                });
    }

    private static <T> void getList(Context ctx, String url, Map<String, String> params, Class<T> clazz,
                                    Receiver<List<T>> receiver) {
        HttpUtils.get().url(url).params(params).build()
                .execute(new ListCallback<T>(clazz) {
                    @Override
                    public void onResponse(ArrayResult<T> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(ctx, result)) {
                            receiver.receive(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(ctx);
                    }
                });
    }

    private interface Receiver<T> {
        void receive(T data);
    }

    /** Calls an operation; the listener gets the reply's data as text ("success" without data). */
    private static void operate(Context ctx, boolean post, String url, Map<String, String> params, UpdateDataListener listener) {
        getObject(ctx, post, url, params, String.class, data -> {
            if (listener != null) listener.updateData(TextUtils.isEmpty(data) ? "success" : data);
        });
    }

    // ---- official groups ----

    /** The official group of a room with its counts and main room. */
    public static void getOfficeToal(Context ctx, String roomId, ChangeToalData callback) {
        getObject(ctx, false, config(ctx).GROUP_OFFICIAL_TOTAL, params(ctx, "roomId", roomId),
                OfficeGroupMuc.class, callback::setOfficeGroupMucm);
    }

    /** As above with an operation type: 1 deletes the official group's published news first. */
    public static void getOfficeToal(Context ctx, String roomId, ChangeToalData callback, int type) {
        getObject(ctx, false, config(ctx).GROUP_OFFICIAL_TOTAL, params(ctx, "roomId", roomId, "type", String.valueOf(type)),
                OfficeGroupMuc.class, callback::setOfficeGroupMucm);
    }

    /** The rooms of an official group (params: parentId, type, pageIndex ... as the screen sends them). */
    public static void getOfficeToal(Context ctx, Map<String, String> params, ChangeData callback) {
        getList(ctx, config(ctx).GROUP_OFFICIAL_ROOMS, withToken(ctx, params), MucRoom.class, callback::setListMuRoom);
    }

    /** The rooms of a community. */
    public static void getOfficeToalMunity(Context ctx, Map<String, String> params, ChangeData callback) {
        getList(ctx, config(ctx).GROUP_COMMUNITY_ROOMS, withToken(ctx, params), MucRoom.class, callback::setListMuRoom);
    }

    /** A room's shared items of one type (1 files, 2 videos, 3 pictures, 5 notices). */
    public static void getOfficeToalSHARE(Context ctx, String roomId, int type, ChangeDataGroupData callback) {
        getList(ctx, config(ctx).GROUP_SHARE_LIST, params(ctx, "roomId", roomId, "type", String.valueOf(type)),
                GroupNoticeSyn.class, callback::setListMuRoom);
    }

    /** The customer-service room of an official group. */
    public static void getOfficeCustom(Context ctx, Map<String, String> params, ChangeMucRoomData callback) {
        getObject(ctx, false, config(ctx).GROUP_CUSTOMER_SERVICE, withToken(ctx, params), MucRoom.class, callback::setListMuRoom);
    }

    /** The sales (pre-sale) customer-service room of an official group. */
    public static void getOfficeCustomSale(Context ctx, String officialGroupId, ChangeMucRoomData callback) {
        getObject(ctx, false, config(ctx).GROUP_CUSTOMER_SERVICE_SALE, params(ctx, "officialGroupId", officialGroupId),
                MucRoom.class, callback::setListMuRoom);
    }

    /** Sets the customer-service accounts' passwords (params: data = JSON list of users). */
    public static void searchOfficePwd(Context ctx, Map<String, String> params, UpdateDataListener listener) {
        getObject(ctx, true, config(ctx).GROUP_CUSTOMER_SERVICE_PWD, withToken(ctx, params), String.class, data -> {
            if (listener != null) listener.updateData("success");
        });
    }

    /** The users a customer-service account served (userIds: JSON list), filtered by keyWord. */
    public static void getActivityRecoderUser(Context ctx, String userIds, String keyWord, ChangeActivityFriend callback) {
        getList(ctx, config(ctx).GROUP_CUSTOMER_SERVICE_RECORD_USER, params(ctx, "userIds", userIds, "keyWord", keyWord),
                Friend.class, callback::setOfficeActivityList);
    }

    /** Shows the company page of an official group, or its editor when there is none yet. */
    public static void getCorporateStyle(Context ctx, String roomId, String officialGroupId) {
        getObject(ctx, false, config(ctx).GET_CORPORATE_STYLE, params(ctx, "officialGroupId", officialGroupId, "roomId", roomId),
                JSONObject.class, data -> {
                    JSONArray contents = data == null ? null : data.getJSONArray("contents");
                    if (contents != null && !contents.isEmpty()) {
                        EnterpriseStyleActivity.startIt(ctx, officialGroupId);
                    } else {
                        EnterpriseReleaseActivity.startIt(ctx, officialGroupId);
                    }
                });
    }

    // ---- searching ----

    public static void searchGroup(Context ctx, Map<String, String> params, ChangeData callback) {
        getList(ctx, config(ctx).GROUP_SEARCH, withToken(ctx, params), MucRoom.class, callback::setListMuRoom);
    }

    public static void searchAllGroup(Context ctx, Map<String, String> params, ChangeData callback) {
        getList(ctx, config(ctx).GROUP_SEARCH_ALL, withToken(ctx, params), MucRoom.class, callback::setListMuRoom);
    }

    // ---- room settings ----

    public static void chargeSetting(Context ctx, Map<String, String> params, UpdateDataListener listener) {
        operate(ctx, true, config(ctx).GROUP_CHARGE_SETTING, withToken(ctx, params), listener);
    }

    /** Sets one attribute of a room (e.g. talkTime, the time until which everyone is muted). */
    public static void updateSingleAttribute(Context ctx, String key, String value, String roomId, String roomJid) {
        operate(ctx, false, config(ctx).ROOM_UPDATE, params(ctx, "roomId", roomId, key, value), data -> {
            if ("talkTime".equals(key) && !TextUtils.isEmpty(roomJid)) {
                PreferenceUtils.putBoolean(ctx, "group_all_shut_up" + roomJid, !"0".equals(value));
            }
        });
    }

    /** Auto-ban: after `number` reports a member is muted for `hour` hours. */
    public static void updateGroupBanned(Context ctx, String number, String hour, String roomId) {
        operate(ctx, false, config(ctx).GROUP_BANNED_UPDATE,
                params(ctx, "roomId", roomId, "number", number, "hour", hour), null);
    }

    // ---- shares, notices, collections ----

    /** Removes a shared item (type 1 file, 2 video, 3 picture) from a room. */
    public static void deleteGroupShare(Context ctx, String shareId, String roomId, String type, UpdateDataListener listener) {
        operate(ctx, false, config(ctx).GROUP_SHARE_DELETE, params(ctx, "shareId", shareId, "roomId", roomId, "type", type), listener);
    }

    public static void deleteNotice(Context ctx, String roomId, String forwardId, UpdateDataListener listener) {
        operate(ctx, false, config(ctx).GROUP_NOTICE_DELETE, params(ctx, "roomId", roomId, "forwardId", forwardId), listener);
    }

    /**
     * Collects an item: emoji is the JSON array the screen built; without one, a one-item array
     * of the url and type is sent.
     */
    public static void collectionAdd(Context ctx, String url, String type, String emoji, UpdateDataListener listener) {
        String content = emoji;
        if (TextUtils.isEmpty(content)) {
            JSONObject item = new JSONObject();
            item.put("type", type);
            item.put("url", url);
            item.put("collectType", type);
            JSONArray array = new JSONArray();
            array.add(item);
            content = array.toJSONString();
        }
        operate(ctx, false, config(ctx).Collection_ADD, params(ctx, "emoji", content), data -> {
            ToastUtil.showToast(ctx, ctx.getString(R.string.core_collect_success));
            if (listener != null) listener.updateData(data);
        });
    }

    // ---- activities ----

    public static void getActivityList(Context ctx, Map<String, String> params, ChangeActivity callback) {
        getList(ctx, config(ctx).GROUP_ACTIVITY_LIST, withToken(ctx, params), ActivityList.class, callback::setOfficeActivityList);
    }

    /** Who signed up for an activity. */
    public static void getActivityListUser(Context ctx, Map<String, String> params, ChangeActivityUser callback) {
        getList(ctx, config(ctx).GROUP_ACTIVITY_USERS, withToken(ctx, params), User.class, callback::setOfficeActivityList);
    }

    /** Signs up for an activity (paid ones carry the signed pay parameters); the reply is the balance. */
    public static void putActivity(Context ctx, Map<String, String> params, ChangeBalanceData callback) {
        getObject(ctx, true, config(ctx).GROUP_ACTIVITY_JOIN, withToken(ctx, params), Balance.class, callback::setBalance);
    }

    public static void publishActivity(Context ctx, Map<String, String> params, UpdateDataListener listener) {
        operate(ctx, true, config(ctx).GROUP_ACTIVITY_PUBLISH, withToken(ctx, params), listener);
    }

    /** Publishes an activity to a room and the rooms below it (params carry parentId). */
    public static void synForwardActivity(Context ctx, Map<String, String> params, UpdateDataListener listener) {
        operate(ctx, true, config(ctx).GROUP_ACTIVITY_SYN_FORWARD, withToken(ctx, params), listener);
    }

    public static void deleteActivity(Context ctx, String id, String roomId, UpdateDataListener listener) {
        operate(ctx, false, config(ctx).GROUP_ACTIVITY_DELETE, params(ctx, "id", id, "roomId", roomId), listener);
    }

    // ---- views ----

    /** The small icon of a room's kind: 11 branch, 12 sub, 13 special group, 14 community. */
    public static void setImageRes(ImageView view, int type) {
        if (view == null) return;
        switch (type) {
            case 11:
                view.setImageResource(R.mipmap.group_cj_ls);
                break;
            case 12:
                view.setImageResource(R.mipmap.group_grade_five);
                break;
            case 13:
                view.setImageResource(R.mipmap.group_z_group);
                break;
            case 14:
                view.setImageResource(R.mipmap.icon_group_zq);
                break;
            default:
                break;
        }
    }
}
