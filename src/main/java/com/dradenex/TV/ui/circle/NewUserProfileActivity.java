/*
 * Shows the profile of the user named by the userId extra: a collapsible header with avatar, name,
 * city, account, description and background, follow and message buttons, and a three-page
 * ViewPager of ActionFragment lists. initView builds the pages, applies any cached own background,
 * then starts two independent requests: videoUser fills mVideoUserBean (follow state, friend
 * status, background) and loadUserInfo fills mProfileUser and the header texts. Title taps, swipes
 * and the app bar listener all go through switchoverFragment and switchTab, which read
 * mCurrentPage and mAppBarState to style tabs, buttons and toolbar. On one's own profile the
 * buttons are hidden, and tapping the avatar leads through permission, camera or gallery, crop and
 * upload to a new saved background. Bottom-bar taps are broadcast as BottomEven events, and the
 * IPView goods callbacks control the mall link.
 */
package com.dradenex.TV.ui.circle;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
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
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.db.dao.AreasDao;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.db.dao.UserAvatarDao;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.presenter.IPView;
import com.dradenex.TV.ui.ZaixiuActionH5Activity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.util.AppBarStateChangeListener;
import com.dradenex.TV.ui.live.adapter.LiveFragmentPageAdapter;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.mucfile.UploadingHelper;
import com.dradenex.TV.ui.other.BasicInfoActivity;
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
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;

/**
 * Implements IPView for the goods callbacks at the end: a successful load fills mallUrl, a failed
 * one hides the mall icon.
 */
public class NewUserProfileActivity extends BaseActivity implements IPView{
    /**
     * Permission request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult, a separate callback from the activity-result codes below.
     */
    private static final int REQUEST_SELECTPHOTO = 46;
    private static final int REQUEST_TAKEPHOTO = 47;

    /**
     * Activity-result codes for camera capture, gallery pick and crop; capture and pick both end
     * by launching a crop under REQUEST_CODE_CROP_PHOTO, and the crop result starts the upload.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 102;
    private static final int REQUEST_CODE_CROP_PHOTO = 103;
    /**
     * Storage permissions checked before opening the gallery; PermissionUtils.hasSelfPermissions
     * lets selectPhoto run directly only when both are held.
     */
    private static final String[] PERMISSION_SELECTPHOTO = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_TAKEPHOTO = {Manifest.permission.CAMERA};
    /**
     * Stays null until loadGoodsSuccess receives at least one goods item; while it is empty,
     * tapping the mall icon does nothing.
     */
    private String mallUrl;
    @BindView(R.id.btns_root)
    ConstraintLayout mBtnsRoot;
    @BindView(R.id.indicator_layout)
    ConstraintLayout mIndicatorLayout;
    /**
     * Select-all checkbox of the multi-select bottom bar; its checked state is what the TYPE_ALL
     * event carries.
     */
    @BindView(R.id.protocol_cb)
    CheckBox mCheckBoxAll;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_follow)
    View mBtnFollow;
    @BindView(R.id.btn_message)
    View mBtnMessage;
    @BindView(R.id.btn_more)
    ImageView mBtnMore;
    @BindView(R.id.iv_profile_mall)
    ImageView mBtnMall;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.title_action)
    TextView mTitleAction;
    @BindView(R.id.title_accectInfo)
    TextView mTitleAccectInfo;
    @BindView(R.id.title_works)
    TextView mTitleWorks;
    @BindView(R.id.title_publishes)
    TextView mTitlePublishes;
    @BindView(R.id.title_circle)
    TextView mTitleCircle;

    @BindView(R.id.user_avatar)
    RoundedImageView mIvUserAvatar;
    @BindView(R.id.user_name_in_bar)
    TextView mTvNameInBar;
    @BindView(R.id.user_name)
    TextView mTvUserName;
    @BindView(R.id.user_gender)
    ImageView mIvUserGender;
    @BindView(R.id.user_group_status)
    TextView mTvUserGroupStatus;
    @BindView(R.id.user_city)
    TextView mTvUserCity;
    @BindView(R.id.user_id)
    TextView mTvUserId;
    @BindView(R.id.user_profile)
    TextView mTvUserProfile;
    @BindView(R.id.user_follow)
    TextView mTvUserFollow;
    @BindView(R.id.user_fans)
    TextView mTvUserFans;
    @BindView(R.id.user_thumbs)
    TextView mTvUserThumbs;

    @BindView(R.id.text_follow)
    TextView mTextFollow;
    @BindView(R.id.text_message)
    TextView mTextMessage;
    @BindView(R.id.v_action)
    View mLineAction;
    @BindView(R.id.v_accectInfo)
    View mLineAccectInfo;
    @BindView(R.id.v_works)
    View mLineWorks;
    @BindView(R.id.v_publishes)
    View mLinePublishes;
    @BindView(R.id.v_circle)
    View mLineCircle;

    @BindView(R.id.comment_view_stub)
    ViewStub commentViewStub;
    /**
     * Bottom panel holding the multi-select actions; the cancel button hides it.
     */
    @BindView(R.id.checkMore_ll)
    ShadowLayout mCheckMore;

    private File mCurrentFile;
    /**
     * Index of the pager page currently shown; it starts at 0, so switchoverFragment treats page 0
     * as already current on first entry.
     */
    private int mCurrentPage;
    /**
     * Page asked for by the position extra, 0 when the extra is absent.
     */
    private int defaultShowPage;
    private String mUserId;
    private User mProfileUser;
    private VideoUserBean mVideoUserBean;
    private String mRoomId;
    /**
     * The third pager page, kept so the action title can open its dialog.
     */
    private ActionFragment actionFragment;
    /**
     * Last state reported by the app bar listener; switchoverFragment reads it to decide whether
     * the toolbar needs the collapsed white look after a page change.
     */
    private AppBarStateChangeListener.State mAppBarState = AppBarStateChangeListener.State.EXPANDED;
    private Uri mNewPhotoUri;
    private String mUserName;
    /**
     * Passed to BasicInfoActivity when starting a friend request; initView replaces the 0 with the
     * fromAddType extra, whose default there is 7.
     */
    public int fromAddType=0;
    /**
     * Chooses between the two title-to-page mappings used by switchTab and by the title click
     * cases; with true, publishes, works and accectInfo map to pages 0, 1 and 2.
     */
    boolean isAddFirst=true;
    private CreateFansGroupDialog mCreateFansGroupDialog;

    /**
     * QQ SDK listener handed to Tencent in onActivityResult; only a completed share has an effect,
     * posting a MessageEventShare on the default EventBus, while cancel and error are ignored.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new MessageEventShare());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError uiError) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The userId extra feeds every request and fragment on this screen and is compared with
        // the signed-in user to choose own-profile behaviour.
        mUserId = getIntent().getStringExtra("userId");
        mUserName = getIntent().getStringExtra("nickName");
        fromAddType=getIntent().getIntExtra("fromAddType",7);
        // Without a nickName extra the signed-in user's nickname is used; this name fills the
        // collapsed toolbar title and is passed to the avatar loader until the profile arrives.
        if (TextUtils.isEmpty(mUserName)) mUserName = coreManager.getSelf().getNickName();

        defaultShowPage = getIntent().getIntExtra("position", 0);
        mTvUserGroupStatus.setVisibility(View.GONE);

        // Three ActionFragment pages for the same user, built with the type values 1, 2 and 3;
        // LiveFragmentPageAdapter serves them in this order as pages 0 to 2.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ActionFragment(mUserId,1));
        fragments.add(new ActionFragment(mUserId,2));
        fragments.add(actionFragment = new ActionFragment(mUserId,3));
        LiveFragmentPageAdapter fragmentPageAdapter = new LiveFragmentPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentPageAdapter);
        // The cached background is applied before the requests start, so one's own header shows
        // the last known image while the network response is pending.
        initBgUrl();
        loadUserInfo();
        // switchTab is called directly because switchoverFragment skips its styling when the
        // requested page equals mCurrentPage; for the default position 0 the tab styling would
        // otherwise never be applied.
        switchTab(defaultShowPage);
        // For a position other than 0 this also moves the pager and restyles the buttons; for 0 it
        // only sets the white pager and button backgrounds.
        switchoverFragment(defaultShowPage);
        // The more button is hidden when the profile is the signed-in user's own.
        mBtnMore.setVisibility(mUserId.equals(coreManager.getSelf().getUserId()) ? View.GONE : View.VISIBLE);
        // Listeners are attached only after the initial page is selected, so that first
        // setCurrentItem does not reach onPageSelected.
        initEvent();
    }


    /**
     * Uses the URL cached under userId + "user_profile_bg" only on one's own profile; other
     * profiles wait for videoUser. A missing entry yields "", which updateBackground turns into
     * the default header image.
     */
    private void initBgUrl() {
        if (coreManager.getSelf() == null) {
            return;
        }

        if (!TextUtils.equals(coreManager.getSelf().getUserId(), mUserId)) {
            return;
        }
        String url = SpUtils.getInstance(this).getString(mUserId + "user_profile_bg", "");
        updateBackground(url);
    }

    /**
     * Connects pager swipes and app bar collapse to the same styling code that title clicks use.
     */
    private void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager is already on page i here, so the call to switchoverFragment mainly
                // restyles the tabs, buttons and toolbar for the swiped-to page.
                switchoverFragment(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Pushes the toolbar down by the status bar height, since the expanded header draws under
        // a transparent status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        params.topMargin = SystemUtil.getStatusBarHeight(this);
        mToolbar.setLayoutParams(params);
        // Each state change is stored in mAppBarState and restyles the bar: the user name appears
        // in the toolbar only when fully collapsed, and only then do toolbar and status bar turn
        // white.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                mAppBarState = state;
                // Expanded and intermediate states get the same look: empty toolbar title,
                // transparent toolbar and status bar, and the rounded white indicator background.
                if (state == State.EXPANDED) {
                    mTvNameInBar.setText("");
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    setStatusBarColor(getResources().getColor(R.color.transparent));
                    mIndicatorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mIndicatorLayout.setBackgroundResource(R.drawable.profile_title_white_bg_shape);
                } else if (state == State.COLLAPSED) {
                    // switchToolBarBg turns the toolbar white and tints the back and more icons
                    // dark so they show against it.
                    mTvNameInBar.setText(mUserName);
                    switchToolBarBg(mCurrentPage);
                    setStatusBarColor(getResources().getColor(R.color.white));
                } else {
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
     * One ButterKnife handler for the header buttons, the tab titles and the multi-select bottom
     * bar, branching by view id.
     */
    @OnClick({R.id.btn_back,R.id.check_more_all, R.id.btn_follow, R.id.btn_message, R.id.user_id, R.id.btn_more, R.id.btn_tip,
            R.id.user_avatar, R.id.title_action, R.id.title_accectInfo, R.id.title_works, R.id.title_publishes,
            R.id.iv_profile_mall,R.id.del_tv, R.id.more_tv, R.id.save_tv, R.id.relay_tv, R.id.protocol_cb})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.title_action:
                // Only three pages exist; the action title opens the last one (actionFragment)
                // and its type picker.
                switchoverFragment(2);
                actionFragment.showDialog(mLineAction,mUserId);
                break;
            // The title-to-page mapping depends on isAddFirst; with true, accectInfo goes to page
            // 2 and works to page 1, with false they go to 1 and 0.
            case R.id.title_accectInfo:
                switchoverFragment(isAddFirst?2:1);
                break;
            case R.id.title_works:
                switchoverFragment(isAddFirst?1:0);
                break;
            case R.id.title_publishes:
                switchoverFragment(0);
                break;

            // Copies the displayed account text, set from user.getAccount in updateUI, to the
            // clipboard.
            case R.id.user_id:
                SystemUtil.copyText(mContext, mTvUserId.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
                break;
            case R.id.btn_follow:
                // Follow and message need the VIDEO_GETUSER result; taps before it arrives are
                // ignored.
                if (mVideoUserBean != null) {
                    // The current follow flag decides whether onFollow cancels (value 1) or adds
                    // (any other value) the follow.
                    onFollow(mVideoUserBean.getIsAttention());
                }
                break;
            case R.id.btn_message:
                if (mVideoUserBean != null) {
                    // friendStatus 0 starts the add-friend flow in BasicInfoActivity with
                    // fromAddType; any other value opens ChatActivity with the Friend read from
                    // the local FriendDao for the signed-in user.
                    if (mVideoUserBean.getFriendStatus() == 0) {
                        BasicInfoActivity.start(this, mUserId,fromAddType);
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mUserId);
                        Intent intent1=  new Intent(this, ChatActivity.class);
                        intent1.putExtra("friend",friend);
                        startActivity(intent1);
                    }
                }
                break;

            // On another user's profile the avatar acts like the message button, except that a
            // missing mVideoUserBean falls through to the chat branch. On one's own profile it
            // offers camera or gallery for a new header background.
            case R.id.user_avatar:
                if (!isMe(mUserId)) {
                    if (mVideoUserBean != null && mVideoUserBean.getFriendStatus() == 0) {
                        BasicInfoActivity.start(this, mUserId,fromAddType);
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mUserId);
                        Intent intent1=  new Intent(this, ChatActivity.class);
                        intent1.putExtra("friend",friend);
                        startActivity(intent1);
                    }
                } else {
                    String[] items = getResources().getStringArray(R.array.select_photo_options);
                    // Item 0 is the camera, item 1 the gallery, following
                    // R.array.select_photo_options. With permission already held the action runs
                    // at once; otherwise the answer arrives in onRequestPermissionsResult under
                    // the matching request code.
                    BaseFromBottomDialog dialog = new BaseFromBottomDialog(this, items, which -> {
                        if (which == 0) {
                            if (PermissionUtils.hasSelfPermissions(mContext, PERMISSION_TAKEPHOTO)) {
                                takePhoto();
                            } else {
                                ActivityCompat.requestPermissions(NewUserProfileActivity.this, PERMISSION_TAKEPHOTO,
                                        REQUEST_TAKEPHOTO);
                            }


                        } else if (which == 1) {
                            if (PermissionUtils.hasSelfPermissions(mContext, PERMISSION_SELECTPHOTO)) {
                                selectPhoto();
                            } else {
                                ActivityCompat.requestPermissions(NewUserProfileActivity.this, PERMISSION_SELECTPHOTO,
                                        REQUEST_SELECTPHOTO);
                            }

                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.iv_profile_mall:
                // mallUrl is filled only by loadGoodsSuccess, so before or without goods the icon
                // does nothing.
                if (!TextUtils.isEmpty(mallUrl)) {
                    Intent intent = new Intent(this, ZaixiuActionH5Activity.class);
                    intent.putExtra("url", mallUrl);
                    startActivity(intent);
                }
                break;
            case R.id.check_more_all://全选
            case R.id.protocol_cb://全选
                // A click on the CheckBox itself has already toggled it, so only the surrounding
                // row toggles it by hand; toggling again after a direct tap would undo that tap.
                if (view.getId() != R.id.protocol_cb) {
                    mCheckBoxAll.setChecked(!mCheckBoxAll.isChecked());
                }
                // The new checked state is broadcast as a TYPE_ALL BottomEven; the other
                // bottom-bar buttons likewise post their own BottomEven type on the default
                // EventBus and leave the work to its subscribers.
                BottomEven bottomEven = new BottomEven(BottomEven.TYPE_ALL);
                bottomEven.setAllSelect(mCheckBoxAll.isChecked());
                EventBus.getDefault().post(bottomEven);
                break;
            case R.id.del_tv://删除
                BottomEven bottomEven2 = new BottomEven(BottomEven.TYPE_DEL);
                EventBus.getDefault().post(bottomEven2);
                break;
            case R.id.more_tv://取消
                // Cancel also hides the bottom panel before broadcasting TYPE_MORE.
                mCheckMore.setVisibility( View.GONE);
                BottomEven bottomEven1 = new BottomEven(BottomEven.TYPE_MORE);
                EventBus.getDefault().post(bottomEven1);
                break;
            case R.id.save_tv://保存
               BottomEven bottomEven3 = new BottomEven(BottomEven.TYPE_SAVE);
                EventBus.getDefault().post(bottomEven3);
                break;
            case R.id.relay_tv://转发
                BottomEven bottomEven4 = new BottomEven(BottomEven.TYPE_RELAY);
                EventBus.getDefault().post(bottomEven4);
                break;
        }
    }

    /**
     * Sends the viewed user id to FRIENDS_BLACKLIST_ADD; success and server-side failure both show
     * a toast, while network errors end without feedback.
     */
    private void addToBlackList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_BLACKLIST_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(NewUserProfileActivity.this.mContext, result)) {
                            ToastUtil.showToast(NewUserProfileActivity.this.mContext, NewUserProfileActivity.this.getResources().getString(R.string.added_black));
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Reports uid with the chosen reason id; the progress dialog shown before the request is
     * dismissed in both callbacks, and only result code 1 counts as success, other codes showing
     * the server message.
     */
    private void reportThem(String uid, Report reportMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", uid);
        params.put("reason", String.valueOf(reportMsg.getReportId()));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(NewUserProfileActivity.this.mContext, R.string.report_success);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Central page switch for title taps, swipes and initView. Pager and button backgrounds are
     * reset on every call, the rest only when position differs from mCurrentPage; mCurrentPage is
     * updated before setCurrentItem, so the onPageSelected callback that follows arrives with an
     * equal position and stops early.
     */
    private void switchoverFragment(int position) {
        mViewPager.setBackgroundColor(getResources().getColor(R.color.white));
        mBtnsRoot.setBackgroundResource(R.drawable.profile_button_shadow);
        if (mCurrentPage != position) {
            // Follow and message buttons are restyled for the new page: page 0 gets coloured
            // backgrounds, other pages the white ones.
            switchFollowBg(position);
            switchMessageBg(position);
            mCurrentPage = position;
            mViewPager.setCurrentItem(position);
            switchTab(position);
            mTvNameInBar.setTextColor(getResources().getColor(R.color.black_33));
            // Only a fully collapsed bar needs the white toolbar and status bar; in the other
            // states they stay transparent as the app bar listener set them.
            if (mAppBarState == AppBarStateChangeListener.State.COLLAPSED) {
                switchToolBarBg(position);
                setStatusBarColor(getResources().getColor(R.color.white));
            }

            // Collapsed uses a plain white indicator strip, the other states the rounded white
            // shape.
            if (mAppBarState == AppBarStateChangeListener.State.COLLAPSED) {
                mIndicatorLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mIndicatorLayout.setBackgroundResource(R.drawable.profile_title_white_bg_shape);
            }
        }
    }

    /**
     * Bolds the selected title and shows only its underline. With isAddFirst the indices run
     * publishes 0, works 1, accectInfo 2, action 3, circle 4; otherwise publishes is left
     * untouched and works starts at 0. Position 1 with isAddFirst true bolds works and hides the
     * other four underlines.
     */
    private void switchTab(int position) {
        if (isAddFirst){
            mTitlePublishes.setTypeface(position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleWorks.setTypeface(position == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAccectInfo.setTypeface(position == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAction.setTypeface(position == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleCircle.setTypeface(position==4?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);

            mLinePublishes.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            mLineWorks.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            mLineAccectInfo.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            mLineAction.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            mLineCircle.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        }else {
            mTitleWorks.setTypeface(position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAccectInfo.setTypeface(position == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleAction.setTypeface(position == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleCircle.setTypeface(position==3?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);

            mLineWorks.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            mLineAccectInfo.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            mLineAction.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            mLineCircle.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Starts both profile requests; they run independently, so the button styling from videoUser
     * and the header texts from this request may arrive in either order.
     */
    private void loadUserInfo() {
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
                        // On success the user is kept in mProfileUser, which displayAvatar and
                        // doSayHello read, then drawn by updateUI; failures only print the stack
                        // trace.
                        if (Result.checkSuccess(NewUserProfileActivity.this.mContext, result)) {
                            User user = result.getData();
                            mProfileUser = user;
                            updateUI(user);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }
                });
        // Runs at once without waiting for a response, since it only compares mUserId with the
        // signed-in user.
        hideButtons();
    }

    /**
     * POSTs to VIDEO_GETUSER for the follow state, friend status, room id and header background of
     * the viewed user.
     */
    private void videoUser() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);

        HttpUtils.post().url(CoreManager.requireConfig(mContext).VIDEO_GETUSER)
                .params(params)
                .build()
                .execute(new BaseCallback<VideoUserBean>(VideoUserBean.class) {
                    @Override
                    public void onResponse(ObjectResult<VideoUserBean> result) {
                        if (Result.checkSuccess(NewUserProfileActivity.this.mContext, result)) {
                            VideoUserBean videoUserBean = result.getData();
                            // A successful response without data leaves the previous
                            // mVideoUserBean in place.
                            if (videoUserBean != null) {
                                mVideoUserBean = videoUserBean;
                                mRoomId = videoUserBean.getRoomId();
                                updateBackground(videoUserBean.getMsgBackGroundUrl());
                                // The buttons are restyled here because switchFollowBg and
                                // switchMessageBg return early until mVideoUserBean is set.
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

    /**
     * A null or empty URL sets the bundled default header image. Otherwise, on one's own profile,
     * the URL refreshes the cache read by initBgUrl, then Glide loads the image for the app bar.
     */
    private void updateBackground(String msgBackGroundUrl) {
        if (TextUtils.isEmpty(msgBackGroundUrl)) {
            mAppBarLayout.setBackgroundResource(R.mipmap.profile_default_user_background);
        } else {
            if (TextUtils.equals(coreManager.getSelf().getUserId(), mUserId)) {
                SpUtils.getInstance(this).setString(mUserId + "user_profile_bg", msgBackGroundUrl);
            }

            // A custom target is needed because the image becomes the AppBarLayout background
            // rather than filling an ImageView.
            SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, Transition<? super
                        Drawable> transition) {
                    mAppBarLayout.setBackground(resource);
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

            // The target acts only in onResourceReady, so the placeholder and error images are not
            // drawn and the current background stays until a load succeeds.
            Glide.with(mContext)
                    .asDrawable()
                    .load(msgBackGroundUrl)
                    .apply(new RequestOptions()
                            .error(R.mipmap.default_error)
                            .placeholder(R.mipmap.avatar_near_normal))
                    .into(simpleTarget);
        }
    }

    /**
     * On one's own profile the follow and message row is removed.
     */
    private void hideButtons() {
        if (mUserId.equals(coreManager.getSelf().getUserId())) {
            mBtnsRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the collapsed toolbar a white background and tints the back and more icons with
     * black_33 so they show against it.
     */
    private void switchToolBarBg(int position) {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mBtnBack.setImageTintList(getResources().getColorStateList(R.color.black_33));
        mBtnMore.setImageTintList(getResources().getColorStateList(R.color.black_33));
    }

    /**
     * The icon shows the follow state: isAttention 0 gets new_icon, any other value folding_icon,
     * tinted white and sized to 16dp square. Bounds are set because setCompoundDrawables draws
     * with the drawable's own bounds, unlike the WithIntrinsicBounds variant.
     */
    private void switchFollowBg(int position) {
        if (mVideoUserBean == null) {
            return;
        }
        Drawable drawable;
        if (mVideoUserBean.getIsAttention() == 0) {
            drawable = getResources().getDrawable(R.mipmap.new_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.folding_icon);
        }
        drawable.setTint(getResources().getColor(R.color.white));
        drawable.setBounds(0, 0, ViewPiexlUtil.dp2px(mContext, 16), ViewPiexlUtil.dp2px(mContext, 16));
        mTextFollow.setCompoundDrawables(drawable, null, null, null);
        // Page 0 gets bg_push_report_circle, every other page the white button background.
        mBtnFollow.setBackgroundResource(position == 0 ? R.drawable.bg_push_report_circle : R.drawable.profile_btn_white);
    }

    /**
     * friendStatus 0 shows an add-friend label with new_icon, any other value a message label with
     * icon_profile_msg; label and icon share one tint, green_0c on page 0 and green_00 elsewhere,
     * with the same 16dp bounds as the follow icon.
     */
    private void switchMessageBg(int position) {
        if (mVideoUserBean == null) {
            return;
        }
        Drawable drawable;

        if (mVideoUserBean.getFriendStatus() == 0) {
            drawable = getResources().getDrawable(R.mipmap.new_icon);
            mTextMessage.setText("添加好友");
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_profile_msg);
            mTextMessage.setText("消息");
        }

        mTextMessage.setTextColor(getResources().getColor(position == 0 ? R.color.green_0c : R.color.green_00));
        drawable.setTint(getResources().getColor(position == 0 ? R.color.green_0c : R.color.green_00));
        drawable.setBounds(0, 0, ViewPiexlUtil.dp2px(mContext, 16), ViewPiexlUtil.dp2px(mContext, 16));
        mTextMessage.setCompoundDrawables(drawable, null, null, null);
        mBtnMessage.setBackgroundResource(position == 0 ? R.drawable.shape_profile_talk : R.drawable.profile_btn_white);
    }

    private void updateUI(User user) {
        displayAvatar(user.getUserId());
        if (user.getNickName() != null) {
            mTvUserName.setText(user.getNickName());
        } else {
            mTvUserName.setText("暂无昵称");
        }
        // Descriptions over 20 characters are cut to the first 19 plus "..."; a 25-character text
        // becomes 22 characters. The cut is written back into the User object, which is also
        // mProfileUser.
        if (user.getDescription() != null && user.getDescription().length() > 20) {
            user.setDescription(user.getDescription().substring(0,19) + "...");

        }
        // A null or empty description shows the default profile string.
        mTvUserProfile.setText(TextUtils.isEmpty(user.getDescription()) ? getResources()
                .getString(R.string.default_user_profile) : user.getDescription());
        mTvUserId.setText(user.getAccount());

        // The city name comes from the local AreasDao by cityId; without a match a fixed
        // placeholder name is shown.
        Area area = AreasDao.getInstance().getArea(user.getCityId());
        mTvUserCity.setText(area != null ? area.getName() : "火星");

        // Sex 0 shows the female icon, any other value the male one.
        mIvUserGender.setImageResource(user.getSex() == 0 ? R.mipmap.gender_female : R.mipmap.gender_male);
    }

    /**
     * Draws the avatar only when AvatarHelper returns a non-empty original URL, labelled with the
     * loaded profile's nickname or with mUserName before the profile arrives. With no URL it
     * dismisses any open progress dialog and logs the miss.
     */
    public void displayAvatar(String userId) {
        String mOriginalUrl = AvatarHelper.getAvatarUrl(userId, false);
        LogUtils.log("zq", "mOriginalUrl：" + mOriginalUrl);
        if (!TextUtils.isEmpty(mOriginalUrl)) {
            UserAvatarDao.getInstance().getUpdateTime(userId);
            AvatarHelper.getInstance().displayCartoonAvatar(mProfileUser != null ? mProfileUser.getNickName() : mUserName, userId, mIvUserAvatar, true);
        } else {
            DialogHelper.dismissProgressDialog();
            LogUtils.log("zq", "未获取到原图地址");
        }
    }

    /**
     * Reserves a new output Uri in mNewPhotoUri before launching the camera; onActivityResult
     * reads it to find the captured image.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    /**
     * The denied and never-ask cases show the same dialog leading to the system settings for the
     * camera.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(NewUserProfileActivity.this, getString(R.string.camera),
                "拍照、秀视频、扫一扫、视频通话、视频会议");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(NewUserProfileActivity.this, getString(R.string.camera),
                "拍照、秀视频、扫一扫、视频通话、视频会议");
    }

    /**
     * Opens the gallery; the chosen image comes back under REQUEST_CODE_PICK_CROP_PHOTO.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(NewUserProfileActivity.this, getString(R.string.storage),
                "相册");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(NewUserProfileActivity.this, getString(R.string.storage),
                "相册");
    }

    /**
     * Handles the manual requests made from the avatar dialog. When all are granted the action
     * runs; otherwise, if the system would no longer show a rationale, the never-ask handler runs,
     * else the denied handler, and both show the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_TAKEPHOTO) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                takePhoto();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, PERMISSION_TAKEPHOTO)) {
                showNeverAskForCamera();
            } else {
                showDeniedForCamera();
            }
        } else if (requestCode == REQUEST_SELECTPHOTO) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                selectPhoto();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, PERMISSION_SELECTPHOTO)) {
                showNeverAskForAblum();
            } else {
                showDeniedForAblum();
            }
        }
    }

    /**
     * Capture and pick both hand off to a crop into a freshly reserved Uri; the crop result then
     * uploads that file as the new header background, and any other code goes to the QQ SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {

                if (mNewPhotoUri != null) {
                    // The captured image Uri becomes the crop source and mNewPhotoUri is replaced
                    // with a new output Uri, so the crop writes a separate file that the crop
                    // branch below reads.
                    Uri source = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, source, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 500, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The gallery result is turned into a file path by CameraUtil and wrapped as a
                    // file Uri for the crop source.
                    Uri source = Uri.fromFile(new File(CameraUtil.parsePickImageResult(data)));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, source, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 500, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            LogUtils.log("裁剪回来 mNewPhotoUri=" + mNewPhotoUri + ", resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                // mNewPhotoUri here is the crop output reserved by one of the two branches above.
                if (mNewPhotoUri != null) {
                    LogUtils.log("avatar path=" + mNewPhotoUri.getPath());
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    updateBackgroundImage(mNewPhotoUri.getPath());
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        } else {
            // Codes not handled above are forwarded to the QQ SDK with qqShareListener.
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);//qq分享回调
            // For request 10100 with one of the listed result codes, the data is also handed to
            // Tencent.handleResultData with the same listener.
            if (requestCode == 10100) {
                if (resultCode == 10103 ||
                        resultCode == 10104 ||
                        resultCode == 11103) {
                    Tencent.handleResultData(data, qqShareListener);
                }
            }
        }
    }

    /**
     * Uploads the cropped file, then stores the returned URL as msgBackGroundUrl through
     * USER_UPDATE; a missing file stops before any dialog or request.
     */
    private void updateBackgroundImage(String filePath) {
        if (!new File(filePath).exists()) {
            LogUtils.log(filePath);
            Reporter.unreachable();
            ToastUtil.showToast(mContext, R.string.image_not_found);
            return;
        }

        // The progress dialog stays up across both requests and is dismissed in every ending
        // callback: upload failure, update error or update response.
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        UploadingHelper.upfile(coreManager.getSelfStatus().accessToken,
                coreManager.getSelf().getUserId(), new File(filePath), new UploadingHelper.OnUpFileListener() {
                    @Override
                    public void onSuccess(final String url, String fileName) {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", coreManager.getSelfStatus().accessToken);
                        params.put("msgBackGroundUrl", url);
                        // Second step, run only after a successful upload, carrying the uploaded
                        // file's URL.
                        HttpUtils.get().url(coreManager.getConfig().USER_UPDATE)
                                .params(params)
                                .build()
                                .execute(new BaseCallback<Void>(Void.class) {

                                    @Override
                                    public void onResponse(ObjectResult<Void> result) {
                                        DialogHelper.dismissProgressDialog();
                                        // On success, the in-memory self user, the local database and the
                                        // on-screen header (which also updates the background
                                        // cache) all get the new URL.
                                        if (Result.checkSuccess(NewUserProfileActivity.this.mContext, result)) {
                                            coreManager.getSelf().setMsgBackGroundUrl(url);
                                            UserDao.getInstance().updateMsgBackGroundUrl(coreManager.getSelf().getUserId(), url);
                                            updateBackground(url);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        DialogHelper.dismissProgressDialog();
                                        ToastUtil.showErrorNet(NewUserProfileActivity.this.mContext);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(NewUserProfileActivity.this.mContext);
                    }
                });

    }

    /**
     * isAttention 1 cancels the follow through CIRCLE_MSG_TAKETHEPASS and sets the local flag to
     * 0; any other value adds it through CIRCLE_MSG_ADDATTENTION. Either way the follow button is
     * redrawn for the current page, and request errors show the exception message.
     */
    private void onFollow(int isAttention) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        if (isAttention == 1) {
            HttpUtils.post().url(CoreManager.requireConfig(mContext).CIRCLE_MSG_TAKETHEPASS)
                    .params(params).build().execute(new BaseCallback<Void>(Void.class) {
                @Override
                public void onResponse(ObjectResult<Void> result) {
                    if (ArrayResult.checkSuccess(NewUserProfileActivity.this.mContext, result)) {
                        if (mVideoUserBean != null) {
                            mVideoUserBean.setIsAttention(0);
                        }
                        switchFollowBg(mCurrentPage);
                        ToastUtil.showToast(mContext, mContext.getString(R.string.cancel_attention)
                                + mContext.getString(R.string.success));

                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.showToast(mContext, e.getMessage());
                }
            });

        } else {
            HttpUtils.post().url(CoreManager.requireConfig(mContext).CIRCLE_MSG_ADDATTENTION)
                    .params(params).build().execute(new BaseCallback<FollowOrFansBean>(FollowOrFansBean.class) {
                @Override
                public void onResponse(ObjectResult<FollowOrFansBean> result) {
                    if (ArrayResult.checkSuccess(NewUserProfileActivity.this.mContext, result)) {
                        FollowOrFansBean followOrFansBean = result.getData();
                        if (mVideoUserBean != null) {
                            // followStatus arrives as a string and is parsed to int; "1" here
                            // makes the next follow tap a cancel.
                            mVideoUserBean.setIsAttention(Integer.parseInt(followOrFansBean.getFollowStatus()));
                        }
                        switchFollowBg(mCurrentPage);
                        ToastUtil.showToast(mContext, mContext.getString(R.string.add_attention)
                                + mContext.getString(R.string.success));
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.showToast(mContext, e.getMessage());
                }
            });
        }
    }


    /**
     * Sends a friend request with fromAddType fixed to "6" rather than the fromAddType field, and
     * acts on the type the server returns.
     */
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
                        // Types 1 and 3 send a greeting through doSayHello; 2 and 4 store and send
                        // a NewFriendMessage built with the constant 508 and no text; 5 shows a
                        // failure toast; other types do nothing. A result code other than 1 or
                        // missing data shows the server message.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            if (result.getData().getType() == 1 ||
                                    result.getData().getType() == 3) {
                                doSayHello(getString(R.string.hello));
                            } else if (result.getData().getType() == 2 ||
                                    result.getData().getType() == 4) {
                                NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 508,
                                        null, mUserId, mUserName, Integer.MIN_VALUE);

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
                        ToastUtil.showErrorNet(NewUserProfileActivity.this.mContext);
                    }
                });
    }

    /**
     * Needs mProfileUser from loadUserInfo, since both the message and its recipient id come from
     * it. Stores and sends a new-friend message carrying the greeting, then saves a local chat
     * entry so the greeting shows in the conversation.
     */
    private void doSayHello(String hello) {
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(),
                500, hello, mProfileUser);

        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        coreManager.sendNewFriendMessage(mProfileUser.getUserId(), message);
        ToastUtil.showToast(mContext, R.string.say_hello_succ);

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setFromUserId(coreManager.getSelf().getUserId());
        chatMessage.setFromUserName(coreManager.getSelf().getNickName());
        chatMessage.setContent(getString(R.string.hey_hello));
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        chatMessage.setSendRead(true);
        chatMessage.setMessageState(1);
        // The chat entry reuses the new-friend message's packet id, linking the local record to
        // the sent message.
        chatMessage.setPacketId(message.getPacketId());
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        // Saved under the owner and user ids of the new-friend message.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(message.getOwnerId(), message.getUserId(), chatMessage);
    }

    // Builds the shop link from the first returned goods item's store id.
    @Override
    public void loadGoodsSuccess(String json) {
        // An empty list leaves mallUrl unset, so the mall tap does nothing; the store id is
        // converted with Integer.valueOf before being formatted with %d.
        List<GoodsItemBean> goods = JSONObject.parseArray(json, GoodsItemBean.class);
        if (goods.size() >= 1) {
            mallUrl = String.format("https://mall.shop.example/index.php/mobile/Store/index/store_id/%d.html",
                    Integer.valueOf(goods.get(0).getStore_id()));
        }
    }

    /**
     * Any goods load failure hides the mall icon.
     */
    @Override
    public void loadFailed(String msg, Object data) {
        mBtnMall.setVisibility(View.GONE);
    }
}
