/*
 * Shows a company's name and a list of its content items, fetched in a single GET request keyed by
 * an officialGroupId. Callers launch it through startIt, which places the id in the Intent.
 * onCreate sets up the title bar and then initView, which reads the id, starts the request and
 * attaches an empty adapter. A response with result code 1 fills the name label and replaces the
 * adapter's data.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.adapter.EnterpriseStyleAdapter;
import com.dradenex.TV.zx.bean.GroupActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class EnterpriseStyleActivity extends BaseActivity {
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_cname)
    TextView tv_cname;
    private String officialGroupId;
    private EnterpriseStyleAdapter mAdapter;

    /**
     * The id goes in under "officialGroupId", the same key initView reads back; a null id is
     * passed through unchanged.
     */
    public static void startIt(Context mContext, String officialGroupId) {
        Intent intent = new Intent(mContext, EnterpriseStyleActivity.class);
        intent.putExtra("officialGroupId", officialGroupId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_style);
        ButterKnife.bind(this);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setTitle(getString(R.string.title_company_info));
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    private void initView() {
        // If the extra is absent this is null, and it is sent as the request parameter as it is.
        officialGroupId = getIntent().getStringExtra("officialGroupId");
        getCorporateStyle();
        // The adapter starts with no data, and the list stays empty until a successful response
        // supplies items.
        mAdapter = new EnterpriseStyleAdapter(0, null);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(mAdapter);

    }

    private void getCorporateStyle() {
        Map<String, String> params = new HashMap<>();
        // Sends the current user's access token from CoreManager's self status next to the group
        // id.
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("officialGroupId", officialGroupId);
        HttpUtils.get().url(CoreManager.getInstance(this).getConfig().GET_CORPORATE_STYLE)
                .params(params)
                .build()
                .execute(new BaseCallback<GroupActivity>(GroupActivity.class) {

                    @Override
                    public void onResponse(ObjectResult<GroupActivity> result) {
                        // Any progress dialog is dismissed on both the success path and the error
                        // path, whatever the result code.
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 updates the screen; any other code leaves the name
                        // and the list as they were, with no message.
                        if (result.getResultCode() == 1) {
                            tv_cname.setText(result.getData().getCompanyName());
                            mAdapter.setNewData(result.getData().getContents());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // A failed network call shows a generic network-error toast, and the list
                        // stays empty.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
