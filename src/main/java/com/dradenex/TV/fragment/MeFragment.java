/*
 * Shows the signed-in user's own profile screen: avatar, nickname, account, intro, gender icon,
 * follower and content counters, a grid of extra functions, and a marker for the newest post in
 * the life circle. When the host is ready and a user exists, onActivityCreated builds the grid and
 * registers a broadcast receiver (initView), then fetches video statistics (initEvent), fills the
 * profile views (updateUI) and fetches the latest circle post (getUpdatedCircle). After that the
 * profile views are refreshed by the sync broadcast, by the result of the edit screen and by an
 * EventBus avatar-upload event. onDestroy undoes the EventBus registration and, if initView ran,
 * the receiver registration.
 */
package com.dradenex.TV.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.MeExtrasFunctionAdapter;
import com.dradenex.TV.bean.ExtrasFunction;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.InviteInfo;
import com.dradenex.TV.bean.VideoUserBean;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.event.EventAvatarUploadSuccess;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.circle.NewUserProfileActivity;
import com.dradenex.TV.ui.course.LocalCourseActivity;
import com.dradenex.TV.ui.groupchat.SelectContactsActivity;
import com.dradenex.TV.ui.life.LifeCircleActivity;
import com.dradenex.TV.ui.me.BasicInfoEditActivity;
import com.dradenex.TV.ui.me.MyCollection2Activity;
import com.dradenex.TV.ui.me.MyCollectionActivity;
import com.dradenex.TV.ui.me.SettingActivity;
import com.dradenex.TV.ui.me.redpacket.MyWalletActivity;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.message.HelpAndFeedbackActivity;
import com.dradenex.TV.ui.other.QRcodeActivity;
import com.dradenex.TV.ui.shake.ShakeActivity;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.ui.trill.FollowAndFansActivity;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SkinUtils;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.InviteDialog;
import com.dradenex.TV.view.NumberShowTextView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions makes the PermissionsDispatcher library generate
 * MeFragmentPermissionsDispatcher; its WithPermissionCheck methods call the matching
 * NeedsPermission method once the permission is held, and otherwise route to the
 * OnPermissionDenied or OnNeverAskAgain method.
 */
@RuntimePermissions
public class MeFragment extends EasyFragment implements View.OnClickListener {
    @BindView(R.id.iv_avatar)
    RoundedImageView mMyAvatarImg; // 我的头像
    /**
     * Filled by getUpdatedCircle with the author of the newest circle post, and hidden again once
     * the user opens the life circle.
     */
    @BindView(R.id.iv_latest_avatar)
    RoundedImageView mLatestUpdateAvatar; // 用来展示最新的更新的那个人的头像

    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv; // 昵称
    @BindView(R.id.phone_number_tv)
    TextView mPhoneNumTv; // 手机号
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_introduction)
    TextView mTvIntro;// 简介

    /**
     * Starts from the counts cached on the self user in initView and is overwritten with the
     * server's video counts when initEvent's request succeeds.
     */
    @BindView(R.id.tv_my_fans)
    NumberShowTextView mTvMyFansCount;// 粉丝
    @BindView(R.id.tv_my_followed)
    NumberShowTextView mTvMyFollowCount;// 关注

    /**
     * initView sets this and the next two counters to "0"; only a successful initEvent response
     * gives them real values.
     */
    @BindView(R.id.tv_my_thumbs)
    NumberShowTextView mTvMyThumbCount;// 作品获赞总数
    @BindView(R.id.tv_my_works)
    NumberShowTextView mTvMyWorksCount;// 总作品

    @BindView(R.id.tv_my_circle)
    NumberShowTextView mTvMyPublishes;// 发布


    /**
     * updateUI makes it INVISIBLE, getUpdatedCircle makes it VISIBLE when the newest post is
     * someone else's, and it becomes GONE when the list is empty or the life circle is opened.
     */
    @BindView(R.id.unread_flag)
    View mFlagUnread;

    /**
     * The system friend with user id "10000", found in initView; stays null when the local table
     * has no such entry, and the "客服" action then does nothing.
     */
    private Friend mServiceNumber;
    /**
     * Set only when initView has registered mUpdateReceiver; onDestroy checks it because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean mReceiverRegistered;
    /**
     * Created lazily from the invite code and kept for reuse on later taps.
     */
    private InviteDialog mInviteDialog;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isReady) {
        // the main screen also opens for visitors: without a user there is no profile to show
        if (isReady && coreManager.getSelf() != null) {
            initView();
            initEvent();
            updateUI();
            getUpdatedCircle();
        }
        // Registered whatever the branch above decided, which matches the unconditional unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mReceiverRegistered) {
            Objects.requireNonNull(getActivity()).unregisterReceiver(mUpdateReceiver);
        }
    }

    // 我的主题色
    private void initTitleBackground() {
        // Paints the info header with the accent colour of the current skin.
        SkinUtils.Skin skin = SkinUtils.getSkin(requireContext());
        findViewById(R.id.rlInfoBackground).setBackgroundColor(skin.getAccentColor());
    }

    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must be the same string added to the filter in initView.
            if (TextUtils.equals(intent.getAction(), "com.dradenex.TVsync_self_data_notify")) {
                updateUI();
            }
        }
    };

    private void initView() {
        // The display names double as the switch keys in the click listener below, so a renamed
        // entry must be renamed in its case label too.
        List<ExtrasFunction> mExtrasFunctionList = new ArrayList<>();
        mExtrasFunctionList.add(new ExtrasFunction(R.mipmap.me_icon_scan, "扫一扫"));
        mExtrasFunctionList.add(new ExtrasFunction(R.mipmap.me_icon_nearby, "附近的人"));
        mExtrasFunctionList.add(new ExtrasFunction(R.mipmap.ic_me_pai, "拍一拍"));
        mExtrasFunctionList.add(new ExtrasFunction(R.mipmap.me_icon_setting, "设置"));

        //找到系统消息那个人
        List<Friend> chatRecord = FriendDao.getInstance().getAllSystems(coreManager.getSelf().getUserId());
        // The loop does not stop at the first hit, so if several system friends share the id the
        // last one wins.
        for (int i = 0; i < chatRecord.size(); i++) {
            if (chatRecord.get(i).getUserId().equals("10000")) {
                mServiceNumber = chatRecord.get(i);
            }
        }

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        HashMap<String, Integer> decorationStyle = new HashMap<>();
        // Adds 72 units of bottom spacing under each item; with the four-column grid set next, the
        // four entries fill exactly one row.
        decorationStyle.put("bottom_decoration", 72);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationStyle));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        MeExtrasFunctionAdapter meExtrasFunctionAdapter = new MeExtrasFunctionAdapter(R.layout.item_extra_function, mExtrasFunctionList);
        mRecyclerView.setAdapter(meExtrasFunctionAdapter);
        meExtrasFunctionAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Dispatches on the name of the tapped entry, not its position; a name with no case
            // shows the "没有设置跳转" toast.
            switch (mExtrasFunctionList.get(position).getName()) {
                case "扫一扫":
                    // The instanceof test already excludes null; the scanner and nearby screens
                    // are started through the main activity.
                    if (getActivity() != null && getActivity() instanceof NewMainActivity)
                        ((NewMainActivity) getActivity()).gotoScanner();
                    break;
                case "附近的人":
                    if (getActivity() != null && getActivity() instanceof NewMainActivity)
                        ((NewMainActivity) getActivity()).gotoNearPerson();
                    break;
                case "拍一拍":
                    ShakeActivity.start(getActivity());
                    break;
                case "音频会议":
                    // Goes through the generated dispatcher so that audioCall only runs with the
                    // microphone permission granted.
                    MeFragmentPermissionsDispatcher.audioCallWithPermissionCheck(this);
                    break;
                case "视频会议":
                    MeFragmentPermissionsDispatcher.videoCallWithPermissionCheck(this);
                    break;
                case "客服":
                    if (mServiceNumber != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("friend", mServiceNumber);
                        startActivity(intent);
                    }

                    break;
                case "意见建议":
                    startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                    break;
                case "邀请码":
                    // The code is cached in UserSp under "invite_code_key"; when it is empty,
                    // getInviteCode fetches it, stores it and shows the dialog, and the return
                    // leaves the listener early.
                    String inviteCode = UserSp.getInstance(getContext()).getValue("invite_code_key", "");
                    if (TextUtils.isEmpty(inviteCode)) {
                        getInviteCode();
                        return;
                    }
                    if (mInviteDialog != null) {
                        mInviteDialog.show();
                    } else {
                        mInviteDialog = new InviteDialog(getContext(), inviteCode);
                    }
                    break;
                case "设置":
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                default:
                    ToastUtil.showToast(mContext, "没有设置跳转");
                    break;
            }
        });
        // Preliminary values from the cached self user, shown until initEvent's response replaces
        // them.
        mTvMyFansCount.setNumShow(String.valueOf(coreManager.getSelf().getFansCount()));
        mTvMyFollowCount.setNumShow(String.valueOf(coreManager.getSelf().getAttCount()));

        mTvMyThumbCount.setNumShow("0");
        mTvMyWorksCount.setNumShow("0");
        mTvMyPublishes.setNumShow("0");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradenex.TVsync_self_data_notify");
        // Registered on the host activity, so it must be unregistered from the activity as well,
        // which onDestroy does.
        getActivity().registerReceiver(mUpdateReceiver, intentFilter);
        mReceiverRegistered = true;
    }

    public void initEvent() {

        // Returns silently when there is no user or no login status, since the request needs both
        // the access token and the user id.
        if (coreManager == null || coreManager.getSelf() == null || coreManager.getSelfStatus() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", coreManager.getSelf().getUserId());

        // Asks VIDEO_GETUSER for the user's own video statistics by passing their own id as
        // toUserId.
        HttpUtils.post().url(CoreManager.requireConfig(mContext).VIDEO_GETUSER).params(params).build().execute(new BaseCallback<VideoUserBean>(VideoUserBean.class) {
            @Override
            public void onResponse(ObjectResult<VideoUserBean> result) {
                if (Result.checkSuccess(mContext, result)) {
                    VideoUserBean data = result.getData();
                    if (null != data) {
                        // Only this one bound view is checked before all five counters are
                        // written.
                        if (mTvMyFansCount != null) {
                            mTvMyFansCount.setNumShow(data.getVideoFansCount());
                            mTvMyFollowCount.setNumShow(data.getVideoFollowCount());
                            mTvMyThumbCount.setNumShow("" + data.getPraiseCount());
                            mTvMyWorksCount.setNumShow("" + data.getMoveCount());
                            mTvMyPublishes.setNumShow(data.getVideoCount());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request only logs; the counters keep the values set in initView.
                e.printStackTrace();
            }
        });
    }

    @OnClick({R.id.info_rl, R.id.my_money, R.id.tv_my_thumbs, R.id.tv_my_fans, R.id.tv_my_works, R.id.tv_my_followed, R.id.tv_my_circle, R.id.tv_my_collection,
            R.id.me_qrcode, R.id.layout_my_space, R.id.tv_my_orders, R.id.tv_my_likes, R.id.phone_number_tv, R.id.iv_avatar})
    public void onViewClick(View v) {
        // When UiUtils.isNormalClick rejects the click, the tap is ignored.
        if (!UiUtils.isNormalClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.info_rl: { // 编辑信息
                Intent intent = new Intent(getActivity(), BasicInfoEditActivity.class);
                // Request code 1 is what onActivityResult checks to refresh the profile after
                // editing.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.me_qrcode: {// 二维码
                Intent intent = new Intent();
                intent.setClass(mContext, QRcodeActivity.class);
                intent.putExtra("isgroup", false);
                intent.putExtra("userid", coreManager.getSelf().getUserId());
                intent.putExtra("userAvatar", coreManager.getSelf().getUserId());
                intent.putExtra("nickName", coreManager.getSelf().getNickName());
                intent.putExtra("sex", coreManager.getSelf().getSex());
                startActivity(intent);
                break;
            }
            case R.id.my_money: {// 我的钱包
                MyWalletActivity.start(requireContext());
                break;
            }
            // Opens the user's own profile at tab position 0 with circle_type 1; tv_my_circle
            // below uses the same extras but position 1.
            case R.id.tv_my_collection: {
                Intent intent = new Intent(mContext, NewUserProfileActivity.class);
                intent.putExtra("userId", coreManager.getSelf().getUserId());
                intent.putExtra("position", 0);
                intent.putExtra("isExistAttention", false);
                intent.putExtra("circle_type", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_my_likes: {
                Intent intent = new Intent(getActivity(), MyCollection2Activity.class);
                intent.putExtra("is_collection", false);
                startActivity(intent);
                break;
            }
            case R.id.tv_my_orders: {
                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_my_followed: {// 关注
                Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
                intent.putExtra("name", coreManager.getSelf().getNickName());
                intent.putExtra("userId", coreManager.getSelf().getUserId());
                // "1" asks FollowAndFansActivity for the followed list; the fans case passes "2".
                intent.putExtra("status", "1");
                startActivity(intent);
                break;
            }
            case R.id.tv_my_fans: {// 粉丝
                Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
                intent.putExtra("name", coreManager.getSelf().getNickName());
                intent.putExtra("userId", coreManager.getSelf().getUserId());
                intent.putExtra("status", "2");
                startActivity(intent);
                break;
            }
            case R.id.tv_my_thumbs: {
                ToastUtil.showToast(mContext, getResources().getString(R.string.tip_functional_development));
                break;
            }
            case R.id.tv_my_works: {
                Intent intent = new Intent(getActivity(), NewUserProfileActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("userId", coreManager.getSelf().getUserId());
                intent.putExtra("to_user_id", coreManager.getSelf().getUserId());
                startActivity(intent);
                break;
            }
            case R.id.tv_my_circle: {
                Intent intent = new Intent(mContext, NewUserProfileActivity.class);
                intent.putExtra("userId", coreManager.getSelf().getUserId());
                intent.putExtra("position", 1);
                intent.putExtra("isExistAttention", false);
                intent.putExtra("circle_type", 1);
                startActivity(intent);
                break;
            }
            case R.id.local_course_rl: {
                startActivity(new Intent(getActivity(), LocalCourseActivity.class));
                break;
            }
            // Opening the life circle clears the persisted "should_show_latest_circle" flag and
            // hides both the unread dot and the latest-avatar view.
            case R.id.layout_my_space: {
                // 去朋友圈
                startActivity(new Intent(mContext, LifeCircleActivity.class));
                UserSp.getInstance(mContext).setValue("should_show_latest_circle", false);
                mFlagUnread.setVisibility(View.GONE);
                mLatestUpdateAvatar.setVisibility(View.GONE);
                break;
            }
            case R.id.phone_number_tv: {
                // Tapping the account text copies the account string to the clipboard.
                SystemUtil.copyText(mContext, coreManager.getSelf().getAccount());
                break;
            }
            // Tapping your own avatar (mMyAvatarImg) opens the full-screen preview keyed by user id.
            case R.id.iv_avatar: {
                // 展示全屏图片
                Intent intent = new Intent(getActivity(), SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", coreManager.getSelf().getUserId());
                startActivity(intent);
                break;
            }

        }
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void audioCall() {
        // Opens quick meeting setup with type 3; videoCall passes 4.
        SelectContactsActivity.startQuicklyInitiateMeeting(requireContext(), 3);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForAudioCall() {
        // The denied and never-ask-again paths show the same dialog pointing to the settings
        // screen, naming the microphone and the features that need it.
        JumpPermissionManagement jumpPermissionManagement = new JumpPermissionManagement();
        jumpPermissionManagement.showTOSettingDialog(requireContext(), "麦克风", "语音通话、语音会议、对讲机");
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskForAudioCall() {
        JumpPermissionManagement jumpPermissionManagement = new JumpPermissionManagement();
        jumpPermissionManagement.showTOSettingDialog(requireContext(), "麦克风", "语音通话、语音会议、对讲机");
    }


    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void videoCall() {
        SelectContactsActivity.startQuicklyInitiateMeeting(requireContext(), 4);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void showDeniedForVideoCall() {
        JumpPermissionManagement jumpPermissionManagement = new JumpPermissionManagement();
        // Names both camera and microphone, because videoCall needs both permissions.
        jumpPermissionManagement.showTOSettingDialog(requireContext(), "相机、麦克风", "拍照、秀视频、扫一扫、语音通话、语音会议、视频通话、视频会议");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void showNeverAskForVideoCall() {
        JumpPermissionManagement jumpPermissionManagement = new JumpPermissionManagement();
        jumpPermissionManagement.showTOSettingDialog(requireContext(), "相机、麦克风", "拍照、秀视频、扫一扫、语音通话、语音会议、视频通话、视频会议");
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the superclass; the generated dispatcher's result handler is not called
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 生成邀请码
     */
    private void getInviteCode() {
        // A result code of 1 counts as success; the code is stored under "invite_code_key" so
        // later taps in initView open the dialog without a request.
        HttpUtils.get().url(coreManager.getConfig().GENERATE_INVITE_CODE).build().execute(new BaseCallback<InviteInfo>(InviteInfo.class) {

            @Override
            public void onResponse(ObjectResult<InviteInfo> result) {
                if (result.getResultCode() == 1) {
                    UserSp.getInstance(getContext()).setValue("invite_code_key", result.getData().getInviteCode());
                    mInviteDialog = new InviteDialog(getContext(), result.getData().getInviteCode());
                    mInviteDialog.show();
                } else {
                    // On failure the server's message is shown as a toast; a network error shows
                    // the exception message.
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(getContext(), e.getMessage());
            }
        });
    }

    private void getUpdatedCircle() {
        // Only the first element of the returned list is used.
        HttpUtils.get().url(coreManager.getConfig().GET_LATEST_CIRCLE_INFO)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        if (CollectionUtils.isEmpty(result.getData())) {
                            // Empty or missing data shows a default avatar chosen by sex: 0 gives
                            // the male image, any other value the female one.
                            mLatestUpdateAvatar.setImageResource(coreManager.getSelf().getSex() == 0 ? R.mipmap.default_avatar_male : R.mipmap.default_avatar_female);
                            mFlagUnread.setVisibility(View.GONE);
                        } else {
                            PublicMessage publicMessage = result.getData().get(0);
                            // If the newest post is the user's own, nothing changes, so the dot
                            // keeps whatever visibility updateUI left, normally INVISIBLE.
                            if (publicMessage.getUserId().equals(coreManager.getSelf().getUserId())) {
                                return;
                            }
                            mFlagUnread.setVisibility(View.VISIBLE);
                            // Shows the author's cartoon avatar at 25 dp converted to pixels, e.g.
                            // 50 px at a density of 2.0.
                            AvatarHelper.getInstance().displayCartoonAvatar(publicMessage.getNickName() ,publicMessage.getUserId(), mLatestUpdateAvatar,
                                    ScreenUtil.dip2px(mContext, 25), true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when the request code is 1 or the result is RESULT_OK, so returning from the
        // edit screen refreshes even without RESULT_OK.
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            updateUI();
        }
    }

    private void updateUI() {
        displayAvatar(coreManager.getSelf().getUserId());
        String description = coreManager.getSelf().getDescription();
        // An empty or null description falls back to the default_user_profile_no string.
        if (TextUtils.isEmpty(description)) {
            description = getResources().getString(R.string.default_user_profile_no);
        }
        mPhoneNumTv.setText(coreManager.getSelf().getAccount());
        // Any exception while setting the nickname is caught and printed, and the rest of the
        // refresh still runs.
        try {
            mNickNameTv.setText(coreManager.getSelf().getNickName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvIntro.setText(description);
        // INVISIBLE keeps the dot's space in the layout; a sync broadcast also runs this line, so
        // it hides a dot that getUpdatedCircle had shown.
        mFlagUnread.setVisibility(View.INVISIBLE);

        // The female icon is the default; only sex 1 selects the male icon.
        Drawable drawable = getResources().getDrawable(R.mipmap.gender_female);
        if (coreManager.getSelf().getSex() == 1) {
            drawable = getResources().getDrawable(R.mipmap.gender_male);
        }

        // setCompoundDrawables uses each drawable's bounds as they are, so without this call the
        // icon would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        mNickNameTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 显示头像
     *
     * @param userId
     */
    public void displayAvatar(String userId) {
        // The progress dialog is dismissed in both branches right after the URL lookup, so it only
        // covers that lookup.
        DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        String mOriginalUrl = AvatarHelper.getAvatarUrl(userId, false);
        LogUtils.log("zq", "mOriginalUrl：" + mOriginalUrl);

        // The avatar view is only updated when AvatarHelper returns a non-empty original URL;
        // otherwise the failure is only logged.
        if (!TextUtils.isEmpty(mOriginalUrl)) {
            DialogHelper.dismissProgressDialog();
            AvatarHelper.getInstance().displayCartoonAvatar(coreManager.getSelf().getNickName(), userId, mMyAvatarImg, false);
        } else {
            DialogHelper.dismissProgressDialog();
            LogUtils.log("zq", "未获取到原图地址");
        }
    }

    /**
     * 上传头像成功刷新头像
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventAvatarUploadSuccess info) {
        // Delivered on the main thread, so it can touch the avatar view directly; events whose
        // event flag is false are ignored.
        if (info.event) {
            displayAvatar(coreManager.getSelf().getUserId());
        }
    }
}
