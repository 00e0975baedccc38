/*
 * A bottom-anchored dialog lets the user pick reminder times in one of five tabs, each tab a
 * RemindTimedFragment page in a ViewPager. setRemind, called from the constructor or directly,
 * sorts incoming reminders by type 1–5 into five per-tab lists and chooses the starting tab.
 * onActivityCreated then builds the views, the pages and the window layout, in that order.
 * Confirming turns the current page's picked times into reminders typed by tab index plus one. On
 * any dismissal the listener receives the resulting list and whether confirm was pressed.
 */
package com.dradenex.TV.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.ui.me.remind.fragment.RemindTimedFragment;
import com.dradenex.TV.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindDialog extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    private SlidingTabLayout mTabLayout;
    private WrapContentHeightViewPager mViewPager;
    private String[] mTitles;
    private ArrayList<Fragment> mFragmentList;
    private TextView mTvCancel, mTvSure,mAddRemind;
    private ImageView mImgDelete;
    private OnRemindDialogListener mRemindListener;
    /**
     * Index of the visible tab, 0–4; it picks the page getCurrentFragment returns and the type
     * savePickTime writes.
     */
    private int mSelPosition;
    /**
     * True only after the confirm button, so the listener can tell confirm apart from cancel, back
     * press or an outside touch.
     */
    private boolean mIsSetTime;

    /**
     * Holds the caller's list as passed to setRemind until confirm replaces it with the picked
     * list; onDismiss reports whichever is current.
     */
    private List<Remind.RemindTimes> remindTimes = new ArrayList<>();

    //分类时间
    private List<Long> oneRemindTime = new ArrayList<>();
    /**
     * One list per reminder type 1–5, in tab order; setRemind clears and refills these same list
     * objects, and initViewPager hands them to the pages.
     */
    private List<Long> dayRemindTime = new ArrayList<>();
    private List<Long> weekRemindTime = new ArrayList<>();
    private List<Long> monthRemindTime = new ArrayList<>();
    private List<Long> yearRemindTime = new ArrayList<>();

    public RemindDialog() {
    }

    /**
     * The reminders live only in fields, not in fragment arguments, so an instance recreated
     * through the no-argument constructor starts with empty lists.
     */
    public RemindDialog(List<Remind.RemindTimes> remindTimes) {
        setRemind(remindTimes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_remind, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initViewPager uses the pager, tab layout and add button
        // it looks up.
        initView();
        initViewPager();
        initWindow();
    }

    private void initWindow() {
        Window window = getDialog().getWindow();
        //去除dialog的margin
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, wrap-content height, anchored to the bottom; the transparent
        // background drops the default dialog frame so only the layout's own background shows.
        lp.width = ScreenUtil.getScreenWidth(getContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initView() {
        mTabLayout = mRootView.findViewById(R.id.tab_layout);
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mTvCancel = mRootView.findViewById(R.id.tv_cancel);
        mTvSure = mRootView.findViewById(R.id.tv_sure);
        mAddRemind = mRootView.findViewById(R.id.tv_add_remind);
        mImgDelete = mRootView.findViewById(R.id.img_delete);
        mIsSetTime = false;

        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mAddRemind.setOnClickListener(this);
        mImgDelete.setOnClickListener(this);
    }

    private void initViewPager() {
        // getCount uses this array's length while getItem reads the five-entry mFragmentList, so
        // the array needs exactly five titles.
        mTitles = getResources().getStringArray(R.array.remind_time_options);
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        // Pages are created in tab order 0–4, each given the numbers 0–4 and 1–5 that match
        // savePickTime's index-to-type mapping, plus its category list.
        mFragmentList.add(RemindTimedFragment.newInstance(mViewPager, 0,1, oneRemindTime));
        mFragmentList.add(RemindTimedFragment.newInstance(mViewPager, 1,2, dayRemindTime));
        mFragmentList.add(RemindTimedFragment.newInstance(mViewPager, 2,3, weekRemindTime));
        mFragmentList.add(RemindTimedFragment.newInstance(mViewPager, 3,4, monthRemindTime));
        mFragmentList.add(RemindTimedFragment.newInstance(mViewPager, 4,5, yearRemindTime));
        RemindTimePageAdapter mPagerAdapter = new RemindTimePageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
        // Highlights the starting tab on the tab strip as well as moving the pager to it below.
        mTabLayout.onPageSelected(mSelPosition);

        // A limit of 5 with five pages keeps every page alive, so picks on one tab survive
        // switching to another.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(mSelPosition);

        // Initially the add button shows on tab 0 only when reminders were passed in, and always
        // on other tabs; the page listener later hides it on tab 0 regardless.
        mAddRemind.setVisibility(View.INVISIBLE);
        if (mSelPosition==0){
            if (remindTimes==null || remindTimes.isEmpty()){
                mAddRemind.setVisibility(View.INVISIBLE);
            }else{
                mAddRemind.setVisibility(View.VISIBLE);
            }
        }else{
            mAddRemind.setVisibility(View.VISIBLE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updated first so getCurrentFragment below returns the newly selected page.
                mSelPosition = position;
                if(getCurrentFragment() != null) {
                    getCurrentFragment().notifyView();
                }

                if (position==0){
                    mAddRemind.setVisibility(View.INVISIBLE);
                }else{
                    mAddRemind.setVisibility(View.VISIBLE);
                }

                // Re-measures the pager for the new page's height, since pages can differ in size.
                mViewPager.resetHeight(position);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Runs once, 200 ms later, repeating the refresh and height reset for the starting page
        // after the initial layout pass.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestLayout();
                if(getCurrentFragment() != null) {
                    getCurrentFragment().notifyView();
                }
                mViewPager.resetHeight(mSelPosition);
            }
        },200);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // remindTimes is left as passed in, so the listener receives the original reminders
            // with false.
            case R.id.tv_cancel://取消
                mIsSetTime = false;
                dismiss();
                break;
            case R.id.tv_sure://确定
                // savePickTime must come before dismiss because onDismiss reads remindTimes.
                mIsSetTime = true;
                savePickTime();
                dismiss();
                break;
            case R.id.tv_add_remind:
                RemindTimedFragment fragment = getCurrentFragment();
                if (fragment!=null){
                    fragment.addRemindItem();
                }
                break;

            case R.id.img_delete:
                RemindTimedFragment remindTimedFragment = getCurrentFragment();
                if (remindTimedFragment!=null){
                    remindTimedFragment.setShowDelete();
                }
                break;
        }
    }

    /**
     * mSelPosition ends at the tab of the last recognised entry, e.g. types [2, 4] put one time
     * each into dayRemindTime and monthRemindTime and set mSelPosition to 3. Types outside 1–5 are
     * skipped; null or empty input leaves every list empty and mSelPosition unchanged. Calling it
     * after the view exists does not rebuild the pages.
     */
    public void setRemind(List<Remind.RemindTimes> times){

        this.remindTimes=times;
        oneRemindTime.clear();
        dayRemindTime.clear();
        weekRemindTime.clear();
        monthRemindTime.clear();
        yearRemindTime.clear();

        if (times!=null && !times.isEmpty()) {
            for (Remind.RemindTimes rt : times) {
                if (rt.getType() == 1) {
                    mSelPosition = 0;
                    oneRemindTime.add(rt.getRemindTime());
                } else if (rt.getType() == 2) {
                    mSelPosition = 1;
                    dayRemindTime.add(rt.getRemindTime());
                } else if (rt.getType() == 3) {
                    mSelPosition = 2;
                    weekRemindTime.add(rt.getRemindTime());
                } else if (rt.getType() == 4) {
                    mSelPosition = 3;
                    monthRemindTime.add(rt.getRemindTime());
                } else if (rt.getType() == 5) {
                    mSelPosition = 4;
                    yearRemindTime.add(rt.getRemindTime());
                }
            }
        }
    }

    private void savePickTime() {
        // Before initViewPager has run there are no pages, so remindTimes stays as it was.
        if (mFragmentList == null || mFragmentList.isEmpty()) {
            return;
        }
        List<Remind.RemindTimes> times = new ArrayList<>();
        RemindTimedFragment fragment = getCurrentFragment();
        // Only the visible page's times are saved, e.g. two picks on tab 2 give two reminders of
        // type 3; other tabs' picks are dropped.
        if (fragment.getPickerTime()!=null && fragment.getPickerTime().size()>0){
            for (long time : fragment.getPickerTime()) {
                Remind.RemindTimes remindTimes = new Remind.RemindTimes();
                if (mSelPosition == 0) {
                    remindTimes.setType(1);
                } else if (mSelPosition == 1) {
                    remindTimes.setType(2);
                } else if (mSelPosition == 2) {
                    remindTimes.setType(3);
                } else if (mSelPosition == 3) {
                    remindTimes.setType(4);
                } else if (mSelPosition == 4) {
                    remindTimes.setType(5);
                }
                remindTimes.setRemindTime(time);
                times.add(remindTimes);
            }
        }
        // Replaces the list even when nothing was picked, so an empty confirm reports an empty
        // list.
        remindTimes = times;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs before super.onDismiss and on every dismissal path, with mIsSetTime
        // telling confirm apart.
        if (mRemindListener != null) {
            mRemindListener.onDismissListener(remindTimes,mIsSetTime);
        }
        super.onDismiss(dialog);
    }

    public void setOnRemindDialogListener(OnRemindDialogListener listener) {
        this.mRemindListener = listener;
    }

    private RemindTimedFragment getCurrentFragment() {
        // Returns null when pages are not built yet or mSelPosition is out of range.
        if(mFragmentList != null && (mFragmentList.size() > mSelPosition)) {
            return (RemindTimedFragment) mFragmentList.get(mSelPosition);
        }
        return null;
    }

    public class RemindTimePageAdapter extends FragmentPagerAdapter {

        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;

        public RemindTimePageAdapter(@NonNull FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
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
            return mTitles.length;
        }

        /**
         * Removes every page fragment that the manager still holds under the adapter's tag and
         * commits at once, allowing state loss.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            for (int i = 0; i < mFragmentList.size(); i++) {
                // FragmentPagerAdapter's default item id is the position, so ids here run 0 to 4.
                final long itemId = getItemId(i);
                // Do we already have this fragment?
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }
            }
            mCurTransaction.commitNowAllowingStateLoss();
        }

        private String makeFragmentName(int viewId, long id) {
            // Matches the tag format FragmentPagerAdapter gives the fragments it attaches, so
            // findFragmentByTag can locate them.
            return "android:switcher:" + viewId + ":" + id;
        }
    }

    /**
     * times is either the confirmed picks or the list originally passed in.
     */
    public interface OnRemindDialogListener {
        void onDismissListener(List<Remind.RemindTimes> times,boolean isSetTime);
    }

}
