/*
 * Full-height popup, as wide as its content, that shows GroupWatchImageFragment for the given room
 * inside the fl_watch_content container of pop_mu_ht. The constructor does all the setup: it adds
 * the fragment through the activity's fragment manager, configures the window, and lowers the
 * activity window's alpha to 0.7. Dismissing the popup restores the alpha to 1. setSomething only
 * stores a title, a description and a listener.
 */
package com.dradenex.TV.zx.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.fragment.GroupWatchImageFragment;
import com.dradenex.TV.zx.fragment.GroupWatchVideoFragment;

import java.util.ArrayList;

public class MucHtDialog extends PopupWindow {
    FragmentActivity fragmentActivity;

    private String mRoomId;
    private String mTitleString;
    private String mDescribeString;
    ViewGroup menuView;


    private OnSelectionFrameClickListener mOnSelectionFrameClickListener;

    public MucHtDialog(FragmentActivity fragmentActivity, String roomId) {
        super(fragmentActivity);
        this.fragmentActivity = fragmentActivity;
        // Must be assigned before initView, because the fragment is created from mRoomId there.
        mRoomId = roomId;
        LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.pop_mu_ht, null);
        // Must be assigned before initView, which passes it to setContentView.
        menuView = parent;


        initView();
    }

    GroupWatchVideoFragment groupNoticeVideoFragment;
    GroupWatchImageFragment groupNoticeImageFragment;
    ArrayList<androidx.fragment.app.Fragment> fragments;


    public void setSomething(String title, String describe, OnSelectionFrameClickListener onSelectionFrameClickListener) {
        mTitleString = title;
        mDescribeString = describe;
        mOnSelectionFrameClickListener = onSelectionFrameClickListener;
    }

    private void initView() {
        // Each construction adds a new fragment instance; commit only schedules the transaction,
        // so the fragment attaches later on the main thread.
        FragmentTransaction beginTransaction = this.fragmentActivity.getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fl_watch_content, GroupWatchImageFragment.newInstance(mRoomId));
        beginTransaction.commit();

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills the full height, while the width follows the content.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // With a background drawable set below, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        // Color 0 is fully transparent, so only the content's own background shows.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = fragmentActivity.getWindow().getAttributes();
        // The alpha is lowered when the popup is constructed, not when it is shown, so the
        // activity appears dimmed from construction on.
        lp.alpha = 0.7f;
        fragmentActivity.getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal passes here and resets the activity window to full opacity.
                WindowManager.LayoutParams lp = fragmentActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                fragmentActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Pager adapter that reads the fragments list directly for items and count, so that list must
     * be non-null before the adapter is used.
     */
    private class MyPageViewAdapter extends FragmentPagerAdapter {


        public MyPageViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public androidx.fragment.app.Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    public interface OnSelectionFrameClickListener {
        void confirmClick();

        void cancelClick();
    }


}
