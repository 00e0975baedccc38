/*
 * Shows the user's reminders as lists held by RemindFragment instances. On start, one fragment
 * created with type 2 fills mFlLayout, while a two-page ViewPager (types 1 and 0) stays hidden
 * until a tab is tapped or a page is selected. updateData is the single reload path: it sends the
 * trimmed search text to whichever fragment is visible and asks it to reload. Which fragment is
 * visible is decided by mFlLayout's visibility and mSelPosition, so every path that switches views
 * must update these before calling updateData. Returning from NewRemainActivity with RESULT_OK
 * reloads the same way.
 */
package com.dradenex.TV.ui.me.remind;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.remind.fragment.RemindFragment;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.view.ClearEditText;

import java.util.ArrayList;

public class RemindActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_center)
    TextView mTitleCenter;
    @BindView(R.id.tv_wait_remind)
    TextView mTvWaitRemind;
    @BindView(R.id.tv_no_remind)
    TextView mTvNoRemind;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.fl_layout)
    FrameLayout mFlLayout;

    /**
     * getCount uses this array's length, so it must not have more entries than mFragmentList or
     * getItem would index past the list.
     */
    private String[] mTitles;
    /**
     * Pager page that updateData reloads; kept in step by onPageSelected and by the first tab's
     * click when the pager already shows page 0.
     */
    private int mSelPosition = 0;
    /**
     * Pager fragments in page order; getItem reads them by index, so the order set in
     * initPagerAdapter is the page order.
     */
    private ArrayList<RemindFragment> mFragmentList = new ArrayList<>();
    /**
     * Fragment shown in mFlLayout until the pager first takes over; updateData targets it only
     * while the frame is visible.
     */
    private RemindFragment mAllRemindFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        mTitleCenter.setText(getResources().getString(R.string.remind));

        setTransparentTitleBar();
        initListener();

        // The adapter is attached while the pager is hidden, so both pages exist and are ready
        // when a tab is tapped.
        initPagerAdapter();
        mFlLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mAllRemindFragment = RemindFragment.newInstance(2);
        // commit() only schedules the replace, so the fragment is attached after initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, mAllRemindFragment).commit();

    }

    private void initListener() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the visible list, so the results follow the keyword as it is
                // typed.
                updateData();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key drops focus and reloads; the method returns true for every
                // action, so the editor's own handling is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mEtSearch.clearFocus();
                    updateData();
                }
                return true;
            }
        });
    }

    private void initPagerAdapter() {
        // Clearing first keeps the list at exactly two pages if this runs again.
        mFragmentList.clear();
        // Page 0 gets type 1 and page 1 gets type 0; findPagerFragment reuses a restored fragment
        // before creating one.
        mFragmentList.add(findPagerFragment(0, 1));
        mFragmentList.add(findPagerFragment(1, 0));
        mTitles = getResources().getStringArray(R.array.remind_options);
        RemindPageAdapter pageAdapter = new RemindPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The frame is hidden before updateData runs, because updateData picks its target
                // from the frame's visibility; otherwise it would reload the frame fragment
                // instead of the new page.
                mFlLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                mSelPosition = position;
                updateData();
                setTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Reuses the fragment the pager restored under its tag, else creates a new one
    private RemindFragment findPagerFragment(int position, int type) {
        // Default item ids equal positions, so this tag matches the one the adapter gives page
        // position; reusing it keeps mFragmentList the same instances the pager shows after
        // recreation.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        return fragment instanceof RemindFragment ? (RemindFragment) fragment : RemindFragment.newInstance(type);
    }

    @OnClick({R.id.tv_wait_remind, R.id.tv_no_remind, R.id.iv_title_right_add, R.id.iv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wait_remind:
                setTabLayout(0);
                mFlLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                // This repeats the visibility switch because onPageSelected does not fire when the
                // pager is already on this page, so that case reloads the list here.
                if (mViewPager.getCurrentItem() == 0) {
                    mSelPosition = 0;
                    updateData();
                }
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_no_remind:
                setTabLayout(1);
                mFlLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_title_right_add:
                // Request code 2222 is one of the two that onActivityResult answers with a reload.
                startActivityForResult(new Intent(this, NewRemainActivity.class), 2222);
                break;
            case R.id.iv_title_right:
                // Toggles the search box; hiding it also empties the text, so later reloads run
                // without a keyword.
                mEtSearch.setVisibility(mEtSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (mEtSearch.getVisibility() == View.GONE) {
                    mEtSearch.setText("");
                }
                break;
        }
    }

    private void setTabLayout(int position) {
        // The tab at position is bold in black_33 and the other is regular grey_99; only positions
        // 0 and 1 match a tab.
        mTvWaitRemind.setTypeface(position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvWaitRemind.setTextColor(position == 0 ? getResources().getColor(R.color.black_33) : getResources().getColor(R.color.grey_99));
        mTvNoRemind.setTypeface(position == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTvNoRemind.setTextColor(position == 1 ? getResources().getColor(R.color.black_33) : getResources().getColor(R.color.grey_99));
    }

    private void updateData() {
        // While the frame is visible its fragment gets the keyword; otherwise the pager fragment
        // at mSelPosition does.
        if (mFlLayout.getVisibility() == View.VISIBLE && mAllRemindFragment != null) {
            mAllRemindFragment.setSearchKeyWord(mEtSearch.getText().toString().trim());
            mAllRemindFragment.getRemindList();
        } else {
            // The size check skips the reload when mSelPosition has no fragment, and the null
            // check covers calls after onDestroy nulled the list.
            if (mFragmentList != null && !mFragmentList.isEmpty() && mFragmentList.size() > mSelPosition) {
                RemindFragment remindFragment = mFragmentList.get(mSelPosition);
                remindFragment.setSearchKeyWord(mEtSearch.getText().toString().trim());
                remindFragment.getRemindList();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK reloads the visible list with the current keyword;
        // cancelled results change nothing.
        if ((requestCode == 2222 || requestCode == 3333) && resultCode == RESULT_OK) {
            updateData();
        }
    }

    @Override
    protected void onDestroy() {
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        if (mTitles != null) {
            mTitles = null;
        }
        super.onDestroy();
    }

    /**
     * Pager adapter that reads the activity's mTitles and mFragmentList directly, so both must be
     * set before it is attached.
     */
    public class RemindPageAdapter extends FragmentPagerAdapter {

        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;

        public RemindPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already stored under the
            // page's tag, so a restored fragment takes precedence.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * Removes each page fragment found under its pager tag in one transaction, committed at
         * once even after state is saved.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < mFragmentList.size(); i++) {
                // With the default getItemId, i is the id, so the name matches the tag
                // findPagerFragment looks up.
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }
            }
            mCurTransaction.commitNowAllowingStateLoss();
        }

        // Same tag format FragmentPagerAdapter uses for the fragments it adds
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }

}
