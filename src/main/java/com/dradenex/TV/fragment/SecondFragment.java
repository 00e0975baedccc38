/*
 * Hosts a four-tab pager (community list, BBS, all needs, recommendations) under a sliding tab
 * bar, together with a publish button and a "more" popup menu. A page-change listener records the
 * selected tab in nowPosition, and the publish button reads it to choose between posting to the
 * BBS and creating a need. The popup is built on each tap of fl_more and given this fragment;
 * onClick handles the popup's item ids as well as fl_more, dismissing the popup before it
 * navigates. The video-recording entry first checks camera, audio and storage permissions through
 * an explanation dialog.
 */
package com.dradenex.TV.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.stx.xhb.xbanner.XBanner;
import com.dradenex.TV.R;
import com.dradenex.TV.fragment.zaixiu.RecommendFragment;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.groupchat.SelectContactsActivity;
import com.dradenex.TV.ui.live.adapter.LiveFragmentPageAdapter;
import com.dradenex.TV.ui.me.CreateNeedsActivity;
import com.dradenex.TV.ui.xrce.RecordxActivity;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.MessageGroupPopupWindow;
import com.dradenex.TV.view.PermissionExplainDialog;
import com.dradenex.TV.zx.activity.official.CreateOfficialActivity;
import com.dradenex.TV.zx.fragment.CommunityListFragment;

import java.util.ArrayList;

public class SecondFragment extends EasyFragment {
    @BindView(R.id.xbanner)
    XBanner mXBanner;
    @BindView(R.id.tab1_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;
    @BindView(R.id.btn_publish)
    TextView mBtnPublish;
    @BindView(R.id.btn_left)
    ImageView mBtnLeft;
    @BindView(R.id.mergerStatus)
    MergerStatus mMergerStatus;
    @BindView(R.id.fl_more)
    FrameLayout fl_more;
    /**
     * Index of the selected tab; it starts at 0 and is updated only by the page-change listener.
     */
    private int nowPosition;
    /**
     * Created on first use and reused, so repeated permission prompts share one dialog.
     */
    private PermissionExplainDialog permissionExplainDialog;
    private int PERMISSION_REQUEST_CODE = 100;

    /**
     * Assigned only when fl_more is tapped; the popup-item cases dismiss it, so they rely on the
     * popup having been shown first.
     */
    private MessageGroupPopupWindow mMessagePopupWindow;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isViewRecreated){
        initView();
    }
    private void initView(){
        mMergerStatus.setBackgroundColor(getResources().getColor(R.color.transparent));

        String[] strings = getResources().getStringArray(R.array.second_fragment_titles);
        mBtnLeft.setVisibility(View.GONE);
        final ArrayList<Fragment> fragments = new ArrayList<>();
        // The order must match the titles array and the publish button's index check, where index
        // 1 is the BBS tab.
        fragments.add(new CommunityListFragment());
        fragments.add(new BBSFragment());
        fragments.add(new AllNeedsFragment());
        fragments.add(new RecommendFragment());
        mMergerStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
        LiveFragmentPageAdapter adapter = new LiveFragmentPageAdapter(getChildFragmentManager(), fragments, strings);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected at startup, matching nowPosition's initial value of 0.
        mTabLayout.onPageSelected(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nowPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBtnPublish.setOnClickListener(v -> {
            // Only the BBS tab publishes a post; every other tab opens need creation.
            if (nowPosition == 1) {
                mContext.startActivity(new Intent(mContext, PublishBBSActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, CreateNeedsActivity.class));
            }
        });

        fl_more.setOnClickListener(this);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friends: {
                mMessagePopupWindow.dismiss();
                mContext.startActivity(new Intent(mContext, PublishBBSActivity.class));
                break;
            }
            case R.id.face_group: {
                mMessagePopupWindow.dismiss();
                Intent intent2 = new Intent(getActivity(), SelectContactsActivity.class);
                startActivity(intent2);
                break;
            }
            case R.id.create_group: {
                mMessagePopupWindow.dismiss();
                // 创建公众号
                CreateOfficialActivity.start(requireContext());
                break;
            }
            case R.id.search_public_number: {
                mMessagePopupWindow.dismiss();
                //发起需求
                mContext.startActivity(new Intent(mContext, CreateNeedsActivity.class));
                break;
            }
            case R.id.fl_more: {
                mMessagePopupWindow = new MessageGroupPopupWindow(getActivity(), SecondFragment.this, coreManager);
                // Measuring the popup before showing it gives it a width from which to compute the
                // offset.
                mMessagePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec
                        .UNSPECIFIED);
                // The pixel x-offset places the popup's right edge 40px past the anchor's centre.
                // Example: a popup 300 wide and an anchor 100 wide give -(300 - 50 - 40) = -210,
                // so the right edge sits at anchor left + 90, which is 40 past the centre at 50.
                mMessagePopupWindow.showAsDropDown(v, -(mMessagePopupWindow.getContentView().getMeasuredWidth() - v
                        .getWidth() / 2 - 40), 0);
                break;
            }

            case R.id.new_scan_ll: {
                // 开始视频录制的前提是必须有CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE权限
                checkPermissionAndGo();
                break;
            }
        }
    }

    /**
     * Starts recording only when all four permissions are already held. Otherwise the request flow
     * begins and this tap ends without opening the recorder.
     */
    private void checkPermissionAndGo() {
        if (!hasPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        startActivity(new Intent(requireContext(), RecordxActivity.class));
    }

    /**
     * 检查是否有指定的权限，如果没有则弹框申请
     *
     * @param permissions 待检查的权限
     * @return true为已经有权限、false为已发起请求获权
     */
    private boolean hasPermissions(String... permissions) {
        // When any permission is missing, the explanation dialog is shown first, and the system
        // request runs only after the user confirms.
        if (!PermissionUtil.checkSelfPermissions(getActivity(), permissions)) {
            PermissionExplainDialog dialog = getPermissionExplainDialog();
            dialog.setPermissions(permissions);
            dialog.setOnConfirmListener(() -> {
                boolean isSuccess = PermissionUtil.requestPermissions(getActivity(), PERMISSION_REQUEST_CODE, permissions);
                // If PermissionUtil.requestPermissions returns false, an alert offers to ask again
                // directly through ActivityCompat with the same request code.
                if (!isSuccess) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("录制视频需要访问相机和存储视频，没有这些权限不能录制哦，是否再次授权？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("重新授权", (dlg, which) ->
                                    ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_REQUEST_CODE))
                            .create()
                            .show();
                }
            });
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lazily creates the dialog; its permissions and confirm listener are overwritten on each use.
     */
    private PermissionExplainDialog getPermissionExplainDialog() {
        if (permissionExplainDialog == null) {
            permissionExplainDialog = new PermissionExplainDialog(getContext());
        }
        return permissionExplainDialog;
    }
}
