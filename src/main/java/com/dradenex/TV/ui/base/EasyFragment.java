package com.dradenex.TV.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: the root view comes from inflateLayoutId() and is bound with
 * ButterKnife; onActivityCreated(savedInstanceState, createView) then sets the screen up, where
 * createView is true when the root view was newly made (false when a kept view is shown again).
 */
public abstract class EasyFragment extends Fragment implements View.OnClickListener {
    public CoreManager coreManager;
    public Context mContext;
    protected View mRootView;
    private boolean mCreateView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        coreManager = CoreManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
            mCreateView = true;
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            mCreateView = false;
        }
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated(savedInstanceState, mCreateView);
    }

    protected abstract int inflateLayoutId();

    protected abstract void onActivityCreated(Bundle savedInstanceState, boolean createView);

    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /** true when the fragment handled the back key itself. */
    public boolean isBackPressed() {
        return false;
    }

    protected boolean isMe(String userId) {
        if (coreManager == null || coreManager.getSelf() == null || TextUtils.isEmpty(userId))
            return false;
        return userId.equals(coreManager.getSelf().getUserId());
    }

    /** Marks the text's banned words in red, as the host screen does. */
    public void changeTextColor(String content, EditText editText) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).changeTextColor(content, editText);
        } else {
            editText.setText(Html.fromHtml(content));
        }
    }
}
