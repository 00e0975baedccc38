/*
 * Shows one event with its cover, fee, times, contact, content list and participant grid, and
 * handles sharing, saving to a folder, file opening and paid or free sign-up. Data arrives either
 * as a serialized ActivityList extra or as an id that initView fetches from the detail endpoint.
 * updateUI then fills the head and footer views, picks a content adapter, asks getUserList for
 * participants and wires the click handlers through initEvent. The activityList field is the state
 * everything shares: the share dialog, the sign-up button, the payment callbacks and the EventBus
 * handlers all read it, and a successful sign-up sets its join flag before setJoin and getUserList
 * refresh the views. Registering with EventBus in onCreate and unregistering in onDestroy lets
 * pay-success and edit-success events reach the screen while it exists.
 */
package com.dradenex.TV.zx.activity.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Optional;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.EditActiveSuccess;
import com.dradenex.TV.bean.EventActivityShare;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.PaySecureHelper;
import com.dradenex.TV.ui.EditActiveActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.redpacket.alipay.PayResult;
import com.dradenex.TV.ui.mucfile.DownManager;
import com.dradenex.TV.ui.mucfile.FileOpenWays;
import com.dradenex.TV.ui.mucfile.MucFileDetails;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.CustomGridView;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.zx.adapter.ActiveDetailAdapter;
import com.dradenex.TV.zx.adapter.ActiveDetailContentAdapter;
import com.dradenex.TV.zx.adapter.ActivePersonsAdapter;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.dialog.GroupPayDialog;
import com.dradenex.TV.zx.util.GroupUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * View.setOnScrollChangeListener, used on scroll_view in updateUI, needs API 23, which matches
 * this annotation.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class ActiveDetailActivity extends BaseActivity {
    /**
     * ButterKnife fills this in onCreate, so it holds no view until bind has run.
     */
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    /**
     * Created on the first share tap and reused after that; its listener reads the url, title and
     * subTitle fields when clicked, so each open uses the values from the latest showShareDialog
     * call.
     */
    private ShareAndSaveBBSDialog shareAndSaveBBSDialog;
    ImageView iv_title_right, iv_title_left, edit_iv;
    TextView tv_title_center, tv_active_status, tv_applicants_number;
    MergerStatus ms_title;
    /**
     * Holds the title state startTranslateAnim last applied, so a repeated request for the same
     * state returns at once.
     */
    private boolean showTitle = true;
    private List<MucRoomMember> activePersonsList = new ArrayList<>();
    private CustomGridView gvActivePersons;
    private TextView tvMorePersons;
    private Button btnRegisterNow;
    /**
     * Set only on the id launch path, where it becomes the request parameter for the detail fetch.
     */
    private String id = "";
    /**
     * Comes from the optional intent extra and is false when the extra is absent.
     */
    private boolean isMyActive = false;
    /**
     * Null until the intent extra or the detail response supplies it. Apart from showShareDialog,
     * the methods read it without a null check, so they may only run once it is set.
     */
    ActivityList activityList;
    private ActivePersonsAdapter mActivePersonsAdapter;
    /**
     * Assigned only when the content-list branch of updateUI is taken; the file-click handler
     * reads its data by position.
     */
    private ActiveDetailContentAdapter mAdapter;
    /**
     * WeChat API client registered in onCreate; the WeChat branch of the pay flow sends its PayReq
     * through it.
     */
    IWXAPI api;
    /**
     * Replaced by a new dialog on each paid sign-up tap; the payment callbacks dismiss it once
     * their request returns.
     */
    GroupPayDialog groupPayDialog;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;

    /**
     * Passes the whole serialized ActivityList, so initView can render it without a network call;
     * a rapid second tap is dropped by the quick-click guard.
     */
    public static void startIt(Context ctx, ActivityList activeJoinListDataList) {
        //防止重复点击
        if (AppUtils.isQuickClick()) {
            return;
        }
        Intent intent = new Intent(ctx, ActiveDetailActivity.class);
        // initView reads this back with getSerializableExtra, so ActivityList must stay
        // Serializable.
        intent.putExtra("ActivityList", activeJoinListDataList);
        ctx.startActivity(intent);
    }

    /**
     * Same as the other launcher, but also sets the isMyActive extra that initView reads.
     */
    public static void startIt(Context ctx, ActivityList activeJoinListDataList, boolean isMyActive) {
        //防止重复点击
        if (AppUtils.isQuickClick()) {
            return;
        }
        Intent intent = new Intent(ctx, ActiveDetailActivity.class);
        intent.putExtra("ActivityList", activeJoinListDataList);
        intent.putExtra("isMyActive", isMyActive);
        ctx.startActivity(intent);
    }

    /**
     * Launches with only an id; initView then has no ActivityList extra and fetches the details
     * from the server.
     */
    public static void start(Context ctx, String id) {
        //防止重复点击
        if (AppUtils.isQuickClick()) {
            return;
        }
        Intent intent = new Intent(ctx, ActiveDetailActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Optional
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initActionBar and initView, because both use views ButterKnife
        // fills. The WeChat client is registered before any payment can be started.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        ButterKnife.bind(this);
        // 微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 监听支付
        EventBus.getDefault().register(this);
        initActionBar();
        initView();
    }

    @SuppressLint("ResourceType")
    private void initActionBar() {
        // The support action bar is hidden because the custom ms_title bar plays its part. A
        // background resource of 0 leaves that bar transparent over the content until the scroll
        // listener in updateUI paints it white.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ms_title = findViewById(R.id.ms_title);
        ms_title.setBackgroundResource(0);
        iv_title_right = findViewById(R.id.iv_title_right);
        iv_title_left = findViewById(R.id.iv_title_left);
        tv_title_center = findViewById(R.id.tv_title_center);
        // The left icon closes the screen; the right icon opens the share dialog, which updateUI
        // may hide for some events.
        iv_title_left.setOnClickListener(v -> finish());
        iv_title_right.setOnClickListener(v -> showShareDialog());
    }

    /**
     * Shared with the share-dialog callbacks; showShareDialog recomputes url and title on every
     * call, and recomputes subTitle when contents or type give it a value.
     */
    String url = "", title = "", subTitle = "";

    private void showShareDialog() {
        // Returns without showing anything while the event data has not arrived yet.
        if (activityList == null) {
            return;
        }
        // Example: an event id of "42" gives a link ending in "active.html?id=42".
        url = "http://share.example/active.html?id=" + activityList.getId();
        title = activityList.getTitle();
        // The subtitle is the first content item's text; if that is empty or the list is empty,
        // the event type is used instead.
        if (activityList.getContents() != null && activityList.getContents().size() > 0) {
            subTitle = activityList.getContents().get(0).getContent();
        }
        if (UiUtils.isEmpty(subTitle)) {
            subTitle = activityList.getType();
        }
        // The fallback cover is written into the model itself, so later getCover calls on this
        // instance, including every share path, get a non-empty value.
        if (TextUtils.isEmpty(activityList.getCover())) {
            activityList.setCover("http://cdn.example/icon_activity_defalut.png");
        }
        // Built once. Because the anonymous listener reads fields when a button is tapped, not
        // when the dialog is built, it needs no rebuild after the data changes.
        if (shareAndSaveBBSDialog == null) {
            shareAndSaveBBSDialog = new ShareAndSaveBBSDialog(mContext, new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {

                @Override
                public void shareClick() {
                    // Sends the id, the JSON form of the whole model and the share fields to the
                    // in-app friend share, then closes the dialog.
                    shareAndSaveBBSDialog.onShareActivityFriend(ActiveDetailActivity.this,
                            activityList.getId(), JsonUtils.toJson(activityList), 1002, title, subTitle, activityList.getCover(), url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXClick() {
                    // A MessageEventShare is posted before sharing to WeChat; this handler differs
                    // from the next one only in the int argument, 0 here and 1 there.
                    EventBus.getDefault().post(new MessageEventShare());
                    shareAndSaveBBSDialog.shareWx(ActiveDetailActivity.this, title, subTitle, activityList.getCover(), 0, url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToWXPyqClick() {
                    EventBus.getDefault().post(new MessageEventShare());
                    shareAndSaveBBSDialog.shareWx(ActiveDetailActivity.this, title, subTitle, activityList.getCover(), 1, url);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void shareToQQClick(int qqOrzone) {
                    shareAndSaveBBSDialog.shareQQ(ActiveDetailActivity.this, title, subTitle, activityList.getCover(), url, qqOrzone);
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void saveClick() {
                    String data = JsonUtils.toJson(activityList);
                    // Saves the event as a collection of type 4; the resulting CollectBean's
                    // emojiId and type go to moveSave so the user can file it into a folder.
                    shareAndSaveBBSDialog.processCollectionCallback(ActiveDetailActivity.this, activityList.getId(),
                            activityList.getUserId() + "", subTitle, 4, data, title,
                            new ShareAndSaveBBSDialog.Callback() {
                                @Override
                                public void callback(CollectBean bean) {
                                    moveSave(bean.getEmojiId(), bean.getType());
                                }
                            });
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void copyLink() {
                    // Puts the event link built above on the system clipboard and confirms with a
                    // short toast.
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(url);
                    ToastUtils.showShort("复制成功!");
                    shareAndSaveBBSDialog.cancel();
                }

                @Override
                public void report() {
                    shareAndSaveBBSDialog.startReport(ActiveDetailActivity.this, String.valueOf(activityList.getUserId()));
                    shareAndSaveBBSDialog.dismiss();
                }

                @Override
                public void shareMeCircle() {
                    shareAndSaveBBSDialog.shareCircle(ActiveDetailActivity.this, title, subTitle, activityList.getCover(), url);
                }
            });
        }
        shareAndSaveBBSDialog.show();
    }

    /**
     * Two requests in a row. The first lists up to 100 of the user's folders (pageIndex 0,
     * pageSize 100) for the given type while a progress dialog shows. On confirm in the folder
     * picker, the second request files the saved item into the chosen folder. If the first result
     * code is not 1 or its data is null, the progress dialog closes and nothing else appears.
     */
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(this).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "100");
        params.put("fileType", "0");
        params.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(this).getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        // Closed before the result is checked, so a failed or empty listing does
                        // not leave the spinner up.
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            new GroupNoticeMoveDialog(ActiveDetailActivity.this, true, result.getData(),
                                    new GroupNoticeMoveDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirmListener(String folderId) {
                                            // fastjson turns this into a one-element array such as
                                            // [{"folderId":"f1","shareId":"e1","type":4,"opType":"3"}],
                                            // with the key order following the HashMap; type stays
                                            // numeric while opType is a string.
                                            List<Map<String, Object>> list = new ArrayList<>();
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("folderId", folderId);
                                            map.put("shareId", emojiId);
                                            map.put("type", type);
                                            map.put("opType", "3");
                                            list.add(map);

                                            Map<String, String> params = new HashMap<>();
                                            params.put("access_token", CoreManager.getInstance(ActiveDetailActivity.this).getSelfStatus().accessToken);
                                            params.put("folders", JSON.toJSONString(list));

                                            HttpUtils.get().url(CoreManager.getInstance(ActiveDetailActivity.this).getConfig().USER_ADD_FILE)
                                                    .params(params)
                                                    .build()
                                                    .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                                        @Override
                                                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                            // Result code 1 counts as success; any other code
                                                            // shows the server's message instead.
                                                            if (result.getResultCode() == 1) {
                                                                Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                ToastUtils.showShort(result.getResultMsg());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e) {
                                                            ToastUtil.showNetError(mContext);
                                                        }
                                                    });
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * 欲开通活动点击立即报名注册支付宝成功后刷新数据是否报名
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPaySuccess message) {
        // Runs on the main thread because it updates the button and grid. callAlipay posts this
        // event after a successful payment, and only this handler reloads the participant list for
        // that path.
        activityList.setIsJoin(1);
        setJoin();
        getUserList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EditActiveSuccess message) {
        // Closes this detail screen once an edit is reported as saved, so the user does not see
        // stale details.
        finish();
    }

    // 控制报名的显示
    final void setJoin() {
        // A join flag of 1 locks the button as already joined; any other value, including 0,
        // enables it again. btnRegisterNow is assigned only in updateUI, so this must not run
        // before it.
        if (activityList.getIsJoin() == 1) {
            btnRegisterNow.setEnabled(false);
            btnRegisterNow.setText("已报名");
        } else {
            btnRegisterNow.setEnabled(true);
            btnRegisterNow.setText("立即报名");
        }
    }

    /**
     * Runs from onCreate and again from every onResume. The extra path renders at once; the id
     * path asks ACTIVITYDETAILINFO for the event (pageSize 14) and renders only when the response
     * carries data.
     */
    private void initView() {
        activityList = (ActivityList) getIntent().getSerializableExtra("ActivityList");
        isMyActive = getIntent().getBooleanExtra("isMyActive", false);
        // A non-null extra means no network call; the id extra is ignored in that case.
        if (activityList != null) {
            updateUI();
        } else {
            id = getIntent().getStringExtra("id");
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            params.put("pageSize", "14");
            HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().ACTIVITYDETAILINFO)
                    .params(params)
                    .build()
                    .execute(new BaseCallback<ActivityList>(ActivityList.class) {

                        @Override
                        public void onResponse(ObjectResult<ActivityList> result) {
                            DialogHelper.dismissProgressDialog();
                            // A response with null data leaves the screen unfilled and shows no
                            // message.
                            activityList = result.getData();
                            if (activityList != null) {
                                updateUI();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            DialogHelper.dismissProgressDialog();
                            // A network failure only shows an error toast; activityList stays
                            // null, so any later tap that reads it has nothing to work on.
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initView on each resume re-renders the screen; on the id path it fetches the
        // event again, so changes made on other screens show up when the user returns.
        initView();
    }

    /**
     * 复杂的列表，嵌套一个列表布局，包括活动信息，内容详情
     */
    private void updateUI() {
        // A new layout manager is set on each updateUI call, which onResume can trigger many
        // times.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        Map<String, Integer> spaceInfo = new HashMap<>();
        spaceInfo.put("bottom_decoration", 6);
        RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(spaceInfo);
        // The item-count check keeps repeated updateUI calls from stacking one spacing decoration
        // on another.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }

        LayoutInflater.from(this).inflate(R.layout.active_detail_head_view, recyclerView, false);
        TextView tv_free_paid = findViewById(R.id.tv_free_paid);
        // A charge value of 1 is shown as free. initEvent uses the same test to sign up directly
        // without the pay dialog.
        if (activityList.getCharge() == 1) {
            tv_free_paid.setText(mContext.getString(R.string.free));
            tv_free_paid.setTextColor(mContext.getResources().getColor(R.color.color_occe63));
            tv_free_paid.setBackgroundResource(R.drawable.bg_color_occe63_stroke_connner_4);
        } else {
            tv_free_paid.setText(mContext.getString(R.string.paid));
            tv_free_paid.setTextColor(mContext.getResources().getColor(R.color.color_FF4646));
            tv_free_paid.setBackgroundResource(R.drawable.bg_color_red_stroke_connner_4);
        }
        // When this flag is 1 and the viewer did not create the event, the share icon is hidden
        // and disabled, so showShareDialog cannot be reached.
        if (activityList.getIsWatchDownload() == 1 && !isMe(String.valueOf(activityList.getUserId()))) {
            iv_title_right.setVisibility(View.GONE);
            iv_title_right.setEnabled(false);
        }
        TextView tv_active_name = findViewById(R.id.tv_active_name);
        tv_active_name.setText(activityList.getTitle());
        TextView tv_active_address = findViewById(R.id.tv_active_address);
        tv_active_address.setText(activityList.getAddress());
        TextView tv_active_type = findViewById(R.id.tv_active_type);
        tv_active_type.setText(activityList.getType());
        TextView tv_active_time = findViewById(R.id.tv_active_time);
        // The time row in the head shows the event's end time, not its start time.
        tv_active_time.setText(TimeUtils.f_long_2_str(activityList.getEndTime()));
        TextView tv_active_nickname = findViewById(R.id.tv_active_nickname);
        tv_active_nickname.setText(activityList.getNickname());
        TextView tv_active_phone = findViewById(R.id.contactPhone);
        tv_active_phone.setText(activityList.getContactPhone());
        TextView money = findViewById(R.id.money);
        // The amount is shown with the yuan unit appended; for example, 30 becomes "30元".
        money.setText(activityList.getMoney() + "元");
        TextView activityId = findViewById(R.id.activity_id);
        // An empty group id shows "暂无" instead of a blank field.
        if (!UiUtils.isEmpty(activityList.getActivityGroupId())) {
            activityId.setText(activityList.getActivityGroupId());
        } else activityId.setText("暂无");
        // 判断是否是自己活动
        edit_iv = findViewById(R.id.edit_iv);
        // This first pass shows the edit icon to the creator; the status check below may hide it
        // again for an event that has ended.
        if (isMe(String.valueOf(activityList.getUserId()))) {
            edit_iv.setVisibility(View.VISIBLE);
        } else {
            edit_iv.setVisibility(View.GONE);
        }
        View iv_phone_tel = findViewById(R.id.phone_tel);
        // ACTION_DIAL only opens the dialer with the number filled in, such as "tel:123456", so no
        // call permission is needed; without a phone number the icon is hidden.
        if (!TextUtils.isEmpty(activityList.getContactPhone())) {
            iv_phone_tel.setVisibility(View.VISIBLE);
            iv_phone_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + activityList.getContactPhone()));
                    startActivity(intent);
                }
            });
        } else iv_phone_tel.setVisibility(View.GONE);
        tv_active_status = findViewById(R.id.tv_active_status);
        // Both sides are epoch milliseconds. An end time even 1 ms in the past marks the event as
        // ended and hides the edit icon even for its creator; otherwise visibility follows
        // ownership again.
        if (System.currentTimeMillis() > activityList.getEndTime()) {
            tv_active_status.setText(mContext.getString(R.string.activity_end));
            tv_active_status.setBackgroundResource(R.mipmap.icon_end_time);
            edit_iv.setVisibility(View.GONE);
        } else {
            tv_active_status.setText(mContext.getString(R.string.activity_ing));
            tv_active_status.setBackgroundResource(R.mipmap.icon_in_progress);
            edit_iv.setVisibility(isMe(String.valueOf(activityList.getUserId())) ? View.VISIBLE : View.GONE);
        }
        ImageView iv_img = findViewById(R.id.iv_img);
        // An empty cover shows the bundled default image; otherwise the URL loads, with that image
        // as the placeholder.
        if (TextUtils.isEmpty(activityList.getCover())) {
            iv_img.setImageResource(R.mipmap.icon_activity_defalut);
        } else AvatarHelper.getInstance().displayUrl(activityList.getCover(), iv_img, R.mipmap.icon_activity_defalut);

        LayoutInflater.from(this).inflate(R.layout.active_detail_footer_view,
                recyclerView, false);
        TextView tv_activity_notice = findViewById(R.id.tv_activity_notice);
        tv_activity_notice.setText(activityList.getNotice());
        TextView tv_active_rules = findViewById(R.id.tv_active_rules);
        tv_active_rules.setText(activityList.getRule());
        TextView tv_activity_cost = findViewById(R.id.tv_activity_cost);
        TextView tv_start_time = findViewById(R.id.tv_start_time);
        TextView tv_end_time = findViewById(R.id.tv_end_time);
        TextView tv_join_time = findViewById(R.id.tv_join_time);
        TextView tv_join_end_time = findViewById(R.id.tv_join_end_time);
        // 活动时间
        if (activityList.getTime() > 0) {
            tv_start_time.setText(TimeUtils.f_long_2_str(activityList.getTime()));
        }
        if (activityList.getEndTime() > 0) {
            tv_end_time.setText(TimeUtils.f_long_2_str(activityList.getEndTime()));
        }
        if (activityList.getSignUpBegin() > 0) {
            tv_join_time.setText(TimeUtils.f_long_2_str(activityList.getSignUpBegin()));
        }
        if (activityList.getSignUpEnd() > 0) {
            tv_join_end_time.setText(TimeUtils.f_long_2_str(activityList.getSignUpEnd()));
        }
        tv_activity_cost.setText(activityList.getMoney() + "元");
        tv_applicants_number = findViewById(R.id.tv_applicants_number);
        gvActivePersons = findViewById(R.id.gv_active_persons);
        tvMorePersons = findViewById(R.id.tv_more);
        // The button must be looked up before setJoin runs just after this, since setJoin changes
        // it directly.
        btnRegisterNow = findViewById(R.id.btn_register_now);
        // 设置显示样式
        setJoin();
        // 说明已报名的人数
        if (activityList.getUserSize() > 0) {
            tvMorePersons.setText(getString(R.string.more));
            tv_applicants_number.setText(getString(R.string.this_ybm, activityList.getUserSize()));
        } else {
            tvMorePersons.setText("");
            tv_applicants_number.setText(getString(R.string.this_ybm, 0));
        }
        // A non-empty web URL takes priority: it is shown as a one-item list in a local adapter,
        // so the mAdapter field keeps any earlier value. Otherwise the content items go into the
        // field adapter; with neither, no adapter is set.
        if (!TextUtils.isEmpty(activityList.getWebUrl())) {
            List<String> listString = new ArrayList<>();
            listString.add(activityList.getWebUrl());
            ActiveDetailAdapter mAdapter = new ActiveDetailAdapter(0, listString);
            recyclerView.setAdapter(mAdapter);
        } else if (activityList.getContents() != null && activityList.getContents().size() > 0) {
            mAdapter = new ActiveDetailContentAdapter(0, activityList.getContents());
            recyclerView.setAdapter(mAdapter);

            // Only the ll_file child reacts. The clicked item's content is used as the file URL,
            // and the display name comes from the preceding item's oFileName. The file is then
            // downloaded or opened, and the MucFileDetails screen is started with the same bean.
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.e("----------", "ll_file");
                    switch (view.getId()) {
                        case R.id.ll_file:
                            MucFileBean bean = new MucFileBean();
                            Log.e("----------", JSON.toJSONString(bean));
                            String fileUrl = mAdapter.getData().get(position).getContent();
                            bean.setState(0);
                            bean.setUrl(fileUrl);
                            bean.setSize(bean.getSize());
                            Log.e("----------", "22222" + mAdapter.getData().get(position - 1).getContent());
                            mAdapter.getData().get(position - 1).getContent().lastIndexOf("/");
                            bean.setNickname(mAdapter.getData().get(position - 1).getoFileName());
                            // The file name is the text after the last slash; for example,
                            // ".../docs/a.pdf" gives "a.pdf".
                            bean.setName(bean.getUrl().substring(bean.getUrl().lastIndexOf("/") + 1));
                            downLoadFile(bean);
                            Log.e("----------", "1111    " + bean.getUrl());
                            Intent intent = new Intent(mContext, MucFileDetails.class);
                            intent.putExtra("data", bean);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });
        }
        // Called after gvActivePersons is assigned, because the participant callback sets its
        // adapter.
        getUserList();
        // scrollY is the scroll position in pixels. Past 850 the title text appears and the bar
        // turns white; only a return to exactly 0 clears them. For example, scrolling to 900 turns
        // the bar white, going back to 400 keeps it white, and reaching 0 clears it.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            int totalScroll;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                totalScroll += scrollY;
                if (totalScroll < 0) {
                    totalScroll = 0;
                }
                if (scrollY > 850) {
                    tv_title_center.setText("活动详情");
                    ms_title.setBackgroundColor(getResources().getColor(R.color.white));
                }
                if (scrollY == 0) {
                    Log.e("=====", "滑倒顶部");
                    tv_title_center.setText("");
                    ms_title.setBackgroundColor(0);
                }
            }
        });
        // Runs last because it attaches listeners to views looked up above; a repeated updateUI
        // call replaces those listeners instead of adding more.
        initEvent();
    }

    /**
     * Returns the absolute path of a "mucDown" folder at the root of external storage, creating it
     * first if it does not exist.
     */
    public String getFileDir() {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "mucDown");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir.getAbsolutePath();
    }

    /**
     * If a file with the same name is already in the download folder, it is opened without
     * downloading again. Otherwise FileDownloader writes to that path; a progress dialog appears
     * on connect and closes on completion, error or warning, and completion opens the file.
     */
    private void downLoadFile(MucFileBean mDownInfo) {
        // Only the last part of the name is kept, so the file stays inside the download folder.
        String name = mDownInfo.getName().substring(Math.max(mDownInfo.getName().lastIndexOf('/'), mDownInfo.getName().lastIndexOf('\\')) + 1);
        // Example: lastIndexOf returns -1 for both separators in a bare "a.pdf", so Math.max gives
        // -1 and the substring starts at 0, keeping the whole name; "dir\a.pdf" gives "a.pdf".
        File file = new File(getFileDir(), name);
        if (!file.exists()) {
            Log.e("----------", "22222");

            // The library has to be set up with a context before getImpl can create a task.
            FileDownloader.setup(this);
            FileDownloader.getImpl().create(mDownInfo.getUrl())
                    .setPath(file.getPath())
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Log.e("----------", "pending");
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            // The check keeps a second spinner from stacking if one is already
                            // showing.
                            if (!DialogHelper.isShowing()) {
                                DialogHelper.showDefaulteMessageProgressDialog(ActiveDetailActivity.this);
                            }
                            Log.e("----------", "connected");
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Log.e("----------", "progress");
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {
                            Log.e("----------", "blockComplete");
                        }

                        @Override
                        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            Log.e("----------", "retry");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            DialogHelper.dismissProgressDialog();

                            Log.e("----------", "completed");
                            // Opens by the bare name, which open resolves against its own
                            // directory.
                            open(name);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            DialogHelper.dismissProgressDialog();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            DialogHelper.dismissProgressDialog();
                        }
                    }).start();

        } else {
            open(name);
        }
    }

    /**
     * Joins the bare file name onto DownManager's file directory and passes the absolute path to
     * FileOpenWays, which chooses how to open it.
     */
    private void open(String keyPath) {
        File file = new File(DownManager.instance().getFileDir(), keyPath);
        new FileOpenWays(mContext).openFiles(file.getAbsolutePath());
        Log.e("----------", "333333");
    }

    /**
     * Requests the first page (pageIndex 0) of up to 14 participants for the current event, which
     * therefore must be non-null. Each response replaces the grid's adapter. The callback
     * parameter named activityList is a list of users and hides the field inside the callback.
     */
    final void getUserList() {
        Map<String, String> params = new HashMap<>();
        params.put("id", activityList.getId());
        params.put("pageIndex", "0");
        params.put("pageSize", "14");
        // 获取活动的参与人信息
        GroupUtils.getActivityListUser(this, params, new GroupUtils.ChangeActivityUser() {
            @Override
            public void setOfficeActivityList(List<User> activityList) {
                mActivePersonsAdapter = new ActivePersonsAdapter(ActiveDetailActivity.this, activityList, true);
                gvActivePersons.setAdapter(mActivePersonsAdapter);
            }
        });
    }

    /**
     * Wires the "more participants" link, the edit icon and the sign-up button; each reads the
     * activityList field when tapped, so it uses the latest loaded event.
     */
    private void initEvent() {
        tvMorePersons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full participant list for this event id.
                AllActivePersonsActivity.startIt(ActiveDetailActivity.this, activityList.getId());
            }
        });
        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit screen with the current model; an EditActiveSuccess event from
                // there closes this screen.
                EditActiveActivity.start(ActiveDetailActivity.this, activityList);
                if (!isMyActive) {
                }
            }
        });
        // Taps after the end time only show a toast. Only a join flag of 0 goes further, because
        // setJoin disables the button once the flag is 1. Free events (charge 1) sign up with one
        // request; every other charge value goes through the pay dialog.
        btnRegisterNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() > activityList.getEndTime()) {
                    ToastUtil.showToast(getApplicationContext(), "该活动已结束");
                    return;
                }
                if (activityList.getIsJoin() == 0) {
                    if (activityList.getCharge() == 1) {
                        // The progress dialog shown here is expected to be closed by the request
                        // helper, since this callback does not dismiss it.
                        DialogHelper.showDefaulteMessageProgressDialog(ActiveDetailActivity.this);
                        Map<String, String> params = new HashMap<>();
                        params.put("id", activityList.getId());
                        params.put("access_token", coreManager.getSelfStatus().accessToken);
                        params.put("signUpEnd", String.valueOf(activityList.getSignUpEnd()));
                        GroupUtils.putActivity(ActiveDetailActivity.this, params, new GroupUtils.ChangeBalanceData() {
                            @Override
                            public void setBalance(Balance balance) {
                                // A successful free sign-up marks the model as joined, tells other
                                // screens through EventActivityShare, then refreshes the button
                                // and the participant grid.
                                activityList.setIsJoin(1);
                                EventBus.getDefault().post(new EventActivityShare(true, activityList.getId()));
                                setJoin();
                                getUserList();
                            }
                        });
                    } else {
                        // A new dialog is built on each tap; it returns the chosen payment fields
                        // through setDataGroup.
                        groupPayDialog = new GroupPayDialog(ActiveDetailActivity.this, activityList);
                        groupPayDialog.setChangeData(new GroupPayDialog.ChangeGroupPay() {
                            @Override
                            public void setDataGroup(Map<String, String> params) {
                                // The dialog supplies payType; "1" to "4" pick a branch, and any
                                // other value matches no case and does nothing.
                                String payType = params.get("payType");
                                params.put("signUpEnd", String.valueOf(activityList.getSignUpEnd()));
                                String str = String.valueOf(System.currentTimeMillis());
                                String userId = CoreManager.getInstance(mContext).getSelf().getUserId();
                                String accessToken = CoreManager.getInstance(mContext).getSelfStatus().accessToken;
                                // secret = MD5(MD5(fixed prefix + Unix seconds) + userId +
                                // accessToken), and salt is the millisecond time. For example, at
                                // 5000 ms the seconds part is 5 and salt is "5000".
                                String secret = "YOUR_API_KEY" + (System.currentTimeMillis() / 1000);
                                secret = Md5Util.toMD5(Md5Util.toMD5(secret) + userId + accessToken);
                                params.put("secret", secret);
                                params.put("salt", str);
                                switch (payType) {
                                    case "1":  // 支付宝支付 封装方法直接调用
                                        // The server returns an Alipay order string; both dialogs
                                        // close on either outcome, and a successful result starts
                                        // the SDK through callAlipay.
                                        HttpUtils.get().url(coreManager.getConfig().ACTIVIYTTJOIN)
                                                .params(params)
                                                .build()
                                                .execute(new BaseCallback<String>(String.class) {

                                                    @Override
                                                    public void onResponse(ObjectResult<String> result) {
                                                        DialogHelper.dismissProgressDialog();
                                                        groupPayDialog.dismiss();
                                                        if (Result.checkSuccess(ActiveDetailActivity.this, result)) {
                                                            String orderInfo = result.getData();
                                                            Log.i(TAG, "onResponse: orderInfo = " + orderInfo);
                                                            callAlipay(ActiveDetailActivity.this, orderInfo);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        DialogHelper.dismissProgressDialog();
                                                        groupPayDialog.dismiss();
                                                        ToastUtil.showErrorNet(ActiveDetailActivity.this);
                                                    }
                                                });
                                        break;
                                    case "2":  // 微信支付 封装方法直接调用
                                        // The helper returns the fields WeChat needs to pay. They
                                        // are copied into a PayReq with the SDK's fixed
                                        // "Sign=WXPay" package value, and sendReq hands the
                                        // request to WeChat.
                                        GroupUtils.putActivity(ActiveDetailActivity.this, params, new GroupUtils.ChangeBalanceData() {
                                            @Override
                                            public void setBalance(Balance balance) {
                                                groupPayDialog.dismiss();
                                                if (Integer.valueOf(payType) == 2) {
                                                    PayReq mPayReq = new PayReq();
                                                    mPayReq.appId = balance.getAppId();
                                                    mPayReq.partnerId = balance.getPartnerId();
                                                    mPayReq.prepayId = balance.getPrepayId();
                                                    mPayReq.packageValue = "Sign=WXPay";
                                                    mPayReq.nonceStr = balance.getNonceStr();
                                                    mPayReq.timeStamp = balance.getTimeStamp();
                                                    mPayReq.sign = balance.getSign();
                                                    api.sendReq(mPayReq);
                                                }
                                            }
                                        });
                                        break;
                                    case "3":
                                        Log.e("------------", "选择在秀支付");
                                        // Asks for the wallet payment password, showing the
                                        // amount. generatePwdParam either reports an error, which
                                        // closes the spinner and shows a toast, or yields secret1.
                                        // That value is added to the signature as MD5(MD5(fixed
                                        // prefix + seconds) + userId + accessToken + secret1),
                                        // which replaces the secret set above.
                                        PaySecureHelper.inputPayPassword(ActiveDetailActivity.this, "付费活动", activityList.getMoney() + "元",
                                                s -> {
                                                    // 监听支付密码回调
                                                    PaySecureHelper.generatePwdParam(ActiveDetailActivity.this.mContext, s, null, "",
                                                            (e) -> {
                                                                // 生成密码错误
                                                                DialogHelper.dismissProgressDialog();
                                                                ToastUtil.showToast(mContext, e.getMessage());
                                                            }, (secret1, salt) -> {
                                                                String str1 = String.valueOf(System.currentTimeMillis());
                                                                String userId1 = CoreManager.getInstance(mContext).getSelf().getUserId();
                                                                String accessToken1 = CoreManager.getInstance(mContext).getSelfStatus().accessToken;
                                                                String secret2 = Md5Util.toMD5("YOUR_API_KEY" + (System.currentTimeMillis() / 1000)) + userId1 + accessToken1 + secret1;
                                                                params.put("secret", Md5Util.toMD5(secret2));
                                                                params.put("salt", str1);
                                                                // 调用接口
                                                                GroupUtils.putActivity(ActiveDetailActivity.this, params, new GroupUtils.ChangeBalanceData() {
                                                                    @Override
                                                                    public void setBalance(Balance balance) {
                                                                        // Wallet success applies the same join update as the
                                                                        // free path and also closes the pay dialog.
                                                                        ToastUtil.showToast(getApplicationContext(), "支付成功");
                                                                        groupPayDialog.dismiss();
                                                                        activityList.setIsJoin(1);
                                                                        setJoin();
                                                                        EventBus.getDefault().post(new EventActivityShare(true, activityList.getId()));
                                                                        getUserList();
                                                                    }
                                                                });
                                                            });
                                                }).setOnDismissListener(dialog -> DialogHelper.dismissProgressDialog());
                                        break;
                                    case "4":
                                        // This branch only shows a toast and clears the progress
                                        // dialog; no request is made.
                                        ToastUtil.showToast(getApplicationContext(), "银联支付功能正在开发中");
                                        DialogHelper.dismissProgressDialog();
                                        break;
                                }
                            }
                        });
                        // Shown after its callback is set, so a choice in the dialog always
                        // reaches setDataGroup.
                        groupPayDialog.show();
                    }
                }
            }
        });
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo 订单信息
     */
    final void callAlipay(Activity activity, String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread through
        // AsyncUtils. Any exception is reported through Reporter and shown as a toast on the UI
        // thread.
        AsyncUtils.doAsync(activity, e -> {
            Reporter.post("拉起支付宝失败，", e);
            AsyncUtils.runOnUiThread(activity, ctx -> ToastUtil.showToast(ctx, R.string.tip_alipay_failed));
        }, c -> {
            // getRef supplies the activity PayTask needs to start the Alipay UI.
            PayTask alipay = new PayTask(c.getRef());
            Map<String, String> rawResult = alipay.payV2(orderInfo, true);
            PayResult aliResult = new PayResult(rawResult);
            Log.i("activity\u2202", "onResponse: aliResult = " + aliResult);
            // Back on the UI thread before any view changes. An empty memo counts as success: it
            // marks the event as joined, posts EventActivityShare, refreshes the button and posts
            // EventPaySuccess, whose handler reloads the participants. A non-empty memo is only
            // shown as a toast.
            c.uiThread(ctx -> {
                if (TextUtils.isEmpty(aliResult.getMemo())) {
                    ToastUtil.showToast(ctx, R.string.recharge_success);
                    activityList.setIsJoin(1);
                    EventBus.getDefault().post(new EventActivityShare(true, activityList.getId()));
                    setJoin();
                    EventBus.getDefault().post(new EventPaySuccess());
                } else {
                    ToastUtil.showToast(ctx, aliResult.getMemo());
                }
            });
        });
    }

    public void startTranslateAnim(boolean isShow) {
        // The early return skips building an animation when the requested state equals the current
        // one.
        if (showTitle == isShow) {
            return;
        }
        showTitle = isShow;
        float fromY;
        float toY;
        // Pixel offsets: showing slides from -300 to 0, and hiding slides from 0 to -300, over 500
        // ms; fillAfter keeps the end position.
        if (isShow) {
            fromY = -300;
            toY = 0;
        } else {
            fromY = 0;
            toY = -300;
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(500);
        animation.setFillAfter(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to the
        // destroyed activity and go on delivering pay and edit events to it.
        EventBus.getDefault().unregister(this);
    }

}
