/*
 * Looks up a user by account on the server. The title-bar search text or the keyboard's search or
 * enter action calls search. That method validates the input, shows a progress dialog and sends
 * the session token with the account. A hit opens BasicInfoActivity for the returned user id;
 * misses and network errors end in a toast.
 */
package com.dradenex.TV.ui.nearby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 添加朋友：按账号查找用户，找到后打开其资料页（在那里加好友）。
 */
public class UserSearchActivity extends BaseActivity {
    private EditText mEtAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.user_search_title));
        mEtAccount = findViewById(R.id.et_account);
        TextView search = findViewById(R.id.tv_title_right);
        // Reuses the title bar's right-hand text view as the search button.
        search.setVisibility(View.VISIBLE);
        search.setText(R.string.search);
        search.setOnClickListener(v -> search());
        mEtAccount.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard may report IME_ACTION_SEARCH or deliver an Enter key event; the event
            // is null for a plain IME action, hence the null check. Returning true consumes the
            // action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Trimmed, so "  abc " searches for "abc" and spaces alone count as empty.
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(mContext, R.string.input_can_not_be_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("account", account);
        // Both callbacks dismiss this dialog first, so it closes on every outcome.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL_ACCOUNT)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success needs result code 1 and data. Any other code or an empty body
                        // shows the same not-found toast rather than the server's message.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            BasicInfoActivity.start(mContext, result.getData().getUserId());
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.user_search_not_found));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
