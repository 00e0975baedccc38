/*
 * Displays a ranked list of users and their totals fetched from the server, with pull-to-refresh
 * and paged load-more of 50 entries per page. onCreate binds the views and installs the adapter.
 * It also registers refresh and load-more listeners that post requestData or requestMoreData after
 * 100 ms, and autoRefresh then starts the first load. requestData resets the page index and
 * replaces the list, while requestMoreData advances it and appends, undoing the advance on a
 * network error. The adapter reserves position 0 for an empty placeholder row, shows medal images
 * for positions 1 to 3 and a two-digit rank number from position 4 on.
 */
package com.dradenex.TV.ui.live.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.BaseRecyclerAdapter;
import com.dradenex.TV.adapter.SmartViewHolder;
import com.dradenex.TV.bean.ConsumeOrIncomeBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.ShareDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IncomeListActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private MyAdapter myAdapter;
    private ShareDialog shareDialog;
    private Unbinder unbinder;

    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.total_num_tv)
    TextView total_num_tv;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * Read from the launching intent and forwarded unchanged to the screen opened by the
     * title-right button; it is null when no such extra was supplied.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        // Binding has to follow setContentView, since the bound views are looked up in the layout
        // it inflates.
        unbinder = ButterKnife.bind(this);
        context = this;

        type = getIntent().getStringExtra("type");

        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeListActivity.this.finish();
            }
        });

        tv_title_center.setText(getString(R.string.income_list));
        // The total count arrives as a string extra from the caller and gets the unit suffix
        // appended.
        total_num_tv.setText(getIntent().getStringExtra("total_num") +getString(R.string.individual));

        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts another instance of this same activity, carrying the current type along.
                Intent intent = new Intent(IncomeListActivity.this, IncomeListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Layout id 0 is passed to the base adapter because onCreateViewHolder is overridden and
        // picks the layout per view type; the item click listener does nothing.
        myAdapter = new MyAdapter(new ArrayList<ConsumeOrIncomeBean>(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        recyclerView.setAdapter(myAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request is posted 100 ms later on the refresh layout's view instead of being
                // made inside the callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                }, 100);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMoreData();
                    }
                }, 100);
            }
        });
        // Triggers the refresh listener above, so the first page is loaded through requestData.
        refreshLayout.autoRefresh();
    }

    /**
     * Zero-based index of the last page requested; requestData resets it to 0 and requestMoreData
     * increments it before sending.
     */
    private int mPageIndex = 0;

    public void requestData() {
        mPageIndex = 0;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        params.put("pageIndex", "0");

        params.put("pageSize", String.valueOf(50));

        // The type parameter is sent as 1 here regardless of the type extra.
        params.put("type", "1");
        HttpUtils.post().url(CoreManager.requireConfig(this).DIAMOND_USER_INCOME_OR_SEND_STATIS).params(params).build().execute(new ListCallback<ConsumeOrIncomeBean>(ConsumeOrIncomeBean.class) {
            @Override
            public void onResponse(ArrayResult<ConsumeOrIncomeBean> result) {

                List<ConsumeOrIncomeBean> data = new ArrayList<>();
                // A blank entry is inserted first so that server items start at adapter position
                // 1; with three results they occupy positions 1, 2 and 3 and get the three medal
                // images.
                data.add(new ConsumeOrIncomeBean());//占位标识，没有实际意义
                // If the result fails the check, the list is reset to just the placeholder, so
                // earlier entries disappear.
                if (ArrayResult.checkSuccess(context, result)) {
                    data.addAll(result.getData());
                }
                myAdapter.refresh(data);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Call call, Exception e) {
                List<ConsumeOrIncomeBean> data = new ArrayList<>();
                data.add(new ConsumeOrIncomeBean());//占位标识，没有实际意义
                // A network error also clears the list down to the placeholder before the error
                // message is shown.
                myAdapter.refresh(data);
                ToastUtil.showToast(IncomeListActivity.this,e.getMessage());
                refreshLayout.finishRefresh();
            }
        });
    }

    public void requestMoreData() {
        // Incremented before the request so the next page is asked for; after one load-more the
        // request carries pageIndex 1.
        mPageIndex++;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        params.put("pageIndex", String.valueOf(mPageIndex));

        params.put("pageSize", String.valueOf(50));

        params.put("type", "1");

        HttpUtils.post().url(CoreManager.requireConfig(this).DIAMOND_USER_INCOME_OR_SEND_STATIS).params(params).build()
                .execute(new ListCallback<ConsumeOrIncomeBean>(ConsumeOrIncomeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<ConsumeOrIncomeBean> result) {

                        // Only onError rolls the page index back; a response that fails
                        // checkSuccess leaves the index advanced and appends nothing.
                        if (ArrayResult.checkSuccess(context, result)) {
                            List<ConsumeOrIncomeBean> data = result.getData();
                            // Appended rows continue after existing positions; after a full first
                            // page of 50 plus the placeholder, the first appended row sits at
                            // position 51 and shows rank 51.
                            myAdapter.loadMore(data);
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Undoes the increment so the next load-more requests the same page again.
                        mPageIndex--;
                        ToastUtil.showToast(IncomeListActivity.this,e.getMessage());
                        refreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * Adapter over the ranking entries; refresh puts the placeholder bean at position 0, and
     * onCreateViewHolder and getItemViewType together choose one of three row layouts.
     */
    public class MyAdapter extends BaseRecyclerAdapter<ConsumeOrIncomeBean> {
        public MyAdapter(Collection<ConsumeOrIncomeBean> data, int layoutId) {
            super(data, layoutId);
        }

        public MyAdapter(Collection<ConsumeOrIncomeBean> data, AdapterView.OnItemClickListener listener) {
            super(data, 0, listener);
        }

        public MyAdapter(Collection<ConsumeOrIncomeBean> data, int layoutId, AdapterView.OnItemClickListener listener) {
            super(data, layoutId, listener);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, final ConsumeOrIncomeBean model, int position) {

            // The placeholder row at position 0 carries no data, so nothing is bound to it.
            if (position == 0) {//第一个RecyclerView占位用的，没有实际意义
                return;
            }
            AvatarHelper.getInstance();
            holder.image(R.id.head_sdv, AvatarHelper.getAvatarUrl(model.getUserId(), true));
            holder.text(R.id.nick_name_tv,model.getNickName());
            holder.text(R.id.count_tv,model.getTotal()+getString(R.string.individual));

            // Case 1 only happens at position 0, which has already returned above, so only cases 2
            // and 3 do work here.
            switch (getItemViewType(position)) {
                case 1://占位用的列
                    break;
                case 2://前3名
                    if (position == 1) {
                        holder.image(R.id.rank_iv, R.mipmap.list1);
                    } else if (position == 2) {
                        holder.image(R.id.rank_iv, R.mipmap.list2);
                    } else if (position == 3) {
                        holder.image(R.id.rank_iv, R.mipmap.list3);
                    }
                    break;
                case 3://3名后面的
                    // Ranks below 10 are zero-padded, so position 5 shows 05 and position 12 shows
                    // 12.
                    holder.text(R.id.rank_tv, position < 10 ? "0" + position : String.valueOf(position));
                    break;
            }

            // The avatar listener is set on every bind, so a recycled holder opens the profile of
            // the entry it currently shows.
            holder.itemView.findViewById(R.id.head_sdv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BasicInfoActivity.class);
                    intent.putExtra("userId", model.getUserId());
                    startActivity(intent);
                }
            });



        }

        /**
         * View types 1, 2 and 3 select the placeholder, top-three and ordinary row layouts; any
         * other value falls back to the ordinary row layout.
         */
        @Override
        public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 1) {
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_income_list_item1, parent, false), null);
            } else if (viewType == 2) {
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_income_list_item2, parent, false), null);
            } else if (viewType == 3) {
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_income_list_item3, parent, false), null);
            } else
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_income_list_item3, parent, false), null);
        }

        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return 1;
            } else if (position > 0 && position < 4) {
                return 2;
            } else if (position >= 4) {
                return 3;
            } else {
                return -1;
            }
        }
    }


}
