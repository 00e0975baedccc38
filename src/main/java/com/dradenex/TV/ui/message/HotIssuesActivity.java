/*
 * Shows a list of issue titles fetched from the server and opens a detail screen for the one
 * tapped. onCreate sets up the title bar, then builds the list with an empty adapter, then starts
 * the request, whose callback swaps in the downloaded items. Each row sends that item's name and
 * HTML content to HotIssuesActivityDetail as intent extras.
 */
package com.dradenex.TV.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.HotspotIssuesBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.nearby.UserSearchActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HotIssuesActivity extends BaseActivity {

    private SwipeRecyclerView rv_hot_issues;

    /**
     * Created in initView and later used by the network callback, so it must exist before any
     * response arrives.
     */
    private PublicAdapter publicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_issues);
        initActionBar();
        // initView must run before getHotspotIssues, because the response callback calls
        // publicAdapter.updaData and would find no adapter if the order were reversed.
        initView();
        getHotspotIssues();
    }

    public void getHotspotIssues() {
        HashMap<String, String> params = new HashMap<>();
        // The current session's access token is sent as a request parameter.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(CoreManager.requireConfig(this).GET_HOTSPOTISSUES)
                .params(params)
                .build()
                .execute(new ListCallback<HotspotIssuesBean>(HotspotIssuesBean.class) {
                    @Override
                    public void onResponse(ArrayResult<HotspotIssuesBean> result) {
                        // Only result code 1 counts as success; any other code leaves the list
                        // unchanged and shows no message.
                        if (result.getResultCode() == 1) {
                            List<HotspotIssuesBean> data = result.getData();
                            // An empty result keeps whatever the list already shows, which is
                            // nothing on first load.
                            if (data.size() != 0) {
                                publicAdapter.updaData(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast, and the list stays as it was.
                        ToastUtil.showErrorNet(HotIssuesActivity.this);
                    }
                });
    }

    private void initActionBar() {
        setTransparentTitleBar();
        findViewById(com.dradenex.TV.R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView textView = findViewById(R.id.tv_title_center);
        textView.setText(getString(R.string.help_centre));
        ImageView tv_title_right = findViewById(R.id.iv_title_right_right);
        // The search icon is hidden, but its image and its click handler for UserSearchActivity
        // are still set, so making the view visible would bring both back.
        tv_title_right.setVisibility(View.GONE);
        tv_title_right.setImageResource(R.mipmap.search_icon);
        tv_title_right.setOnClickListener(v -> startActivity(new Intent(HotIssuesActivity.this, UserSearchActivity.class)));

        ImageView viewById = findViewById(com.dradenex.TV.R.id.iv_title_right);
        viewById.setVisibility(View.GONE);
    }

    private void initView() {
        ArrayList<HotspotIssuesBean> hotspotIssuesBeans = new ArrayList<>();

        rv_hot_issues = findViewById(R.id.rv_hot_issues);
        rv_hot_issues.setHasFixedSize(true);
        rv_hot_issues.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_hot_issues.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.shape_divider));
        rv_hot_issues.addItemDecoration(itemDecoration);

        publicAdapter = new PublicAdapter();
        // Starts with an empty list, so getItemCount returns 0 until a response replaces it.
        publicAdapter.setData(hotspotIssuesBeans);
        rv_hot_issues.setAdapter(publicAdapter);
    }

    private class PublicAdapter extends RecyclerView.Adapter<PublicViewHolder>{

        private List<HotspotIssuesBean> datas = new ArrayList<>();

        /**
         * Replaces the list without notifying, which is enough here because it runs before the
         * adapter is attached.
         */
        public void setData(List<HotspotIssuesBean> data) {
            this.datas = data;
        }

        /**
         * Keeps the caller's list reference rather than a copy, and redraws every row.
         */
        public void updaData(List<HotspotIssuesBean> data) {
            this.datas = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PublicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PublicViewHolder(getLayoutInflater().inflate(R.layout.item_hot_issues, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PublicViewHolder holder, int position) {
            HotspotIssuesBean bean = this.datas.get(position);
            holder.tv_hot_issue.setText(bean.getIssuesName());

            // The listener is set again on every bind, so a recycled row always opens the item now
            // bound to it, which the lambda captures as bean.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(HotIssuesActivity.this, HotIssuesActivityDetail.class);
                // These keys must match the ones HotIssuesActivityDetail reads: "content" and
                // "issuesName".
                intent.putExtra("content", bean.getIssuesContent());
                intent.putExtra("issuesName", bean.getIssuesName());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return this.datas.size();
        }
    }

    private static class PublicViewHolder extends RecyclerView.ViewHolder{

        TextView tv_hot_issue;

        PublicViewHolder(View view) {
            super(view);
            tv_hot_issue = view.findViewById(R.id.tv_hot_issue);
        }
    }
}
