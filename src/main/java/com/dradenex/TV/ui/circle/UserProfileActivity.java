/*
 * Shows a user's profile screen: a collapsing header with avatar, name, counts and background sits
 * above a ViewPager of four or five content pages, with a row of tab titles. initView reads the
 * user id and entry type from the Intent, builds the pages and starts two server requests. Their
 * callbacks fill mProfileUser and mVideoUserBean, and until mVideoUserBean arrives the follow,
 * message and fans-group actions do nothing or fall back to the add-friend page.
 * switchoverFragment keeps the pager, tab titles, button styles and toolbar colors in step, using
 * mCurrentPage and the app bar state recorded by the offset listener. On the own profile a tap on
 * the avatar runs a camera or album pick, then a crop, then an upload that replaces the header
 * background; for other users the screen offers follow, chat or add-friend, report and blacklist.
 * EventBus carries batch-edit commands out to the pages and brings a group event back in, which
 * reloads the profile.
 */
package com.dradenex.TV.ui.circle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.AddAttentionResult;
import com.dradenex.TV.bean.Area;
import com.dradenex.TV.bean.FollowOrFansBean;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.GoodsItemBean;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.VideoUserBean;
import com.dradenex.TV.bean.event.EventAddGroup;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.db.dao.AreasDao;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.db.dao.UserAvatarDao;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.fragment.DiscoverFragment;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.presenter.IPView;
import com.dradenex.TV.ui.ZaixiuActionH5Activity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.util.AppBarStateChangeListener;
import com.dradenex.TV.ui.groupchat.GroupListActivity;
import com.dradenex.TV.ui.live.adapter.LiveFragmentPageAdapter;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.mucfile.UploadingHelper;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.ui.trill.FollowAndFansActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.SpUtils;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ViewPiexlUtil;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.CreateFansGroupDialog;
import com.dradenex.TV.view.ReportDialog;
import com.dradenex.TV.zx.activity.community.CreateCommunityActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人中心
 */
@SuppressLint("NonConstantResourceId")
@RuntimePermissions
public class UserProfileActivity extends BaseActivity implements IPView {
    /**
     * The views below are injected by ButterKnife from the layout that getLayoutId names, so every
     * id bound here must exist in that layout.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Toolbar title. It stays empty while the header is expanded or moving and shows mUserName
     * only once the app bar is fully collapsed.
     */
    @BindView(R.id.user_name_in_bar)
    TextView mTvNameInBar;
    /**
     * Holds the tab titles. Its background is plain white when the bar is collapsed and the
     * rounded white shape in every other state.
     */
    @BindView(R.id.indicator_layout)
    ConstraintLayout mIndicatorLayout;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    /**
     * Hidden on the own profile in initView, so the report and blacklist menu only appears for
     * other users.
     */
    @BindView(R.id.btn_more)
    ImageView mBtnMore;
    @BindView(R.id.user_avatar)
    RoundedImageView mIvUserAvatar;
    @BindView(R.id.user_name)
    TextView mTvUserName;
    @BindView(R.id.user_gender)
    ImageView mIvUserGender;
    @BindView(R.id.user_profile)
    TextView mTvUserProfile;
    @BindView(R.id.user_id)
    TextView mTvUserId;
    @BindView(R.id.user_city)
    TextView mTvUserCity;
    /**
     * The follow, fans and thumbs counters are filled by videoUser as a bold white number followed
     * by a white label.
     */
    @BindView(R.id.user_follow)
    TextView mTvUserFollow;
    @BindView(R.id.user_fans)
    TextView mTvUserFans;
    @BindView(R.id.user_thumbs)
    TextView mTvUserThumbs;
    /**
     * Shown with a "mine" or "TA's" fans-group label. A tap opens the create page or the group
     * list, depending on whether fans rooms exist.
     */
    @BindView(R.id.user_group_status)
    TextView mTvUserGroupStatus;
    /**
     * Each tab title has an underline view after it. switchTab bolds the selected title and shows
     * only its underline.
     */
    @BindView(R.id.title_publishes)
    TextView mTitlePublishes;
    @BindView(R.id.v_publishes)
    View mLinePublishes;
    @BindView(R.id.title_works)
    TextView mTitleWorks;
    @BindView(R.id.v_works)
    View mLineWorks;
    @BindView(R.id.title_accectInfo)
    TextView mTitleAccectInfo;
    @BindView(R.id.v_accectInfo)
    View mLineAccectInfo;
    @BindView(R.id.title_action)
    TextView mTitleAction;
    @BindView(R.id.v_action)
    View mLineAction;
    @BindView(R.id.title_circle)
    TextView mTitleCircle;
    @BindView(R.id.v_circle)
    View mLineCircle;
    @BindView(R.id.text_message)
    TextView mTextMessage;
    /**
     * The message and follow button labels and icons depend on friendStatus and isAttention in
     * mVideoUserBean.
     */
    @BindView(R.id.btn_message)
    View mBtnMessage;
    @BindView(R.id.text_follow)
    TextView mTextFollow;
    @BindView(R.id.btn_follow)
    View mBtnFollow;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    /**
     * Container for the follow and message buttons. hideButtons removes it on the own profile.
     */
    @BindView(R.id.btns_root)
    ConstraintLayout mBtnsRoot;
    /**
     * Opens mallUrl. loadFailed hides it when the goods request fails.
     */
    @BindView(R.id.iv_profile_mall)
    ImageView mBtnMall;

    /**
     * Single dispatcher for every id in the annotation, with each case independent. The
     * network-backed cases read mVideoUserBean, which stays null until the videoUser request
     * succeeds.
     */
    @OnClick({R.id.btn_back, R.id.btn_more, R.id.user_avatar, R.id.title_publishes, R.id.title_works, R.id.title_accectInfo, R.id.title_action,
            R.id.title_circle, R.id.user_follow, R.id.user_fans, R.id.user_group_status, R.id.user_id, R.id.btn_message, R.id.btn_follow, R.id.protocol_cb, R.id.iv_profile_mall,
            R.id.check_more_all, R.id.relay_tv, R.id.more_tv, R.id.del_tv, R.id.save_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                // The own profile gets one "create fans group" option. Any other user gets the
                // resource array, where position 0 reports and every other position blacklists.
                String[] options = isMe(mUserId) ? new String[]{getResources().getString(R.string.text_create_fans_group)} :
                        getResources().getStringArray(R.array.user_options);
                new BaseFromBottomDialog(this, options, position -> {
                    // With a one-item list the tapped position needs no check. The early return
                    // keeps the report and blacklist branches from running, and GroudType 5 is the
                    // group type handed to the create page.
                    if (isMe(mUserId)) { // 创建粉丝群
                        Intent intent = new Intent(this, CreateCommunityActivity.class);
                        intent.putExtra("GroudType", 5);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    if (position == 0) { // 举报
                        ReportDialog reportDialog = new ReportDialog(mContext, false, false,
                                report -> reportThem(mUserId, report));
                        reportDialog.show();
                    } else {// 拉黑
                        // Blacklisting needs an existing local friend record. A null lookup only
                        // shows a toast and sends no request.
                        Friend friend = FriendDao.getInstance()
                                .getFriendAndFriendStatus(coreManager.getSelf().getUserId(), mUserId);
                        if (null == friend) {
                            ToastUtils.showShort("对方还不是你好友哦");
                            return;
                        }
                        addToBlackList();
                    }
                }).show();
                break;

            case R.id.user_group_status: // 粉丝群信息及入口
                // Own profile: with no fans rooms yet, the create page opens; otherwise the group
                // list opens. Before mVideoUserBean loads, the tap does nothing on either profile.
                if (isMe(mUserId)) { // 创建粉丝群
                    if (mVideoUserBean != null) {
                        if (CollectionUtils.isEmpty(mVideoUserBean.getFansRoom())) {
                            Intent intent = new Intent(this, CreateCommunityActivity.class);
                            intent.putExtra("GroudType", 5);
                            ActivityUtils.startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(this, GroupListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("author", mUserName);
                            intent1.putExtra("author", mUserName);
                            intent1.putExtra("data", GsonUtils.toJson(mVideoUserBean));
                            // The list receives the whole bean as JSON under "data" together with
                            // the author name. After starting it, this screen broadcasts a group
                            // UI refresh and closes itself.
                            startActivity(intent1);
                            MucgroupUpdateUtil.broadcastUpdateUi(this);
                            finish();
                        }
                    }
                } else {
                    if (mVideoUserBean != null) {// 加入粉丝群
                        // Without fans rooms there is no group list to open.
                        if (CollectionUtils.isEmpty(mVideoUserBean.getFansRoom())) {
                            ToastUtil.showToast(this, "TA还没有创建粉丝群");
                            return;
                        }
                        Intent intent = new Intent(this, GroupListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("author", mUserName);
                        intent.putExtra("author", mUserName);
                        intent.putExtra("data", GsonUtils.toJson(mVideoUserBean));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.user_avatar: //修改头像
                if (isMe(mUserId)) {
                    // On the own profile the picked picture does not become the avatar. After the
                    // crop in onActivityResult, updateBackgroundImage uploads it as the header
                    // background.
                    String[] photoOptions = getResources().getStringArray(R.array.select_photo_options);
                    new BaseFromBottomDialog(this, photoOptions, position -> {

                        // Position 0 captures with the camera and 1 picks from the album; any
                        // other position does nothing. Both go through the generated permission
                        // dispatcher, which runs takePhoto or selectPhoto only once the permission
                        // is granted.
                        if (position == 0) {
                            UserProfileActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
                        } else if (position == 1) {
                            UserProfileActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
                        }
                    }).show();
                } else {
                    // A non-zero friend status opens the chat with the local friend record. A
                    // missing bean or status 0 opens the add-friend info page.
                    if (mVideoUserBean != null && mVideoUserBean.getFriendStatus() != 0) {
                        // The chat screen receives the local friend record looked up for the
                        // signed-in id and the profile id.
                        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(),
                                mUserId);
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("friend", friend);
                        startActivity(intent);
                    } else {
                        // fromAddType is passed on as read from the Intent, which is 7 when the
                        // extra is absent.
                        BasicInfoActivity.start(this, mUserId, fromAddType);
                    }
                }
                break;
            case R.id.user_id:
                // Copies whatever account text updateUI put into the view. Before the user info
                // loads, this is the layout's initial text.
                SystemUtil.copyText(mContext, mTvUserId.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
                break;
            case R.id.user_fans:
                // FollowAndFansActivity takes the list type as a string: "2" opens fans here and
                // "1" opens following below. Both pass the profile's id and name.
                Intent intent = new Intent(this, FollowAndFansActivity.class);
                intent.putExtra("name", mUserName);
                intent.putExtra("userId", mUserId);
                intent.putExtra("status", "2");
                startActivity(intent);
                break; // 粉丝列表
            case R.id.user_follow:
                Intent intent1 = new Intent(this, FollowAndFansActivity.class);
                intent1.putExtra("name", mUserName);
                intent1.putExtra("userId", mUserId);
                intent1.putExtra("status", "1");
                startActivity(intent1);
                break; // 关注列表
            case R.id.btn_follow: // 关注 & 取消关注
                if (null == mVideoUserBean) {
                    return;
                }
                // The current isAttention value picks the request: 1 unfollows and anything else
                // follows. The bean changes only after the server answers.
                onFollow(mVideoUserBean.getIsAttention());
                break;
            case R.id.btn_message:
                if (null == mVideoUserBean) {
                    return;
                }
                // Same rule as the avatar tap: friendStatus 0 opens the add-friend info page, and
                // any other value opens the chat.
                if (mVideoUserBean.getFriendStatus() == 0) {
                    BasicInfoActivity.start(this, mUserId, fromAddType);
                } else {
                    Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mUserId);
                    Intent intent3 = new Intent(this, ChatActivity.class);
                    intent3.putExtra("friend", friend);
                    startActivity(intent3);
                }
                break;
            case R.id.title_publishes:
                // Page indices depend on isAddFirst. With the discover page first the titles map
                // to 0 through 4; without it the later titles shift down by one, so the action
                // title goes to 3 or to 2.
                switchoverFragment(0);
                break;
            case R.id.title_works:
                switchoverFragment(isAddFirst ? 1 : 0);
                break;
            case R.id.title_accectInfo:
                switchoverFragment(isAddFirst ? 2 : 1);
                break;
            case R.id.title_action:
                switchoverFragment(isAddFirst ? 3 : 2);
                // After the pager moves, the action page shows its dialog anchored to the action
                // underline. This happens on every tap of that title, even when the page is
                // already current.
                actionFragment.showDialog(mLineAction, mUserId);
                break;
            case R.id.title_circle:
                switchoverFragment(isAddFirst ? 4 : 3);
                break;
            case R.id.check_more_all: // 作品全选
            case R.id.protocol_cb:
                // A tap on the box flips it already; a tap on the label flips it by hand. The new
                // state is posted, so subscribers receive the state after this click.
                if (view.getId() != R.id.protocol_cb) {
                    mCheckBoxAll.setChecked(!mCheckBoxAll.isChecked());
                }
                // TYPE_ALL carries the select-all flag read from the checkbox after any manual
                // toggle above.
                BottomEven even = new BottomEven(BottomEven.TYPE_ALL);
                even.setAllSelect(this.mCheckBoxAll.isChecked());
                EventBus.getDefault().post(even);
                break;
            case R.id.iv_profile_mall:
                // mallUrl is set only by loadGoodsSuccess. Until then, or when no goods came back,
                // the tap does nothing.
                if (!TextUtils.isEmpty(mallUrl)) {
                    Intent intent2 = new Intent(this, ZaixiuActionH5Activity.class);
                    intent2.putExtra("url", mallUrl);
                    startActivity(intent2);
                }
                break;
            // Relay, more, delete and save only post a typed BottomEven; the actual work is done
            // by whatever subscribes to it.
            case R.id.relay_tv:
                EventBus.getDefault().post(new BottomEven(BottomEven.TYPE_RELAY));
                break;
            case R.id.more_tv:
                // The batch panel hidden here becomes visible again only through CheckMoreVis.
                mCheckMore.setVisibility(View.GONE);
                EventBus.getDefault().post(new BottomEven(BottomEven.TYPE_MORE));
                break;
            case R.id.del_tv:
                EventBus.getDefault().post(new BottomEven(BottomEven.TYPE_DEL));
                break;
            case R.id.save_tv:
                EventBus.getDefault().post(new BottomEven(BottomEven.TYPE_SAVE));
                break;
        }
    }

    // 对方拉黑
    private void addToBlackList() {
        // Sends the profile's id to the blacklist endpoint without a progress dialog. Success and
        // server errors end in a toast, while a network failure shows nothing.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_BLACKLIST_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.added_black));
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // 失败什么都不调用
                    }
                });
    }

    // 创建粉丝群
    private void createGroup(String groupName, String desc) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", groupName);
        params.put("desc", desc);
        params.put("type", "5");
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (mCreateFansGroupDialog != null) {
                            mCreateFansGroupDialog.dismiss();
                        }
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, "成功创建了" + groupName);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 举报
    private void reportThem(String userId, Report report) {
        // The reason is sent as the report's numeric id. Only resultCode 1 counts as success here,
        // and a network failure just closes the progress dialog without a message.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        params.put("reason", String.valueOf(report.getReportId()));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(UserProfileActivity.this, R.string.report_success);
                        } else {
                            ToastUtil.showToast(UserProfileActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Request codes that route onActivityResult. Capture (101) and album pick (102) each launch a
     * crop with 103, and the crop result is uploaded.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 102;
    private static final int REQUEST_CODE_CROP_PHOTO = 103;
    /**
     * Id of the profile shown, read from the Intent. equals() calls and the cache key built on it
     * need this extra to be present.
     */
    private String mUserId;
    /**
     * Name shown in the collapsed toolbar and passed to child screens. It falls back to the
     * signed-in user's nickname when the Intent has none.
     */
    private String mUserName;
    /**
     * Set from the user info response before updateUI runs. updateUI may shorten its description
     * in place.
     */
    private User mProfileUser;
    /**
     * Video profile data, null until videoUser succeeds; the follow, message and fans-group
     * actions check it first. onFollow updates its isAttention after the server confirms.
     */
    private VideoUserBean mVideoUserBean;
    private UserProfileBBsFragment mProfileBBsFragment;
    private ActionFragment actionFragment;
    /**
     * Crop destination, kept across the camera, crop and upload steps. A fresh URI replaces it
     * before each crop starts.
     */
    private Uri mNewPhotoUri;
    private File mCurrentFile;  // 保存当前正在操作的文件，拿到裁剪结果时要用
    private CreateFansGroupDialog mCreateFansGroupDialog; // 粉丝群创建
    /**
     * Last state reported by the app bar listener. It reads EXPANDED until the first offset event
     * arrives.
     */
    private AppBarStateChangeListener.State mAppBarState = AppBarStateChangeListener.State.EXPANDED;
    /**
     * Index of the page shown, starting at 0. switchoverFragment compares against it to skip
     * repeated work.
     */
    private int mCurrentPage; // 当前选项
    private String mRoomId;
    private String mallUrl; //商城链接
    /**
     * Read from the Intent with a default of 7. The value 14 makes page 1 the start page.
     */
    public int fromAddType = 0;
    /**
     * When true, the discover page takes index 0 and every other page moves up by one.
     */
    boolean isAddFirst = true;//是否在首位添加发现页
    /**
     * Public hook that shows the batch-operation panel again after more_tv has hidden it.
     */
    public void CheckMoreVis() {
        mCheckMore.setVisibility(View.VISIBLE);
    }

    /**
     * Start page chosen in initView from the "position" extra.
     */
    private int defaultShowPage;
    @BindView(R.id.checkMore_ll)
    ShadowLayout mCheckMore;//批量操作布局
    @BindView(R.id.protocol_cb)
    CheckBox mCheckBoxAll; // 全选

    /**
     * Handed to the share SDK in onActivityResult. Only a completed share posts MessageEventShare;
     * cancel and error are ignored.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new MessageEventShare());
        }

        @Override
        public void onError(UiError arg0) {

        }
    };

    /**
     * Inflated by the BBs page through initCommentView rather than by this activity.
     */
    @BindView(R.id.comment_view_stub)
    ViewStub commentViewStub;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUserId = getIntent().getStringExtra("userId");
        mUserName = getIntent().getStringExtra("nickName");
        // When fromAddType is missing it becomes 7.
        fromAddType = getIntent().getIntExtra("fromAddType", 7);
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = coreManager.getSelf().getNickName();
        }
        // The start page comes from "position". Without that extra it is 1 when fromAddType is 14
        // and 0 otherwise, so fromAddType 14 with no position gives page 1.
        defaultShowPage = getIntent().getIntExtra("position", fromAddType == 14 ? 1 : 0);
        ArrayList<Fragment> fragments = new ArrayList<>();

        // The page order here must match the index mapping used in onViewClick and switchTab.
        if (isAddFirst) {
            fragments.add(DiscoverFragment.newInstance(mUserId, mUserName));
        }
        // Kept in a field because the action title calls showDialog on it.
        actionFragment = new ActionFragment(mUserId, 0);
        fragments.add(CircleVideoFragment.newInstance(mUserId));
        fragments.add(new AssetInfoFragment(mUserId));
        fragments.add(actionFragment);
        // Kept in a field so initCommentView can hand it the comment stub.
        mProfileBBsFragment = UserProfileBBsFragment.newInstance(mUserId);
        fragments.add(mProfileBBsFragment);

        LiveFragmentPageAdapter adapter = new LiveFragmentPageAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(adapter);
        // For type 14 the pager moves to page 1 here, which also sets mCurrentPage to 1. The later
        // switchoverFragment(defaultShowPage) then returns early when it asks for the same page.
        if (fromAddType == 14) {
            switchoverFragment(1);
        }

        // The cached own-profile background shows first. Both network loads then start, and their
        // responses can replace it.
        initBgUrl();
        loadUserInfo();
        // switchTab is called directly because switchoverFragment skips tab styling when the index
        // equals mCurrentPage. That is the case for the default page 0 on first launch.
        switchTab(defaultShowPage);
        switchoverFragment(defaultShowPage);
        mBtnMore.setVisibility(mUserId.equals(coreManager.getSelf().getUserId()) ? View.GONE : View.VISIBLE);
        initEvent();
        // Registration comes last, so addGroup can only arrive once the pager and listeners exist.
        // onDestroy unregisters before the base teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 初始化设置背景图片
    private void initBgUrl() {
        // Runs only for the signed-in user's own profile. Another user's background comes only
        // from the videoUser response.
        if (coreManager.getSelf() == null) {
            return;
        }

        if (!TextUtils.equals(coreManager.getSelf().getUserId(), mUserId)) {
            return;
        }

        // 初始化用户的背景URL
        String bgUrl = SpUtils.getInstance(this).getString(mUserId + "user_profile_bg", "");
        // The URL cached by updateBackground under userId plus "user_profile_bg" shows before the
        // network returns. An empty cache shows the default image.
        updateBackground(bgUrl);
        // The fans-group label appears right away here, because videoUser sets the same label
        // later and only on success.
        mTvUserGroupStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_group_unknow));
        mTvUserGroupStatus.setText(isMe(mUserId) ? "我的粉丝群" : "TA的粉丝群");
        mTvUserGroupStatus.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        // Swipes go through switchoverFragment so the tabs and buttons follow the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchoverFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The toolbar is pushed down by the status bar height so its content sits below a
        // transparent status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        params.topMargin = SystemUtil.getStatusBarHeight(this);
        mToolbar.setLayoutParams(params);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The state is saved first so later page switches can choose the collapsed or the
                // expanded colors.
                mAppBarState = state;

                if (state == State.EXPANDED) { // 完全展开
                    mTvNameInBar.setText("");
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    setStatusBarColor(getResources().getColor(R.color.transparent));
                    mIndicatorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    // Calling setBackgroundResource right after setBackgroundColor replaces the
                    // white color with the rounded white shape.
                    mIndicatorLayout.setBackgroundResource(R.drawable.profile_title_white_bg_shape);
                } else if (state == State.COLLAPSED) { // 完全折叠
                    // Only the fully collapsed bar shows the name, and it gets switchToolBarBg's
                    // white background with dark icons.
                    mTvNameInBar.setText(mUserName);
                    switchToolBarBg(mCurrentPage);
                    setStatusBarColor(getResources().getColor(R.color.white));
                } else { // 展开折叠中间，透明底
                    mTvNameInBar.setText("");
                    setStatusBarColor(getResources().getColor(R.color.transparent));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mIndicatorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mIndicatorLayout.setBackgroundResource(R.drawable.profile_title_white_bg_shape);
                }
            }
        });
    }

    /**
     * Central page switch, used by tab taps, swipes and initView.
     */
    private void switchoverFragment(int index) {
        // These two backgrounds are applied on every call, even when the early return below skips
        // everything else.
        mViewPager.setBackgroundColor(getResources().getColor(R.color.white)); // 动态换色
        mBtnsRoot.setBackgroundResource(R.drawable.profile_button_shadow); // 按钮背景
        if (mCurrentPage == index) {
            return;
        }
        // Button styles depend on whether the new index is 0. Both helpers return at once while
        // mVideoUserBean is null.
        switchFollowBg(index);
        switchMessageBg(index);
        // mCurrentPage is updated before setCurrentItem because changing the item fires
        // onPageSelected, which calls back into this method. That second call must hit the early
        // return instead of repeating the work.
        mCurrentPage = index;
        mViewPager.setCurrentItem(index);
        switchTab(index);
        mTvNameInBar.setTextColor(getResources().getColor(R.color.black_33));
        // In the collapsed state the white toolbar and status bar are reapplied for the new page.
        // In the other states the offset listener owns those colors.
        if (mAppBarState == AppBarStateChangeListener.State.COLLAPSED) {
            switchToolBarBg(index);
            setStatusBarColor(getResources().getColor(R.color.white));
        }

        if (mAppBarState == AppBarStateChangeListener.State.COLLAPSED) { // 颜色
            mIndicatorLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mIndicatorLayout.setBackgroundResource(R.drawable.profile_title_white_bg_shape);
        }
    }

    /**
     * @param index 顶部标题切换
     */
    private void switchTab(int index) {
        // With isAddFirst, index 0 is publishes through 4 circle. Without it, the publishes title
        // is left as it was and works starts at 0. An index outside the range leaves every title
        // normal and every underline hidden.
        if (isAddFirst) {
            mTitlePublishes.setTypeface(index == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleWorks.setTypeface(index == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAccectInfo.setTypeface(index == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAction.setTypeface(index == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleCircle.setTypeface(index == 4 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLinePublishes.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            mLineWorks.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            mLineAccectInfo.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
            mLineAction.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
            mLineCircle.setVisibility(index == 4 ? View.VISIBLE : View.GONE);
        } else {
            mTitleWorks.setTypeface(index == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAccectInfo.setTypeface(index == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAction.setTypeface(index == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleCircle.setTypeface(index == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLineWorks.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            mLineAccectInfo.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            mLineAction.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
            mLineCircle.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        }
    }

    // 加载用户信息
    private void loadUserInfo() {

        // Two independent requests: videoUser fills the counts and buttons, and the user request
        // fills the name, avatar and city. They may complete in either order.
        videoUser();

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mUserId);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            User user = result.getData();
                            // mProfileUser is set before updateUI so that displayAvatar, which
                            // reads the field, gets the server nickname.
                            mProfileUser = user;
                            updateUI(user);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Failures are only printed, so the header keeps its layout defaults.
                        e.printStackTrace();
                    }
                });

        // hideButtons runs at once without waiting for either response, because it depends only on
        // the two ids.
        hideButtons();
    }

    private void videoUser() {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", coreManager.getSelfStatus().accessToken);
        param.put("toUserId", mUserId);
        // Posts toUserId to the video profile endpoint. A failed check or null data leaves the
        // previous bean and views unchanged.
        HttpUtils.post()
                .url(CoreManager.requireConfig(mContext).VIDEO_GETUSER)
                .params(param)
                .build()
                .execute(new BaseCallback<VideoUserBean>(VideoUserBean.class) {
                    @Override
                    public void onResponse(ObjectResult<VideoUserBean> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            VideoUserBean bean = result.getData();
                            if (bean != null) {
                                mVideoUserBean = bean;
                                mRoomId = mVideoUserBean.getRoomId();
                                // Replaces the header with the server background. An empty URL
                                // shows the default image.
                                updateBackground(bean.getMsgBackGroundUrl());
                                // Each counter is the server's count string followed by a label,
                                // both in white with only the count bold. The praise count is
                                // turned into a string by concatenation.
                                SpanUtils.with(mTvUserFans)
                                        .append(bean.getVideoFansCount())
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.white))
                                        .setBold()
                                        .append("粉丝")
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.white)).create();
                                SpanUtils.with(mTvUserFollow)
                                        .append(bean.getVideoFollowCount())
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.white))
                                        .setBold()
                                        .append("关注")
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.white)).create();
                                SpanUtils.with(mTvUserThumbs)
                                        .append(bean.getPraiseCount() + "")
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.white))
                                        .setBold()
                                        .append("获赞")
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.white)).create();

                                mTvUserGroupStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_group_unknow));
                                mTvUserGroupStatus.setText(isMe(mUserId) ? "我的粉丝群" : "TA的粉丝群");
                                mTvUserGroupStatus.setVisibility(View.VISIBLE);
                                // The buttons are styled now for the page already showing, because
                                // earlier switchoverFragment calls returned before the bean
                                // existed.
                                switchFollowBg(mCurrentPage);
                                switchMessageBg(mCurrentPage);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    // 更新当前背景URL
    private void updateBackground(String bgUrl) {
        // An empty URL shows the bundled default and skips the cache write, so any cached value
        // stays.
        if (TextUtils.isEmpty(bgUrl)) {
            mAppBarLayout.setBackgroundResource(R.mipmap.profile_default_user_background);
            return;
        }

        // Only the own profile's URL is cached, under the key that initBgUrl reads on the next
        // launch.
        if (TextUtils.equals(coreManager.getSelf().getUserId(), mUserId)) {
            SpUtils.getInstance(this).setString(mUserId + "user_profile_bg", bgUrl);
        }

        // A custom target is used because the image goes into the app bar background rather than
        // an ImageView. Only onResourceReady touches the background; the failure and clear
        // callbacks defer to the base target.
        SimpleTarget<Drawable> future = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable,
                                        Transition<? super Drawable> transition) {
                mAppBarLayout.setBackground(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        };
        Glide.with(mContext).asDrawable()
                .load(bgUrl)
                .apply(new RequestOptions()
                        .error(R.mipmap.default_error)
                        .placeholder(R.mipmap.avatar_near_normal))
                .into(future);
    }


    // 如果是自己的信息，隐藏按钮
    private void hideButtons() {
        // On the own profile the follow and message buttons are removed entirely. For other users
        // they stay and get styled once mVideoUserBean arrives.
        if (mUserId.equals(coreManager.getSelf().getUserId())) {
            mBtnsRoot.setVisibility(View.GONE);
        }
    }

    // 设置折叠后的Toolbar背景色
    private void switchToolBarBg(int index) {
        // White bar with dark back and more icons, applied for the collapsed state.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mBtnBack.setImageTintList(getResources().getColorStateList(R.color.black_33));
        mBtnMore.setImageTintList(getResources().getColorStateList(R.color.black_33));
    }

    // 切换关注按钮图标
    private void switchFollowBg(int index) {
        // Does nothing until mVideoUserBean exists. isAttention 0 shows the follow label and new
        // icon; any other value shows the followed label and folding icon.
        if (mVideoUserBean == null) {
            return;
        }

        Drawable drawable;

        if (mVideoUserBean.getIsAttention() == 0) {
            drawable = getResources().getDrawable(R.mipmap.new_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.folding_icon);
        }

        mTextFollow.setText(mVideoUserBean.getIsAttention() == 0 ? "关注" : "已关注");
        mTextFollow.setTextColor(getResources().getColor(R.color.white));
        drawable.setTint(getResources().getColor(R.color.white));

        // setCompoundDrawables uses the drawable's bounds as given, so a 16dp square is set first.
        drawable.setBounds(0, 0, ViewPiexlUtil.dp2px(mContext, 16),
                ViewPiexlUtil.dp2px(mContext, 16));
        mTextFollow.setCompoundDrawables(drawable, null, null, null);

        // Page 0 uses the report-circle background and every other page the white button.
        mBtnFollow.setBackgroundResource(index == 0
                ? R.drawable.bg_push_report_circle
                : R.drawable.profile_btn_white);
    }

    // 切换消息按钮的样式
    private void switchMessageBg(int index) {
        if (mVideoUserBean == null) {
            return;
        }

        Drawable drawable;

        // friendStatus 0 offers add friend and any other value offers messaging, which matches
        // what btn_message does on tap.
        if (mVideoUserBean.getFriendStatus() == 0) {
            drawable = getResources().getDrawable(R.mipmap.new_icon);
            mTextMessage.setText("添加好友");
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_profile_msg);
            mTextMessage.setText("消息");
        }

        // Page 0 gets the talk shape with green_0c text and icon. Other pages get the white button
        // with green_00.
        mBtnMessage.setBackgroundResource(index == 0
                ? R.drawable.shape_profile_talk
                : R.drawable.profile_btn_white);

        mTextMessage.setTextColor(getResources().getColor(index == 0
                ? R.color.green_0c
                : R.color.green_00));

        drawable.setTint(index != 0
                ? getResources().getColor(R.color.green_00)
                : getResources().getColor(R.color.green_0c));

        drawable.setBounds(0, 0, ViewPiexlUtil.dp2px(mContext, 16),
                ViewPiexlUtil.dp2px(mContext, 16));
        mTextMessage.setCompoundDrawables(drawable, null, null, null);

    }

    // 更新UI
    private void updateUI(User mProfileUser) {
        displayAvatar(mProfileUser.getUserId());
        mTvUserName.setText(mProfileUser.getNickName());
        if (mProfileUser.getNickName() != null) {
            // Names longer than 6 characters keep their first 5 plus "...", so "abcdefg" becomes
            // "abcde...". A name of exactly 6 is shown whole, and null shows the no-nickname text.
            if (mProfileUser.getNickName().length() > 6) {
                mTvUserName.setText(mProfileUser.getNickName().substring(0, 5) + "...");
            } else {
                mTvUserName.setText(mProfileUser.getNickName());
            }
        } else {
            mTvUserName.setText("暂无昵称");
        }
        // Descriptions over 20 characters keep their first 19 plus "...", so 25 characters become
        // 22. The change is written into the User object itself, which is the same instance as
        // mProfileUser.
        if (mProfileUser.getDescription() != null && mProfileUser.getDescription().length() > 20) {
            mProfileUser.setDescription(mProfileUser.getDescription().substring(0, 19) + "...");
        }
        // An empty or null description shows the default profile string.
        mTvUserProfile.setText(TextUtils.isEmpty(mProfileUser.getDescription())
                ? getResources().getString(R.string.default_user_profile)
                : mProfileUser.getDescription());
        mTvUserId.setText(mProfileUser.getAccount());

        Area area = AreasDao.getInstance().getArea(mProfileUser.getCityId());
        // A city id with no local area record shows the fixed fallback name.
        String city = area != null ? area.getName() : "火星";
        mTvUserCity.setText(city);
        // sex 0 shows the female icon and any other value the male icon.
        mIvUserGender.setImageResource(mProfileUser.getSex() == 0
                ? R.mipmap.gender_female
                : R.mipmap.gender_male);
    }

    // 对格式化数字进行字体加粗
    private SpannableString getFormatCount(String count, String title) {
        SpannableString formatStr = new SpannableString(count + " " + title);
        int end = count.length();
        formatStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            formatStr.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), 0, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return formatStr;
    }

    /**
     * 显示用户头像
     *
     * @param userId
     */
    public void displayAvatar(String userId) {
        // 获取原图地址
        String mOriginalUrl = AvatarHelper.getAvatarUrl(userId, false);
        // Only the presence of the original-size URL is checked; the avatar itself is drawn by
        // displayCartoonAvatar.
        LogUtils.log("zq", "mOriginalUrl：" + mOriginalUrl);

        // An empty URL dismisses any open progress dialog and leaves the avatar view as it was.
        if (TextUtils.isEmpty(mOriginalUrl)) {
            // 读取失败，关闭进度对话框
            DialogHelper.dismissProgressDialog();
            LogUtils.log("zq", "未获取到原图地址");
        } else {
            // 加载头像
            UserAvatarDao dao = UserAvatarDao.getInstance();
            String lastUpdateTime = dao.getUpdateTime(userId);

            // The nickname from mProfileUser is used once it has loaded, otherwise the Intent
            // name.
            AvatarHelper.getInstance().displayCartoonAvatar(mProfileUser != null ? mProfileUser.getNickName() : mUserName, userId, mIvUserAvatar, true);
        }
    }

    /**
     * Runs only after the dispatcher confirms camera permission. The output URI is stored so
     * onActivityResult can find the captured file.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        // Being denied once and choosing never-ask-again both show the same settings dialog,
        // listing the features that use the camera.
        new JumpPermissionManagement().showTOSettingDialog(this, getString(R.string.camera), "拍照、秀视频、扫一扫、视频通话、视频会议");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(this, getString(R.string.camera), "拍照、秀视频、扫一扫、视频通话、视频会议");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        // Needs both storage permissions. The picked image's path is read back in
        // onActivityResult.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(this, getString(R.string.storage), "相册");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(this, getString(R.string.storage), "相册");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the generated dispatcher, which calls the matching annotated
        // method.
        UserProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调起相机拍照裁剪
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            // A cancelled capture falls through silently.
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The captured file becomes the crop source and a fresh URI receives the crop,
                    // so mNewPhotoUri switches from source to destination here.
                    Uri orinUri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, orinUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1,
                            500, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) { // 调起相册裁剪
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The album result is turned into a file path and wrapped as a file URI for
                    // the crop source.
                    Uri orinUri = Uri.fromFile(new File(CameraUtil.parsePickImageResult(data)));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());

                    CameraUtil.cropImage(this, orinUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1,
                            500, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }
        // 拍照裁剪完、相册选图裁剪完后，都会回到这里
        else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            LogUtils.log("裁剪回来 mNewPhotoUri=" + mNewPhotoUri + ", resultCode=" + resultCode);
            // Only RESULT_OK uploads; a cancelled crop is ignored without a toast.
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    LogUtils.log("avatar path=" + mNewPhotoUri.getPath());
                    mCurrentFile = new File(mNewPhotoUri.getPath());

                    // The crop destination is uploaded, not the original photo.
                    updateBackgroundImage(mNewPhotoUri.getPath());
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        } else {
            // Any other request code goes to the share SDK, which reports through qqShareListener.
            // The listed request and result code combination is also passed to handleResultData.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
    }

    // 上传背景图片
    private void updateBackgroundImage(String path) {
        // A missing file is logged, reported as unreachable and shown as a toast, and nothing is
        // uploaded.
        if (!new File(path).exists()) {
            LogUtils.log(path);
            Reporter.unreachable();
            ToastUtil.showToast(mContext, R.string.image_not_found);
            return;
        }

        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        // Two steps: upload the file, then save the returned URL as the user's msgBackGroundUrl.
        // The progress dialog is closed on every exit of both steps.
        UploadingHelper.upfile(coreManager.getSelfStatus().accessToken,
                coreManager.getSelf().getUserId(), new File(path),
                new UploadingHelper.OnUpFileListener() {
                    @Override
                    public void onSuccess(String url, String videoUrl) {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", coreManager.getSelfStatus().accessToken);
                        params.put("msgBackGroundUrl", url);
                        HttpUtils.get().url(coreManager.getConfig().USER_UPDATE)
                                .params(params)
                                .build()
                                .execute(new BaseCallback<Void>(Void.class) {

                                    @Override
                                    public void onResponse(ObjectResult<Void> result) {
                                        DialogHelper.dismissProgressDialog();
                                        // A rejected update changes nothing locally, so the old
                                        // background stays.
                                        if (!Result.checkSuccess(mContext, result)) {
                                            return;
                                        }
                                        // 修改当前用户对象上的背景url
                                        coreManager.getSelf().setMsgBackGroundUrl(url);
                                        // Once the server accepts, the URL is written to the
                                        // in-memory self user and the local user table.
                                        // updateBackground then shows it and refreshes the cache.
                                        UserDao.getInstance().updateMsgBackGroundUrl(coreManager.getSelf().getUserId(), url);
                                        updateBackground(url);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        DialogHelper.dismissProgressDialog();
                                        ToastUtil.showErrorNet(mContext);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 关注 & 取消关注
    private void onFollow(int isAttention) {
        //isAttention = 1取消关注，否则关注
        HashMap<String, String> param = new HashMap<>();
        // toUserId is the profile's id. The token comes from CoreManager.getInstance rather than
        // the coreManager field.
        param.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        param.put("toUserId", mUserId);
        // isAttention 1 calls the unfollow endpoint and sets the bean to 0. Any other value calls
        // the follow endpoint and stores the returned followStatus.
        if (isAttention == 1) {
            HttpUtils.post()
                    .url(CoreManager.requireConfig(mContext).CIRCLE_MSG_TAKETHEPASS)
                    .params(param)
                    .build()
                    .execute(new BaseCallback<Void>(Void.class) {
                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            if (ArrayResult.checkSuccess(mContext, result)) {
                                if (mVideoUserBean != null) {
                                    mVideoUserBean.setIsAttention(0);
                                }
                                switchFollowBg(mCurrentPage);
                                ToastUtil.showToast(mContext, mContext.getString(R.string.cancel_attention) + mContext.getString(R.string.success));
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Network errors show the exception message as the toast, and the
                            // button stays as it was.
                            ToastUtil.showToast(mContext, e.getMessage());
                        }
                    });
        } else { //关注
            HttpUtils.post()
                    .url(CoreManager.requireConfig(mContext).CIRCLE_MSG_ADDATTENTION)
                    .params(param)
                    .build()
                    .execute(new BaseCallback<FollowOrFansBean>(FollowOrFansBean.class) {
                        @Override
                        public void onResponse(ObjectResult<FollowOrFansBean> result) {
                            if (ArrayResult.checkSuccess(mContext, result)) {
                                FollowOrFansBean followBean = result.getData();
                                if (mVideoUserBean != null) {
                                    // followStatus must be a numeric string, because
                                    // Integer.parseInt throws on anything else. Only the follow
                                    // button is refreshed, not the counters.
                                    mVideoUserBean.setIsAttention(Integer.parseInt(followBean.getFollowStatus()));
                                }
                                switchFollowBg(mCurrentPage);
                                ToastUtil.showToast(mContext, mContext.getString(R.string.add_attention) + mContext.getString(R.string.success));
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showToast(mContext, e.getMessage());
                        }
                    });
        }
    }

    private void addFriend() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        params.put("fromAddType", "6");
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            if (result.getData().getType() == 1 || result.getData().getType() == 3) {
                                // 直接成为好友
                                doSayHello(getString(R.string.hello));
                            } else if (result.getData().getType() == 2 || result.getData().getType() == 4) {
                                // 发送添加请求
                                NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 508, null, mUserId, mUserName, Integer.MIN_VALUE);
                                NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                                coreManager.sendNewFriendMessage(mUserId, message);
                            } else if (result.getData().getType() == 5) {
                                ToastUtil.showToast(mContext, R.string.add_attention_failed);
                            }
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void doSayHello(String content) {
        // 向服务器发送 打招呼消息
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 500, content, mProfileUser);
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        coreManager.sendNewFriendMessage(mProfileUser.getUserId(), message);
        ToastUtil.showToast(mContext, R.string.say_hello_succ);
        // 插入本地数据到聊天列表
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setFromUserId(coreManager.getSelf().getUserId());
        chatMessage.setFromUserName(coreManager.getSelf().getNickName());
        chatMessage.setContent(getString(R.string.hey_hello));
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        chatMessage.setSendRead(true);
        chatMessage.setMessageState(1);
        chatMessage.setPacketId(message.getPacketId());
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(message.getOwnerId(), message.getUserId(), chatMessage);
    }

    /**
     * Lets the BBs page inflate its comment input into this activity's stub. Before initView
     * creates that page, the call does nothing.
     */
    public void initCommentView() {
        if (mProfileBBsFragment == null) {
            return;
        }
        mProfileBBsFragment.initCommentView(commentViewStub);
    }

    @Override
    public void loadGoodsSuccess(String data) {
        // IPView callback. The goods JSON array is parsed, and only the first item is used when at
        // least one exists.
        List<GoodsItemBean> result = JSONObject.parseArray(data, GoodsItemBean.class);
        if (result.size() >= 1) {
            // store_id must parse as an integer for both Integer.valueOf and %d.
            mallUrl = String.format("https://shop.example/index.php/mobile/Store/index/store_id" +
                    "/%d.html", Integer.valueOf(result.get(0).getStore_id()));
        }
    }

    @Override
    public void loadFailed(String errno, Object errmsg) {
        // On failure the mall button is hidden, so it cannot be tapped while mallUrl is unset.
        mBtnMall.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread. Any EventAddGroup reruns both profile requests so group and
     * count changes show without reopening the screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void addGroup(EventAddGroup addGroup) {
        loadUserInfo();
    }

    @Override
    protected int getLayoutId() {
        // The ButterKnife bindings above must match the ids in this layout.
        return R.layout.activity_user_profile;
    }
}
