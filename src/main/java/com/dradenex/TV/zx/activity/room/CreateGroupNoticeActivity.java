/*
 * Hosts a five-tab screen for composing a notice, with each tab's fragment held in a field so the
 * activity can call into it later. The launching Intent's extras are read once in onCreate, and
 * "type" decides which image fragment fills the first tab. The right-hand title icon and the
 * search box appear only on the third tab, where they pass keywords to the file fragment. Picker
 * and crop results come back through onActivityResult: some request codes are handed to fragments,
 * and a chosen cover is cropped and its path posted on EventBus as an EventGroupCover.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.adapter.LiveFragmentPageAdapter;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.bean.EventGroupCover;
import com.dradenex.TV.zx.fragment.GroupNoticeActivityFragment;
import com.dradenex.TV.zx.fragment.GroupNoticeCommunityImageFragment;
import com.dradenex.TV.zx.fragment.GroupNoticeFileFragment;
import com.dradenex.TV.zx.fragment.GroupNoticeImageFragment;
import com.dradenex.TV.zx.fragment.GroupNoticeImageTwoFragment;
import com.dradenex.TV.zx.fragment.GroupNoticeVideoTwoFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupNoticeActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {
    @BindView(R.id.ms_titles)
    MergerStatus ms_title;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.tab1_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_title_right)
    ImageView tv_title_right;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.et_group_key)
    EditText et_group_key;
    private GroupNoticeCommunityImageFragment groupNoticeCommunityImageFragment;
    GroupNoticeImageFragment groupNoticeImageFragment;
    GroupNoticeImageTwoFragment groupNoticeImageTwoFragment;
    GroupNoticeActivityFragment groupNoticeActivityFragment;
    GroupNoticeVideoTwoFragment groupNoticeVideoFragment;
    GroupNoticeFileFragment groupNoticeFileFragment;
    /**
     * Filled from the launching Intent in onCreate; getStringExtra gives null for any extra that
     * was not supplied.
     */
    public String roomId, parentId;
    /**
     * Defaults to 0 when the extra is absent, which puts the community image fragment on the first
     * tab.
     */
    public int type;
    ArrayList<Fragment> fragments;
    /**
     * Read from the "inside" extra, with a default of 0 when absent.
     */
    public int inside = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        ButterKnife.bind(this);

        roomId = getIntent().getStringExtra("roomId");
        parentId = getIntent().getStringExtra("parentId"); //父id
        type = getIntent().getIntExtra("type", 0);
        inside = getIntent().getIntExtra("inside", 0);
        ms_title.setBackgroundColor(getResources().getColor(R.color.white));
        tv_title_center.setText(getString(R.string.circle_release));
        fragments = new ArrayList<>();
        groupNoticeImageFragment = new GroupNoticeImageFragment();
        groupNoticeCommunityImageFragment = new GroupNoticeCommunityImageFragment();

        // roomId reaches this fragment through its constructor, while "isqrq" reaches it as a
        // false argument in the Bundle.
        groupNoticeActivityFragment = new GroupNoticeActivityFragment(roomId);
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("isqrq", false);
        groupNoticeActivityFragment.setArguments(bundle1);

        groupNoticeFileFragment = new GroupNoticeFileFragment();
        groupNoticeVideoFragment = new GroupNoticeVideoTwoFragment();
        groupNoticeImageTwoFragment = new GroupNoticeImageTwoFragment();
        // Only one of the two image fragments becomes a tab, though both are created. For example,
        // type 3 adds groupNoticeImageFragment, while type 0, 1 or 5 adds
        // groupNoticeCommunityImageFragment.
        if (type > 1 && type != 5) {
            fragments.add(groupNoticeImageFragment);
        } else {
            fragments.add(groupNoticeCommunityImageFragment);
        }
        fragments.add(groupNoticeActivityFragment);
        fragments.add(groupNoticeFileFragment);
        fragments.add(groupNoticeVideoFragment);
        fragments.add(groupNoticeImageTwoFragment);
        // The titles are matched to the fragments by index, so both lists must hold five entries
        // in the same order. Index 2 is the file tab, which the page listener tests for.
        String mTitles[] = {
                getString(R.string.notice_name),
                getString(R.string.notice_activity),
                getString(R.string.chat_file),
                getString(R.string.douyin),
                getString(R.string.image)
        };
        LiveFragmentPageAdapter adapter = new LiveFragmentPageAdapter(getSupportFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all five fragments attached, so state typed into
        // one tab survives switching away and back.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setViewPager(mViewPager, mTitles);
        // Marks the first tab as selected at start-up.
        mTabLayout.onPageSelected(0); //默认选中
        initListener();
    }

    private void initListener() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Works in two steps. The first tap only reveals the search box, and later taps search the
        // file fragment with its current text.
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_group_key.getVisibility() == View.VISIBLE) {
                    groupNoticeFileFragment.searcherContent(et_group_key.getText().toString());
                } else {
                    et_group_key.setVisibility(View.VISIBLE);
                }
            }
        });
        et_group_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Only an emptied box searches at once, and it passes the empty string. Non-empty text
            // waits for the search icon.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_group_key.getText().toString())) {
                    groupNoticeFileFragment.searcherContent(et_group_key.getText().toString());
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any swipe or change in scroll state closes the soft keyboard, so it never stays
                // open over another tab.
                hideInput();
            }

            @Override
            public void onPageSelected(int i) {
                // Leaving the file tab hides both the icon and the box, but the box keeps its
                // text. On return only the icon shows, so the first tap reveals the box again.
                if (i == 2) {
                    tv_title_right.setVisibility(View.VISIBLE);
                } else {
                    et_group_key.setVisibility(View.GONE);
                    tv_title_right.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                hideInput();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView does not create the decor, so it can return null before the window is set
        // up, and the hide is then skipped.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 105, 111 and 150 are passed on by hand to the fragment that owns them. The cover
        // and crop checks below are separate ifs and are tested for every result.
        if (requestCode == 105) {
            if (groupNoticeImageFragment != null) {
                groupNoticeImageFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 111 || requestCode == 150) {
            if (groupNoticeActivityFragment != null) {
                groupNoticeActivityFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == SELECT_COVER) {
            if (data != null) {
                // Only the first selected path is used, and an empty or missing list does nothing.
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                    if (data != null) {
                        Uri fileuri = Uri.fromFile(new File(stringArrayListExtra.get(0)));
                        // A fresh output URI is made for each crop and kept in a field, because
                        // the crop result arrives in a later call.
                        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);

                        mCurrentFile = new File(mNewPhotoUri.getPath());
                        // The crop screen reports back under REQUEST_CODE_CROP_PHOTO, which the
                        // next block handles.
                        CameraUtil.cropImage(this, fileuri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO,
                                2, 1, 1000, 500);
                    } else {
                        ToastUtil.showToast(this, R.string.c_photo_album_failed);
                    }
                }
            }
        }
        // Runs only when the crop was confirmed. It depends on mNewPhotoUri from the earlier cover
        // step; if that field is null, the crop-failed toast is shown.
        if (requestCode == REQUEST_CODE_CROP_PHOTO && resultCode == RESULT_OK) {// 结果
            if (mNewPhotoUri != null) {
                LogUtils.d("avatar path=" + mNewPhotoUri.getPath());
                ArrayList<String> strings = new ArrayList<>();
                strings.add(mNewPhotoUri.getPath());
                EventGroupCover eventGroupCover = new EventGroupCover();
                eventGroupCover.setFiles(strings);
                // Subscribers receive a list holding just the cropped file's path.
                EventBus.getDefault().post(eventGroupCover);
            } else {
                ToastUtil.showToast(this, R.string.c_crop_failed);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil is given this activity as its callback target, so the results arrive in
        // the two methods below.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    /**
     * These codes must stay distinct from 105, 111 and 150, which are handed to fragments above.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int SELECT_COVER = 113;
    /**
     * Together with mNewPhotoUri, this holds the crop target between starting the crop and
     * receiving its result.
     */
    private File mCurrentFile;
    private Uri mNewPhotoUri;
}
