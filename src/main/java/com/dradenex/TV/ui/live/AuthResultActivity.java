/*
 * Shows the outcome of a live-streaming verification request from the "status" intent extra: "0"
 * shows a pending message with a highlighted phrase and hides the reapply button, and "2" shows a
 * failure message and reveals it. Reapplying finishes this screen and opens LiveVerifyActivity
 * with the room type, status and id extras carried over. A separate method asks the server for the
 * user's live permission for the intent's room type and rewrites the result text from the status
 * it returns.
 */
package com.dradenex.TV.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.PersonalAuthBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.SpannableStringUtil;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AuthResultActivity extends BaseActivity {

    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.apply_again_tv)
    TextView apply_again_tv;
    @BindView(R.id.hint_text)
    TextView hint_text;
    @BindView(R.id.result_tv)
    TextView result_tv;
    @BindView(R.id.status_iv)
    ImageView status_iv;
    private String mLoginUserId;
    private TextView mTvTitle;
    private ImageView mIvTitleRight;
    private String status;//0:待审核 1: 审核通过，2：审核拒绝
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_result);
        // Fills the @BindView fields; initActionBar and initView below use them, so this must come
        // first.
        ButterKnife.bind(this);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_center.setText(R.string.prompt_title);
    }

    private void initView() {
        // Stored for getLivePermissionByuser, which sends it as the userId parameter.
        mLoginUserId = coreManager.getSelf().getUserId();
        Intent intent = getIntent();
        // This local shadows the status field; the click listener below captures this intent
        // value, not anything the server later returns.
        String status = intent.getStringExtra("status");
        String roomType = intent.getStringExtra("roomType");
        // Only "0" and "2" change the views; any other value, including a missing extra, leaves
        // the layout's defaults in place.
        if ("0".equals(status)) {
            // Highlights the one_three_days text inside the pending-review message in color
            // #2218db.
            SpannableString spannableString = SpannableStringUtil.highlight(this, getString(R.string.live_pending_review),
                    getString(R.string.one_three_days), "#2218db", 0, 0);
            hint_text.setText(spannableString);
            result_tv.setText(getString(R.string.submitted_successfully_gth));
            status_iv.setImageResource(R.mipmap.tip_icon);
            apply_again_tv.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            String str1 = getString(R.string.live_pending_review_fail);
            hint_text.setText(str1);
            result_tv.setText(getString(R.string.audit_failure));
            status_iv.setImageResource(R.mipmap.tip_icon3);
            apply_again_tv.setVisibility(View.VISIBLE);
        }
        // The listener is attached whatever the status, but with status "0" the button is GONE and
        // cannot be tapped.
        apply_again_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(AuthResultActivity.this,LiveVerifyActivity.class);
                intent1.putExtra("roomType", roomType);
                intent1.putExtra("status", status);
                intent1.putExtra("id", getIntent().getStringExtra("id"));
                // finish runs before startActivity; the new activity still starts, and this screen
                // leaves the back stack.
                finish();
                startActivity(intent1);
            }
        });
    }
    /**
     * Unlike initView, this also handles status "1" (approved), sending the access token, user id
     * and room type as query parameters.
     */
    private void getLivePermissionByuser() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        params.put("roomType", getIntent().getStringExtra("roomType"));

        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_PERMISSION_BYUSER)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {

                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        // A result code of 1 is success; any other code shows the server's message
                        // as a toast, and success with null data changes nothing.
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                PersonalAuthBean data = result.getData();
                                // Writes the field, not the initView local, so the reapply
                                // listener still sends the intent's original value.
                                AuthResultActivity.this.status = data.getStatus();
                                if ("0".equals(AuthResultActivity.this.status)) {
                                    result_tv.setText(getString(R.string.submitted_successfully_gth));
                                } else if ("1".equals(AuthResultActivity.this.status)) {
                                    result_tv.setText(getString(R.string.congratulations_approved));
                                } else if ("2".equals(AuthResultActivity.this.status)) {
                                    result_tv.setText(getString(R.string.sorry_audit_not_approved));
                                }
                            }
                        } else {
                            Toast.makeText(AuthResultActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Request failures show the shared network-error toast and leave the
                        // screen unchanged.
                        ToastUtil.showErrorNet(AuthResultActivity.this);
                    }
                });
    }
}
