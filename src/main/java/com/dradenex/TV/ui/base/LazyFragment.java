/*
 * Tracks whether the fragment is actually showing, combining resume and pause, hide and show, and
 * the user-visible hint, and reports each change once through onFragmentVisible. The first show
 * after a view is created is flagged as first; destroying the view resets that, so a rebuilt view
 * gets a first show again.
 */
package com.dradenex.TV.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment that loads when first seen: onPrepared() once its view exists, then
 * onFragmentVisible(isVisible, isFirstVisible) each time it is shown or hidden.
 */
public abstract class LazyFragment extends Fragment {
    public CoreManager coreManager;
    public Context mContext;
    protected View mRootView;
    private boolean mViewCreated;
    private boolean mVisible;
    private boolean mFirstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        coreManager = CoreManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(inflateLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        onPrepared();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both must hold: a hidden fragment, or one whose hint is false, is not reported as shown
        // here.
        if (!isHidden() && getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing only counts while resumed; a show before onResume is reported by onResume.
        changeVisible(!hidden && isResumed());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the view exists is not reported; onResume reports it later.
        if (mViewCreated) {
            changeVisible(isVisibleToUser && isResumed());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mFirstVisible = true;
        // Reset without a callback: no hide is reported for a destroyed view.
        mVisible = false;
    }

    private void changeVisible(boolean visible) {
        // Repeated states are dropped, so two resumes in a row give one call. Trace: resume gives
        // (true, true), pause gives (false, false), and resume again gives (true, false).
        if (visible == mVisible) return;
        mVisible = visible;
        onFragmentVisible(visible, visible && mFirstVisible);
        if (visible) mFirstVisible = false;
    }

    protected abstract int inflateLayoutId();

    /** The view exists: set it up, register listeners. */
    protected void onPrepared() {
    }

    protected void onFragmentVisible(boolean isVisible, boolean isFirstVisible) {
    }
}
