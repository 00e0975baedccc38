/*
 * Screen that shows the details of one entry picked from a list of ActivityList items, along with
 * avatars of the users who joined it. start packs the whole list and a position into the Intent,
 * and initView(Bundle) reads them back and picks the entry. It then finds the text views, fills
 * them from that entry and requests the joined users from the server. When the request succeeds
 * with result code 1, the returned users are shown in the grid through AssetInUserAdapter.
 */
package com.dradenex.TV.ui.assetInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.grid.GridLayoutList;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AssetInfoDetailActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start and initView(Bundle); both sides must use the same keys
     * for the entry to be found.
     */
    private static String BUNDLE_POSI = "pos";
    private static String BUNDLE_BEAN = "bean";

    private TextView assetInfo_TvPriceTag, assetInfo_TvActionTitle, assetInfo_TvGuideLines, assetInfo_TvTime, assetInfo_TvAddress, assetInfo_TvType, assetInfo_TvTuigai, assetInfo_TvManCount;
    private GridLayoutList assetInfo_GlList;

    private ActivityList bean;

    private AssetInUserAdapter mUserAdapter;

    public static void start(Context context, int position, List<ActivityList> beans){
        Intent intent = new Intent(context, AssetInfoDetailActivity.class);
        // The list is cast to Serializable, so it must be a serializable implementation such as
        // ArrayList or the cast fails at runtime. The whole list is sent even though only one
        // entry is shown.
        intent.putExtra(BUNDLE_BEAN, (Serializable) beans);
        intent.putExtra(BUNDLE_POSI, position);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Picks the entry at the passed position, defaulting to 0 if the extra is missing. The
        // field must be set here before initData runs, because getJoinUsers reads the id from the
        // field, not from initData's argument.
        bean = ((List<ActivityList>)getIntent().getSerializableExtra(BUNDLE_BEAN)).get(getIntent().getIntExtra(BUNDLE_POSI, 0));

        initView();
        initData(bean);

    }

    private void initView(){
        assetInfo_TvPriceTag = (TextView) findViewById(R.id.assetInfo_TvPriceTag);
        assetInfo_TvActionTitle = (TextView) findViewById(R.id.assetInfo_TvActionTitle);
        assetInfo_TvGuideLines = (TextView) findViewById(R.id.assetInfo_TvGuideLines);
        assetInfo_TvTime = (TextView) findViewById(R.id.assetInfo_TvTime);
        assetInfo_TvAddress = (TextView) findViewById(R.id.assetInfo_TvAddress);
        assetInfo_TvType = (TextView) findViewById(R.id.assetInfo_TvType);
        assetInfo_TvTuigai = (TextView) findViewById(R.id.assetInfo_TvTuigai);
        assetInfo_GlList = (GridLayoutList) findViewById(R.id.assetInfo_GlList);
        assetInfo_TvManCount = (TextView) findViewById(R.id.assetInfo_TvManCount);
    }

    private void initData(ActivityList bean){
        // The price tag text depends on isFreed(); the other labels are filled from the entry as
        // they are, with the time converted from its long value by TimeUtils.
        assetInfo_TvPriceTag.setText(bean.isFreed() ? "免费" : "收费");
        assetInfo_TvActionTitle.setText(bean.getTitle());
        assetInfo_TvGuideLines.setText(bean.getNotice());
        assetInfo_TvTime.setText(TimeUtils.s_long_2_str(bean.getTime()));
        assetInfo_TvAddress.setText("地址: " + bean.getAddress());
        assetInfo_TvType.setText("类型: " + bean.getType());
        assetInfo_TvTuigai.setText(bean.getRule());
        assetInfo_TvManCount.setText("一共" + bean.getUserSize() + "人已报名");

        // Runs only after every label is filled, so the text shows before the network reply
        // arrives.
        getJoinUsers();
    }

    private void getJoinUsers(){
        Map<String, String> params = new HashMap<>();
        // The request is keyed by this entry's id; the page size is sent as the string "14"
        // because the params map holds strings.
        params.put("id", bean.getId());
        params.put("pageSize", 14 + "");

        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().ACTIVIYTINFO)
                .params(params)
                .build().execute(new ListCallback<User>(User.class) {
            @Override
            public void onResponse(ArrayResult<User> result) {
                DialogHelper.dismissProgressDialog();
                // Only result code 1 fills the grid; any other code leaves it as it was, with no
                // message shown.
                if (result.getResultCode() == 1){
                    mUserAdapter = new AssetInUserAdapter(result.getData());
                    assetInfo_GlList.setAdapter(mUserAdapter);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure shows a generic error toast and leaves the grid holding
                // whatever it held before.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_infoctivity;
    }
}
