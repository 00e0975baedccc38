package com.dradenex.TV.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;

import butterknife.ButterKnife;

/**
 * Base of every screen (BaseActivity extends it): the session core (coreManager), the login and
 * config requirements, the layout template (getLayoutId + initView) and window helpers.
 * A screen that needs a login and finds nobody logged in goes to the login screen instead.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
    // the login screen is started by name, so this base does not depend on the account screens
    private static final String LOGIN_ACTIVITY = "com.dradenex.TV.ui.account.LoginActivity";

    protected final String TAG = getClass().getSimpleName();
    // read by adapters and listeners through their activity, hence public
    public CoreManager coreManager;
    public Context mContext;
    private boolean mLoginRequired = true;
    private boolean mConfigRequired = true;
    private boolean mSwipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().push(this);
        if (!initCore()) {
            return;
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
            initView(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    /** The screen's layout when it uses the template; 0 when it sets its own content. */
    protected int getLayoutId() {
        return 0;
    }

    /** Runs after the template layout is set and bound. */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Takes the session core; with a login required and nobody logged in, opens the login screen,
     * finishes this one and returns false.
     */
    protected boolean initCore() {
        coreManager = CoreManager.getInstance(this);
        if (mConfigRequired) {
            coreManager.getConfig();
        }
        if (mLoginRequired && coreManager.getSelf() == null) {
            Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY);
            try {
                startActivity(intent);
            } catch (Exception e) {
                android.util.Log.w(TAG, "no login screen", e);
            }
            finish();
            return false;
        }
        return true;
    }

    public void noLoginRequired() {
        mLoginRequired = false;
    }

    public void loginRequired() {
        mLoginRequired = true;
    }

    public void noConfigRequired() {
        mConfigRequired = false;
    }

    public AppConfig getAppConfig() {
        return coreManager.getConfig();
    }

    public String getToken() {
        return coreManager.getSelfStatus().accessToken;
    }

    public User getUser_2() {
        return coreManager.getSelf();
    }

    /** No swipe-back library runs here: the flag is kept, the back key still closes the screen. */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    /** The view that holds the screen's content (what a swipe-back would move). */
    public View getSwipeBackLayout() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void setStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.white));
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Lets the content run under a transparent status bar. */
    protected void setTransparentTitleBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
