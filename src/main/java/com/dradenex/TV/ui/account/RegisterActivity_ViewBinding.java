/*
 * Binds the views of RegisterActivity's layout into the activity's fields and routes clicks on
 * nine of them to its onClickView method, then undoes both in unbind. The constructor looks up
 * each id under a root view and assigns the typed result to a field on the target. For each
 * clickable view it also keeps its own reference, so the listener can be removed later. unbind
 * must run once, after binding and before the activity is discarded; it nulls every field the
 * constructor set and detaches every listener it added.
 */
package com.dradenex.TV.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views; it is set to null once unbind has run, which is how
     * a second unbind call is detected.
     */
    private RegisterActivity target;
    /**
     * Raw views kept only for the clickable ids, so unbind can clear their listeners without going
     * through the target's fields, which it nulls first.
     */
    private View mRefreshIvView;
    private View mSendAgainBtnView;
    private View mNextStepBtnView;
    private View mNoAuthCodeBtnView;
    private View mBindOldAccountBtnView;
    private View mPrefixTvView;
    private View mIvBackView;
    private View mSexBoyTvView;
    private View mSexGrildTvView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs, otherwise every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        // Each lookup below throws an IllegalStateException naming the field when the id is absent
        // from source or the view is not of the requested class. A layout change that drops or
        // retypes one of these ids therefore fails here at binding time rather than later as a
        // null field.
        this.target = target;

        target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.phone_numer_edit, "field 'mPhoneNumEdit'", EditText.class);
        target.mPassEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPassEdit'", EditText.class);
        target.mPassEdit2 = Utils.findRequiredViewAsType(source, R.id.password_edit2, "field 'mPassEdit2'", EditText.class);
        target.mInviteCodeEdit = Utils.findRequiredViewAsType(source, R.id.etInvitationCode, "field 'mInviteCodeEdit'", EditText.class);
        target.mImageCodeEdit = Utils.findRequiredViewAsType(source, R.id.image_tv, "field 'mImageCodeEdit'", EditText.class);
        target.mImageCodeIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'mImageCodeIv'", ImageView.class);

        // Clickable views are found once as a plain View and then cast, so one lookup serves both
        // the field and the listener; the description names both the field and the method, so an
        // error for a missing id shows what depended on it.
        mRefreshIvView = Utils.findRequiredView(source, R.id.image_iv_refresh, "field 'mRefreshIv' and method 'onClickView'");
        target.mRefreshIv = Utils.castView(mRefreshIvView, R.id.image_iv_refresh, "field 'mRefreshIv'", ImageView.class);
        // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before
        // calling doClick. All nine listeners hand the clicked view to the same onClickView, which
        // must tell them apart by id.
        mRefreshIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.mAuthCodeEdit = Utils.findRequiredViewAsType(source, R.id.auth_code_edit, "field 'mAuthCodeEdit'", EditText.class);

        mSendAgainBtnView = Utils.findRequiredView(source, R.id.send_again_btn, "field 'mSendAgainBtn' and method 'onClickView'");
        target.mSendAgainBtn = Utils.castView(mSendAgainBtnView, R.id.send_again_btn, "field 'mSendAgainBtn'", Button.class);
        mSendAgainBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        mNextStepBtnView = Utils.findRequiredView(source, R.id.next_step_btn, "field 'mNextStepBtn' and method 'onClickView'");
        target.mNextStepBtn = Utils.castView(mNextStepBtnView, R.id.next_step_btn, "field 'mNextStepBtn'", Button.class);
        mNextStepBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        mNoAuthCodeBtnView = Utils.findRequiredView(source, R.id.go_no_auth_code, "field 'mNoAuthCodeBtn' and method 'onClickView'");
        target.mNoAuthCodeBtn = Utils.castView(mNoAuthCodeBtnView, R.id.go_no_auth_code, "field 'mNoAuthCodeBtn'", Button.class);
        mNoAuthCodeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        // The activity field here is btnBindOldAccount while the kept view is
        // mBindOldAccountBtnView; unbind clears both under those names.
        mBindOldAccountBtnView = Utils.findRequiredView(source, R.id.btnBindOldAccount, "field 'btnBindOldAccount' and method 'onClickView'");
        target.btnBindOldAccount = Utils.castView(mBindOldAccountBtnView, R.id.btnBindOldAccount, "field 'btnBindOldAccount'", Button.class);
        mBindOldAccountBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        mPrefixTvView = Utils.findRequiredView(source, R.id.tv_prefix, "field 'tv_prefix' and method 'onClickView'");
        target.tv_prefix = Utils.castView(mPrefixTvView, R.id.tv_prefix, "field 'tv_prefix'", TextView.class);
        mPrefixTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.iv_code_ll = Utils.findRequiredViewAsType(source, R.id.iv_code_ll, "field 'iv_code_ll'", LinearLayout.class);
        // These fields are plain View, so no cast is needed and only the presence of the id is
        // checked.
        target.iv_code_view = Utils.findRequiredView(source, R.id.iv_code_view, "field 'iv_code_view'");
        target.auth_code_ll = Utils.findRequiredViewAsType(source, R.id.auth_code_ll, "field 'auth_code_ll'", LinearLayout.class);
        target.auth_code_view = Utils.findRequiredView(source, R.id.auth_code_view, "field 'auth_code_view'");
        target.llInvitationCode = Utils.findRequiredViewAsType(source, R.id.llInvitationCode, "field 'llInvitationCode'", LinearLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.main_content2, "field 'mRootLayout'", LinearLayout.class);
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
        target.haveAccount_tv = Utils.findRequiredViewAsType(source, R.id.haveAccount_tv, "field 'haveAccount_tv'", TextView.class);
        target.protocol_cb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'protocol_cb'", CheckBox.class);
        target.code_tv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'code_tv'", TextView.class);

        mIvBackView = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(mIvBackView, R.id.iv_title_left, "field 'ivBack'", ImageView.class);
        mIvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        mSexBoyTvView = Utils.findRequiredView(source, R.id.tv_sexBoy, "field 'mTvSexBoy' and method 'onClickView'");
        target.mTvSexBoy = Utils.castView(mSexBoyTvView, R.id.tv_sexBoy, "field 'mTvSexBoy'", TextView.class);
        mSexBoyTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        mSexGrildTvView = Utils.findRequiredView(source, R.id.tv_sexGrild, "field 'mTvSexGrild' and method 'onClickView'");
        target.mTvSexGrild = Utils.castView(mSexGrildTvView, R.id.tv_sexGrild, "field 'mTvSexGrild'", TextView.class);
        mSexGrildTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        // Bound last; the order of these lookups does not change the result, since each one
        // searches source on its own.
        target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mEditUserName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local and nulls the field before anything else, so a repeated
        // unbind call hits the null check and throws instead of clearing twice.
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's references lets the views be collected along with the window;
        // any code in the activity that reads these fields after unbind gets null.
        target.mPhoneNumEdit = null;
        target.mPassEdit = null;
        target.mPassEdit2 = null;
        target.mInviteCodeEdit = null;
        target.mImageCodeEdit = null;
        target.mImageCodeIv = null;
        target.mRefreshIv = null;
        target.mAuthCodeEdit = null;
        target.mSendAgainBtn = null;
        target.mNextStepBtn = null;
        target.mNoAuthCodeBtn = null;
        target.btnBindOldAccount = null;
        target.tv_prefix = null;
        target.iv_code_ll = null;
        target.iv_code_view = null;
        target.auth_code_ll = null;
        target.auth_code_view = null;
        target.llInvitationCode = null;
        target.mRootLayout = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.haveAccount_tv = null;
        target.protocol_cb = null;
        target.code_tv = null;
        target.ivBack = null;
        target.mTvSexBoy = null;
        target.mTvSexGrild = null;
        target.mEditUserName = null;

        // Listeners are removed through the kept views, not the target's fields, because those
        // were nulled above. Removing them also drops each anonymous listener's captured reference
        // to the target activity.
        mRefreshIvView.setOnClickListener(null);
        mRefreshIvView = null;
        mSendAgainBtnView.setOnClickListener(null);
        mSendAgainBtnView = null;
        mNextStepBtnView.setOnClickListener(null);
        mNextStepBtnView = null;
        mNoAuthCodeBtnView.setOnClickListener(null);
        mNoAuthCodeBtnView = null;
        mBindOldAccountBtnView.setOnClickListener(null);
        mBindOldAccountBtnView = null;
        mPrefixTvView.setOnClickListener(null);
        mPrefixTvView = null;
        mIvBackView.setOnClickListener(null);
        mIvBackView = null;
        mSexBoyTvView.setOnClickListener(null);
        mSexBoyTvView = null;
        mSexGrildTvView.setOnClickListener(null);
        mSexGrildTvView = null;
    }
}
