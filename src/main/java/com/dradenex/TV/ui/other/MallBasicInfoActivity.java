/*
 * Shows a user's profile page for the userId extra: nickname, video, fan and follow counts, and a
 * follow button. onCreate reads the id and starts two separate requests. loadUser fills the
 * nickname. loadVideoUser fills the counts and the attention flag that sets the button text.
 * Tapping the button calls follow, which posts to the follow or unfollow URL chosen from
 * mIsAttention. On success it flips the flag and reloads the counts. Every request carries the
 * access token that params puts in a new map.
 */
package com.dradenex.TV.ui.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.FollowOrFansBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.VideoUserBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.lihang.ShadowLayout;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;

/**
 * 商城用户资料（extra userId）：昵称、作品数、粉丝数、关注数，关注/取消关注。
 */
public class MallBasicInfoActivity extends BaseActivity {
    @BindView(R.id.opus_ll)
    LinearLayout opus_ll;
    @BindView(R.id.videoCount_tv)
    TextView videoCount_tv;
    @BindView(R.id.videoFansCount_tv)
    TextView videoFansCount_tv;
    @BindView(R.id.videoFollowCount_tv)
    TextView videoFollowCount_tv;
    @BindView(R.id.product_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.shop_title_rl)
    RelativeLayout shop_title_rl;
    @BindView(R.id.videoFollowCount_ll)
    LinearLayout videoFollowCount_ll;
    @BindView(R.id.videoFansCount_ll)
    LinearLayout videoFansCount_ll;
    @BindView(R.id.group_action_tv)
    TextView group_action_tv;
    @BindView(R.id.follow_tv)
    TextView follow_tv;
    @BindView(R.id.shadowLayout)
    ShadowLayout shadowLayout;
    @BindView(R.id.my_shop_tv)
    TextView my_shop_tv;
    @BindView(R.id.follow_iv)
    ImageView follow_iv;
    @BindView(R.id.go_shop_tv)
    TextView go_shop_tv;
    @BindView(R.id.follow_rl)
    RelativeLayout follow_rl;
    @BindView(R.id.tv_name_basic)
    TextView tv_name_basic;
    @BindView(R.id.ll_nickname)
    LinearLayout ll_nickname;

    private String mUserId;
    /**
     * Follow state from the server, where 1 means followed and any other value counts as not
     * followed. It stays 0 until loadVideoUser answers, so a tap before then sends a follow
     * request.
     */
    private int mIsAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_basic_info);
        ButterKnife.bind(this);
        // Sent as userId for the nickname lookup and as toUserId for the counts and follow calls.
        mUserId = getIntent().getStringExtra("userId");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // 自己的主页不显示关注
        follow_rl.setVisibility(isMe(mUserId) ? View.GONE : View.VISIBLE);
        // The two loads have no ordering between their callbacks, and each one fills only its own
        // views.
        loadUser();
        loadVideoUser();
    }

    @OnClick({R.id.opus_ll, R.id.shop_title_rl, R.id.videoFollowCount_ll, R.id.videoFansCount_ll, R.id.group_action_tv, R.id.follow_tv})
    public void onClick(View view) {
        // A flag other than 1 sends a follow, and 1 sends an unfollow, so each tap requests the
        // opposite of the shown state.
        if (view.getId() == R.id.follow_tv) {
            follow(mIsAttention != 1);
        }
    }

    /**
     * Builds a new map on each call, so each request can add its own keys without touching another
     * request's parameters.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        return params;
    }

    private void loadUser() {
        Map<String, String> params = params();
        params.put("userId", mUserId);
        // GET with userId. Only resultCode 1 with data sets the nickname. Any other response
        // leaves the view as it was, and a transport failure shows the network error toast.
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL).params(params).build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            tv_name_basic.setText(result.getData().getNickName());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void loadVideoUser() {
        Map<String, String> params = params();
        params.put("toUserId", mUserId);
        HttpUtils.post().url(coreManager.getConfig().VIDEO_GETUSER).params(params).build()
                .execute(new BaseCallback<VideoUserBean>(VideoUserBean.class) {
                    @Override
                    public void onResponse(ObjectResult<VideoUserBean> result) {
                        // A non-1 code or empty data returns silently, which keeps the old counts
                        // and the old flag.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            return;
                        }
                        VideoUserBean bean = result.getData();
                        videoCount_tv.setText(bean.getVideoCount());
                        videoFansCount_tv.setText(bean.getVideoFansCount());
                        videoFollowCount_tv.setText(bean.getVideoFollowCount());
                        // The server's flag replaces any local value, including the one follow set
                        // just before calling this reload.
                        mIsAttention = bean.getIsAttention();
                        showFollow();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void showFollow() {
        // Shows the cancel text when the flag is 1 and the add text otherwise.
        follow_tv.setText(mIsAttention == 1 ? R.string.cancel_attention : R.string.add_attention);
    }

    private void follow(boolean follow) {
        Map<String, String> params = params();
        params.put("toUserId", mUserId);
        // true selects CIRCLE_MSG_ADDATTENTION, and false selects CIRCLE_MSG_TAKETHEPASS.
        String url = follow ? coreManager.getConfig().CIRCLE_MSG_ADDATTENTION : coreManager.getConfig().CIRCLE_MSG_TAKETHEPASS;
        HttpUtils.post().url(url).params(params).build()
                .execute(new BaseCallback<FollowOrFansBean>(FollowOrFansBean.class) {
                    @Override
                    public void onResponse(ObjectResult<FollowOrFansBean> result) {
                        // On a failed code the server's message is shown and the local flag is
                        // left unchanged.
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        // Set locally first so the button changes at once. loadVideoUser then
                        // refreshes the counts and overwrites the flag with the server's value.
                        mIsAttention = follow ? 1 : 0;
                        showFollow();
                        loadVideoUser();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
