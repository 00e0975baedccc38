/*
 * Base screen that, on creation, applies the saved language, locks portrait, starts listening for
 * network changes and loads a server list of banned words into the sensitive-word filter. The
 * network receiver lives from onCreate to onDestroy, while this screen is attached as an observer
 * only between onResume and onPause. Helpers style the shared title bar views by id, shake the
 * swipe-back layout, and mark banned words in red inside an EditText using the same filter.
 */
package com.dradenex.TV.ui.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.util.LocaleHelper;
import com.dradenex.TV.util.NetStateChangeObserver;
import com.dradenex.TV.util.NetStateChangeReceiver;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.view.MergerStatus;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public abstract class BaseActivity extends BaseLoginActivity implements NetStateChangeObserver {

    private View swipeBackLayout;
    /**
     * Banned words from every successful fetch pile up here; being a HashSet, a word sent twice is
     * kept once.
     */
    public Set<String> set = new HashSet<>();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle arg0) {
        // The locale is set before super.onCreate so that resources loaded during creation already
        // use the chosen language.
        LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
        super.onCreate(arg0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        // Cached once after super.onCreate; if it is null, shake does nothing.
        swipeBackLayout = getSwipeBackLayout();
        // Paired with unRegisterReceiver in onDestroy; observer callbacks are switched separately
        // in onResume and onPause.
        NetStateChangeReceiver.registerReceiver(this);
        Log.e("----BaseActivity----", getLocalClassName());
        Log.e("----BaseActivity----", String.valueOf(System.currentTimeMillis()));
        getInterceptKeyword();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * 获取违禁词
     */
    public void getInterceptKeyword() {
        Map<String, String> params = new HashMap<>();
        // Posts with no parameters; the reply is used only when the result code is 1.
        HttpUtils.post().url(coreManager.getConfig().GET_INTERCEPT_KEYWORD)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                             @RequiresApi(api = Build.VERSION_CODES.N)
                             @Override
                             public void onResponse(ObjectResult<String> result) {
                                 if (1 == result.getResultCode()) {
                                     // Turns a JSON-like array string into words, e.g. ["a","b"]
                                     // loses its brackets, then its quotes, giving a,b, split into
                                     // a and b; spaces after commas are not trimmed.
                                     String string = result.getData().replace("[", "").replace("]", "");
                                     List<String> all = new ArrayList<String>(Arrays.asList(string.replace("\"", "").split(",")));
                                     set.addAll(all);
                                     // The filter is rebuilt from the whole accumulated set, not
                                     // just the words from this reply.
                                     SensitiveWordsUtils.init(set);
                                 }
                             }

                             // On failure the set and the filter keep whatever they held before.
                             @Override
                             public void onError(Call call, Exception e) {

                             }
                         }
                );

    }

    /**
     * 抖动
     *
     * @param shakeDirection 0 使用 shake_from 动画，其它值使用 shake_to 动画
     */
    public void shake(int shakeDirection) {
        if (swipeBackLayout != null) {
            Animation shakeAnimation;
            if (shakeDirection == 0)
                shakeAnimation = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.shake_from);
            else
                shakeAnimation = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.shake_to);
            swipeBackLayout.startAnimation(shakeAnimation);
        }
    }

    @Override
    public Resources getResources() {
        // Each call applies a freshly defaulted Configuration, so system values such as font scale
        // go back to their defaults before the Resources are returned.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void showToast(String s) {
        ToastUtils.showShort(s);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void checkSDKVersion() {
    }

    protected void setDarkTitleBar() {
        MergerStatus back = (MergerStatus) findViewById(R.id.title_bar);
        if (back != null) {
            back.setBackgroundColor(getResources().getColor(R.color.et_bg_color));
        }
    }

    // 适用于白底黑字
    protected void setWhiteTitleBar(String title) {
        MergerStatus back = (MergerStatus) findViewById(R.id.title_bar);
        TextView text = (TextView) findViewById(R.id.title_tv);
        ImageView left = (ImageView) findViewById(R.id.left_btn);
        ImageView right = (ImageView) findViewById(R.id.right_btn);
        if (left != null) {
            // The tint is applied only above API 23, so older devices keep the icon's own colours;
            // the back click is wired either way.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                left.setImageTintList(this.getColorStateList(R.color.Grey_200));
            }
            left.setOnClickListener(v -> finish());
        }
        if (right != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                right.setImageTintList(this.getColorStateList(R.color.grey_bb));
            }
        }
        if (back != null) {
            back.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (text != null) {
            text.setTextColor(getResources().getColor(R.color.black));
            text.setText(title);
        }
    }

    @Override
    protected void setTransparentTitleBar() {
        MergerStatus back = (MergerStatus) findViewById(R.id.title_bar);
        TextView text = (TextView) findViewById(R.id.title_tv);
        if (back != null) {
            back.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        ImageView left = (ImageView) findViewById(R.id.left_btn);
        if (left != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                left.setImageTintList(this.getColorStateList(R.color.black_33));
            }
            left.setOnClickListener(v -> finish());
        }
        if (text != null) {
            text.setTextColor(getResources().getColor(R.color.black_33));// 黑色字样
            text.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
        }
    }

    /**
     * Shows the text in the EditText with each banned word wrapped in a red font tag and rendered
     * as HTML.
     */
    public void changeTextColor(String content, final EditText commentContent) {
        String word = SensitiveWordsUtils.getSensitiveWord(content).toString();
        String word1 = word.replace(" ", "");

        // A single match prints as something like [bad]; dropping the brackets gives bad, and
        // every occurrence of it in the content is wrapped in red.
        if (!word1.contains(",")) {
            commentContent.setText(Html.fromHtml(content.replace(word1.replace(",", "").replace("[", "").replace("]", ""), "<font color='#FD7070'>" + SensitiveWordsUtils.getSensitiveWord(content).toString().replace(",", "").replace("[", "").replace("]", "") + "</font>")));
        } else {
            String content2 = content;
            // With several matches, the filter is run again over the joined match list, e.g.
            // [a,b]; the result is stripped of spaces, quotes and brackets and split into the
            // separate words.
            String word3 = SensitiveWordsUtils.getSensitiveWord(word1).toString();
            String word4 = word3.replace(" ", "");
            List<String> word5 = new ArrayList<String>(Arrays.asList(word4.replace("\"", "").replace("[", "").replace("]", "").split(",")));
            for (int k = 0; k < word5.size(); k++) {
                // Words are wrapped one after another, so each pass works on the content already
                // changed by the passes before it.
                content2 = content2.replace(word5.get(k), "<font color='#FD7070'>" + word5.get(k) + "</font>");
            }
            commentContent.setText(Html.fromHtml(content2));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached on pause so network callbacks reach only the screen in front; onResume attaches
        // it again.
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy, which matches its registration in
        // onCreate.
        NetStateChangeReceiver.unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetStateChangeReceiver.registerObserver(this);
    }

    /**
     * Empty hooks that subclasses override to react to network loss or return.
     */
    @Override
    public void onNetDisconnected() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetworkType networkType) {

    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // On press, the parent is told not to take over the gesture, so the touched view keeps
            // scrolling; on release, the parent may intercept again.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the view go on handling the event itself.
            return false;
        }
    };

    protected boolean isMe(String userId) {
        // Returns false when there is no manager, no logged-in user, or an empty id; otherwise it
        // compares the id with the current user's id.
        if (coreManager == null || coreManager.getSelf() == null || TextUtils.isEmpty(userId))
            return false;
        return userId.equals(coreManager.getSelf().getUserId());
    }
}
