/*
 * Hosts a two-page ViewPager, a tab header, a search box and a record button. The pages are a
 * recommendation list and a blank placeholder. Tapping the second tab opens AttentionActivity and
 * returns to page 0, and the search box broadcasts its text over EventBus. The record button
 * starts recording only once camera, audio and storage permissions are held. onActivityCreated
 * builds the adapter, wires the listeners and registers with EventBus, and onDestroyView
 * unregisters. Tab taps, pager selections and onResume all go through switchoverFragment, which
 * keeps mCurrtPage and the tab styling in step, while permission results come back through
 * PermissionUtil to callbacks that retry checkPermissionAndGo.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dradenex.TV.Aspect.LoginFilter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.event.EventCloseSearchVideo;
import com.dradenex.TV.bean.event.EventPublishVideo;
import com.dradenex.TV.bean.event.EventSearchVideo;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.trill.TriListActivityV2;
import com.dradenex.TV.ui.xrce.RecordxActivity;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.ClearEditText;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.PermissionExplainDialog;
import com.dradenex.TV.view.Tips2Dialog;
import com.dradenex.TV.zx.activity.community.CreateCommunityActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements OnRequestPermissionsResultCallbacks so that onRequestPermissionsResult can pass this
 * fragment to PermissionUtil as the target for onPermissionsGranted and onPermissionsDenied.
 */
public class NewZaiXiuFragment extends EasyFragment implements View.OnClickListener, PermissionUtil.OnRequestPermissionsResultCallbacks {

    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.v_attention)
    View mVAttention;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.v_recommend)
    View mVRecommend;
    @BindView(R.id.tv_global)
    TextView mTvGlobal;
    @BindView(R.id.v_global)
    View mVGlobal;
    @BindView(R.id.vp_zaixiu_type)
    ViewPager mVpZaiXiuType;
    @BindView(R.id.search_edit)
    ClearEditText mEditSearch;

    /**
     * 标题数组
     */
    private String[] mTitles = {"推荐", "关注"};
    /**
     * 内容存放集合
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Index of the page currently shown; switchoverFragment compares against it to ignore repeat
     * selections, and it is back at 0 after a tab-1 visit because that branch resets it.
     */
    private int mCurrtPage = 0;

    /**
     * Created and filled with the four recording permissions in initListener, so it stays null
     * until onActivityCreated has run; onPermissionsDenied replaces its contents with the denied
     * permissions.
     */
    private List<String> videoRequiredPerms;
    /**
     * One request code shared by the PermissionUtil request and the ActivityCompat fallback in
     * hasPermissions.
     */
    private int PERMISSION_REQUEST_CODE = 100;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.merger_status)
    MergerStatus mMergerStatus;
    @BindView(R.id.iv_more)
    View mIvMore;
    /**
     * Page-0 fragment; instantiateItem replaces it with the instance the pager actually shows, so
     * onDoubleClick scrolls the visible list.
     */
    private RecommendFragment mRecommendFragment;
    /**
     * Created lazily by getPermissionExplainDialog and reused for every permission check.
     */
    private PermissionExplainDialog permissionExplainDialog;

    /**
     * The back, search and record buttons share this handler; only the record button involves
     * permissions, and it goes through checkPermissionAndGo.
     */
    @LoginFilter(loginDefine = 1)
    @OnClick({R.id.iv_more, R.id.iv_seach, R.id.iv_back})
    public void onClickCheckLogin(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_seach:
                //显示搜索
                if (mEditSearch.getVisibility() == View.VISIBLE) {
                    mEditSearch.setVisibility(View.GONE);
                } else {
                    mEditSearch.setVisibility(View.VISIBLE);

                }
                // Posted on both show and hide with whatever text the box holds, so an emptied box
                // posts an empty string.
                EventBus.getDefault().post(new EventSearchVideo(mEditSearch.getText().toString()));
                break;
            case R.id.iv_more:
                checkPermissionAndGo();
                break;
        }
    }

    /**
     * Opens RecordxActivity only when all four permissions are already held; otherwise the
     * recorder is reached later, when the permission callbacks call this method again and it
     * re-tests all four.
     */
    private void checkPermissionAndGo(){
        if (!(hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) ) {
            return;
        }
        startActivity(new Intent(requireContext(), RecordxActivity.class));
    }

    /**
     * Returns true at once when every permission is granted; otherwise it shows the explanation
     * dialog and returns false, leaving the request to the dialog's confirm button. If
     * PermissionUtil.requestPermissions reports false there, an alert offers a second request
     * straight through ActivityCompat.
     */
    private boolean hasPermissions(String... permissions){
        if (!PermissionUtil.checkSelfPermissions(getActivity(), permissions)) {
            PermissionExplainDialog explainDialog = getPermissionExplainDialog();
            explainDialog.setPermissions(permissions);
            // The listener is reassigned on each call, so the shared dialog always requests the
            // permissions of the latest check.
            explainDialog.setOnConfirmListener(() -> {
                if (!PermissionUtil.requestPermissions(getActivity(), PERMISSION_REQUEST_CODE, permissions)) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("录制视频需要访问相机和存储视频，没有这些权限不能录制哦，是否再次授权？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("重新授权", (dialog, which) -> {
                                //再次执行权限请求
                                ActivityCompat.requestPermissions(getActivity(),
                                        permissions, PERMISSION_REQUEST_CODE);
                            })
                            .create()
                            .show();
                }
            });
            explainDialog.show();
            return false;
        }
        return true;
    }

    private PermissionExplainDialog getPermissionExplainDialog(){
        if (permissionExplainDialog == null) {
            permissionExplainDialog = new PermissionExplainDialog(getContext());
        }
        return permissionExplainDialog;
    }

    /**
     * Passes the system result on to PermissionUtil with this fragment as the callbacks target.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    /**
     * With hasAskNever true the check reruns immediately; otherwise the user is asked first and
     * the check reruns only from the positive button. Since checkPermissionAndGo re-tests all four
     * permissions, a partial grant brings the explanation dialog back instead of opening the
     * recorder.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean hasAskNever) {
        if (hasAskNever) {
            checkPermissionAndGo();
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("录制视频需要访问相机和存储视频，没有这些权限不能录制哦，是否再次授权？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("重新授权", (dialog, which) -> {
                        checkPermissionAndGo();
                    })
                    .create()
                    .show();
        }
    }


    /**
     * Acts only while page 0 is current and a recommend fragment exists; on any other page a
     * double tap does nothing.
     */
    public void onDoubleClick() {
        if (mCurrtPage == 0) {
            if (mRecommendFragment != null) {
                //双击后滑动到顶部
                mRecommendFragment.scrollToTop();

            }
        }
    }

    /**
     * Depends on initListener having created videoRequiredPerms. The retry button reruns the whole
     * check, so the explanation dialog appears again before any new request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean hasAskNever) {
        //记录被拒绝的权限
        videoRequiredPerms.clear();
        videoRequiredPerms.addAll(perms);
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("录制视频需要访问相机和存储视频，没有这些权限不能录制哦，是否再次授权？")
                .setNegativeButton("取消", null)
                .setPositiveButton("重新授权", (dialog, which) -> {
                    //再次执行权限请求
                    checkPermissionAndGo();


                })
                .create()
                .show();

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_zaixiu;
    }

    /**
     * initAdapter runs before initListener so the pager has its adapter when the page listener is
     * attached; the EventBus registration here is paired with the unregister in onDestroyView.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fromNewActivity) {
        initAdapter();
        initListener();
        EventBus.getDefault().register(this);
        mMergerStatus.setBackgroundResource(R.mipmap.me_top_bg);
        mLlTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        // false means no success dialog here, only the fan-group query.
        checkHasGroup(false);
        // A stored value of 1 hides the attention tab with INVISIBLE, which keeps its space so the
        // other tabs stay in place; any other stored value shows it.
        if (SPUtils.getInstance().getInt("recommend") == 1) {
            mTvAttention.setVisibility(View.INVISIBLE);
        } else {
            mTvAttention.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Has an effect only when mCurrtPage is not already 0; switchoverFragment returns early
        // otherwise.
        switchoverFragment(0);
    }

    //初始化点击监听
    private void initListener() {
        mTvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchoverFragment(0);
            }
        });
        mTvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchoverFragment(1);
            }
        });

        // Passes 2, which switchoverFragment rejects because mTitles has only two entries, so this
        // tap changes nothing.
        mTvGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchoverFragment(2);
            }
        });
        // Swipes end here too, so swiping to page 1 opens AttentionActivity just like tapping the
        // attention tab.
        mVpZaiXiuType.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int page) {
                switchoverFragment(page);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        //录制视频所需权限
        videoRequiredPerms = new ArrayList<>();
        videoRequiredPerms.add(Manifest.permission.CAMERA);
        videoRequiredPerms.add(Manifest.permission.RECORD_AUDIO);
        videoRequiredPerms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        videoRequiredPerms.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every change with the box's full current text, not the changed span, so
                // subscribers always receive the complete query.
                EventBus.getDefault().post(new EventSearchVideo(mEditSearch.getText().toString()));


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //切换当前的fragment类型
    private void switchoverFragment(int position) {
        // Repeated taps or pager callbacks for the page already shown, and positions the pager
        // has no page for, do nothing, so the page-1 redirect runs only once per change.
        if (mCurrtPage == position || position >= mTitles.length) {
            return;
        }
        // mCurrtPage is set before setCurrentItem, so an onPageSelected callback raised by that
        // call sees an equal page and returns.
        mCurrtPage = position;
        mVpZaiXiuType.setCurrentItem(position);
        mTvRecommend.setTextColor(position == 0 ? getResources().getColor(R.color.white) :
                getResources().getColor(R.color.grey_bb));
        mTvRecommend.setTypeface(position == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));


        mTvAttention.setTextColor(position == 1 ? getResources().getColor(R.color.white) :
                getResources().getColor(R.color.grey_bb));
        // The attention typeface is reset only on page 0; on page 1 it keeps whatever it had.
        if (position == 0) {
            mTvAttention.setTypeface(Typeface.DEFAULT);
        }

        // Position 2 is rejected at the top, so the global tab always receives its unselected
        // color, typeface and hidden indicator here.
        mTvGlobal.setTextColor(position == 2 ? getResources().getColor(R.color.grey_66) :
                getResources().getColor(R.color.grey_99));
        mTvGlobal.setTypeface(position == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        mVGlobal.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        // Page 1 is a blank placeholder, so this opens AttentionActivity, restyles the two tabs
        // and returns to page 0. Example: tapping attention from page 0 sets mCurrtPage and the
        // pager to 1, starts the activity, then sets both back to 0, leaving recommend black_33
        // and attention grey_bb.
        if (position == 1) {
            AttentionActivity.start(getActivity());
            mTvRecommend.setTextColor(getResources().getColor(R.color.black_33));
            mTvAttention.setTextColor(getResources().getColor(R.color.grey_bb));
            mCurrtPage=0;
            mVpZaiXiuType.setCurrentItem(mCurrtPage);
            mVAttention.setVisibility(View.GONE);
        }
    }

    //设置适配器数据
    private void initAdapter() {
        // Clearing first keeps list indexes aligned with mTitles if this runs again.
        mFragmentList.clear();
        mRecommendFragment = new RecommendFragment();
        mFragmentList.add(mRecommendFragment);
        // Placeholder for the attention page; selecting it redirects to page 0.
        mFragmentList.add(new Fragment());
        // Uses the child FragmentManager so the pages are owned by this fragment rather than by
        // the activity.
        ZaiXiuTypeAdapter adapter = new ZaiXiuTypeAdapter(getChildFragmentManager());
        mVpZaiXiuType.setAdapter(adapter);
    }

    /**
     * 内容页适配器
     */
    public class ZaiXiuTypeAdapter extends FragmentPagerAdapter {

        public ZaiXiuTypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from mTitles, so mFragmentList must hold at least that many
            // entries or getItem throws.
            return mTitles.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment its FragmentManager already holds under this
            // page's tag, for example after the view is recreated, without calling getItem.
            // Capturing it here keeps mRecommendFragment pointing at the page on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof RecommendFragment) {
                mRecommendFragment = (RecommendFragment) item;
            }
            return item;
        }
    }


    /**
     * Fetches page 0 of GET_TRILL_LIST with 30 entries of type 1 and opens TriListActivityV2 at
     * index 0 with the whole list. myUserId is sent only when a user is signed in, and the
     * progress dialog is dismissed on both success and error.
     */
    private void loadData() {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", "0");
        params.put("pageSize", "30");
        params.put("type", "1");
        if (coreManager.getSelf() != null) {
            params.put("myUserId", coreManager.getSelf().getUserId());
        }

        HttpUtils.get()
                .url(coreManager.getConfig().GET_TRILL_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(getContext(), result)) {
                            List<PublicMessage> mTrillBeans = result.getData();
                            Intent intent = new Intent(getContext(), TriListActivityV2.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("pagerIndex", 0);
                            // The list travels as a Serializable extra, so the cast needs the
                            // returned List implementation to be Serializable.
                            intent.putExtra("video_play_list", (Serializable) mTrillBeans);
                            // Reads the tab id from the fragment arguments and defaults to 0 when
                            // the key is absent; the arguments bundle itself has to exist.
                            int id = getArguments().getInt("id", 0);
                            intent.putExtra("tab_lable", id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }


    /**
     * Runs on the main thread because it leads to showing a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPublishVideo message) {
        LogUtils.log("收到消息");
        checkHasGroup(true);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeSearch(EventCloseSearchVideo message) {
        com.blankj.utilcode.util.LogUtils.e("收到关闭搜索了");
        mEditSearch.setVisibility(View.GONE);

    }


    /**
     * Shared by both tip dialogs; showing a new one replaces the reference.
     */
    private Tips2Dialog mTipDialog;

    /**
     * Confirming dismisses the tip and opens CreateCommunityActivity with GroudType 5 and
     * isUpDateGroup true.
     */
    private void showCreateGroup() {
        mTipDialog = new Tips2Dialog(getActivity(),
                "你已成功发布一条视频\n是否创建自己的粉丝群？", (v) -> {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            Intent intent = new Intent(getActivity(), CreateCommunityActivity.class);
            intent.putExtra("GroudType", 5);
            intent.putExtra("isUpDateGroup", true);
            ActivityUtils.startActivity(intent);
        });
        mTipDialog.show();
        // Clearing the field on dismiss lets the confirm handler's null check skip a second
        // dismiss.
        mTipDialog.setOnDismissListener(dialogInterface -> {
            mTipDialog = null;
        });
    }

    /**
     * Single-button notice that the upload succeeded; the button only dismisses the dialog.
     */
    private void showSuccessSendVieo() {
        mTipDialog = new Tips2Dialog(getActivity(),
                "提示", "发布成功", (v) -> {

            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
        });
        mTipDialog.setCanCleDissMiss(false);
        mTipDialog.show();
        // This listener dismisses the field's dialog again but never nulls it, so mTipDialog keeps
        // the dismissed dialog until the next one replaces it.
        mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mTipDialog != null) {
                    mTipDialog.dismiss();
                }
            }
        });
    }

    /**
     * 发布视频后提示发布成功，否则查询用户是否已经建群
     */
    private void checkHasGroup(boolean isEvenSend) {
        // true comes from the EventPublishVideo handler and shows the success dialog at once
        // without any request.
        if (isEvenSend) {
            showSuccessSendVieo();
        } else {
            // Queries ROOM_CHECK_CREATED and parses the response data as a Boolean.
            HttpUtils.get().url(coreManager.getConfig().ROOM_CHECK_CREATED)
                    .build()
                    .execute(new BaseCallback<Boolean>(Boolean.class) {

                        @Override
                        public void onResponse(ObjectResult<Boolean> result) {
                            // The whole result is written to the log.
                            LogUtils.log("查询粉丝群是否创建：" + result);
                            if (isEvenSend && (result == null || !Boolean.TRUE.equals(result.getData()))) {
                                showSuccessSendVieo();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Dismisses any progress dialog and shows a network-error toast
                            // through mContext.
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
