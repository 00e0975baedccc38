/*
 * Lists nearby users fetched from the server for the device's last known position. onCreate builds
 * the list adapter and reads the freshest cached fix into mLocation. Only if a fix exists does it
 * request up to 50 users from the nearby/user endpoint; without one it shows the no_location text
 * and sends no request. Each row shows the user's name and avatar plus the distance from mLocation
 * to that user's coordinates, and tapping a row opens that user's profile.
 */
package com.dradenex.TV.ui.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 附近的人：按当前位置向服务器查询附近的用户（定位权限由打开它的页面申请）
 */
public class NearPersonActivity extends BaseActivity {
    private TextView mEmptyTv;
    private BaseQuickAdapter<User, BaseViewHolder> mAdapter;
    /**
     * Position used both for the query and for each row's distance. It is set before loadNearby
     * runs and is read by the adapter whenever a row binds.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_person);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.near_person);
        mEmptyTv = findViewById(R.id.near_empty_tv);
        RecyclerView rv = findViewById(R.id.near_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_near_person, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, User item) {
                helper.setText(R.id.near_name_tv, item.getNickName());
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.near_avatar_iv));
                // The distance is drawn only when both the user's coordinates and our own position
                // are known.
                if (item.getLoc() != null && mLocation != null) {
                    float[] meters = new float[1];
                    Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                            item.getLoc().getLat(), item.getLoc().getLng(), meters);
                    // distanceBetween yields metres, which are divided by 1000 for the distance
                    // string; for example 2500 m becomes 2.5.
                    helper.setText(R.id.near_distance_tv, getString(R.string.distance, meters[0] / 1000));
                }
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                BasicInfoActivity.start(mContext, mAdapter.getItem(position).getUserId()));
        rv.setAdapter(mAdapter);
        // The adapter is attached before the position is read and stays empty until loadNearby
        // returns.
        mLocation = lastLocation();
        if (mLocation == null) {
            showEmpty(getString(R.string.no_location));
        } else {
            loadNearby();
        }
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Missing location permission throws SecurityException, which is swallowed so the result
        // stays null.
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest fix across all enabled providers by timestamp. For example, a
                // fix with time 2000 wins over one with time 1500.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException ignored) {
        }
        return best;
    }

    private void showEmpty(String text) {
        mEmptyTv.setText(text);
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    private void loadNearby() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("latitude", String.valueOf(mLocation.getLatitude()));
        params.put("longitude", String.valueOf(mLocation.getLongitude()));
        // Asks for page 0 with at most 50 users. No further pages are requested.
        params.put("pageIndex", "0");
        params.put("pageSize", "50");
        HttpUtils.get().url(coreManager.getConfig().apiUrl + "nearby/user")
                .params(params)
                .build()
                .execute(new ListCallback<User>(User.class) {
                    @Override
                    public void onResponse(ArrayResult<User> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // A null data list is treated as empty, so the adapter is cleared and
                            // nobody_near is shown.
                            List<User> users = result.getData() == null ? new ArrayList<>() : result.getData();
                            mAdapter.setNewData(users);
                            if (users.isEmpty()) showEmpty(getString(R.string.nobody_near));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
