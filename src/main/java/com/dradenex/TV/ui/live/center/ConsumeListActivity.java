/*
 * Lists per-user records fetched from the DIAMOND_USER_INCOME_OR_SEND_STATIS endpoint in pages of
 * 50, with pull-to-refresh and load-more. autoRefresh at the end of onCreate fires the refresh
 * listener, which calls requestData to load page 0 and replace the adapter's rows. Load-more calls
 * requestMoreData, which advances the shared mPageIndex, appends the rows on success and steps the
 * index back on failure. The inner MyAdapter picks a row layout by position: the first three rows
 * get a colored background and a medal image, the others a two-digit rank number.
 */
package com.dradenex.TV.ui.live.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.ShareDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ConsumeListActivity extends BaseActivity {
    private Context context;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.total_num_tv)
    TextView total_num_tv;

    @BindView(R.id.tv_title_center)
    TextView tv_title_center;

    private Unbinder unbinder;
    private String type;

    private MyAdapter myAdapter;
    private ShareDialog shareDialog;
    /**
     * Index of the last page asked for; refresh sets it back to 0 and each load-more moves it
     * forward by one.
     */
    private  int mPageIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_list);
        // The title and count views are bound here, so they can only be used after this call.
        unbinder = ButterKnife.bind(this);
        context = this;
  ///消费页面的数据
        type = getIntent().getStringExtra("type");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_center.setText(R.string.consum_list);
        total_num_tv.setText(getIntent().getStringExtra("total_num")+getString(R.string.individual));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty; rows arrive only through refresh and loadMore in the request
        // callbacks.
        myAdapter = new MyAdapter(new ArrayList<ConsumeOrIncomeBean>(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
            }
        });
        recyclerView.setAdapter(myAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request is posted 100 ms later on the layout's UI thread instead of running
                // inside the refresh callback.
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
        // Called after both listeners are set, so the refresh listener fires and the first page
        // loads without the user pulling.
        refreshLayout.autoRefresh();
    }

    public void requestData(){
        // a refresh reloads the first page, so paging starts over
        mPageIndex = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token",coreManager.getSelfStatus().accessToken);
        // Sent as a literal that matches mPageIndex after the reset above.
        params.put("pageIndex","0");
        params.put("pageSize",String.valueOf(50));

        params.put("type","2");


        HttpUtils.post().url(CoreManager.requireConfig(this).DIAMOND_USER_INCOME_OR_SEND_STATIS)
                .params(params)
                .build()
                .execute(new ListCallback<ConsumeOrIncomeBean>(ConsumeOrIncomeBean.class) {

                    @Override
                    public void onResponse(ArrayResult<ConsumeOrIncomeBean> result) {
                        // On a failed check the rows stay as they were, but finishRefresh below
                        // still runs so the refresh indicator stops.
                        if (ArrayResult.checkSuccess(context, result)){

                            List<ConsumeOrIncomeBean> peroadList=result.getData();

                            myAdapter.refresh(peroadList);

                        }
                        // unbind sets refreshLayout to null in onDestroy, so a response that
                        // arrives after the activity is destroyed skips this.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(ConsumeListActivity.this,e.getMessage());
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });

    }
    public void requestMoreData(){
        // Advancing first means the request asks for the next page: after a refresh the index is
        // 0, so the first load-more sends pageIndex 1.
        mPageIndex++;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token",coreManager.getSelfStatus().accessToken);
        params.put("pageIndex",String.valueOf(mPageIndex));
        params.put("pageSize",String.valueOf(50));

        params.put("type","2");


        HttpUtils.post().url(CoreManager.requireConfig(this).DIAMOND_USER_INCOME_OR_SEND_STATIS)
                .params(params)
                .build()
                .execute(new ListCallback<ConsumeOrIncomeBean>(ConsumeOrIncomeBean.class) {

                    @Override
                    public void onResponse(ArrayResult<ConsumeOrIncomeBean> result) {
                        if (ArrayResult.checkSuccess(context, result)){

                            List<ConsumeOrIncomeBean> peroadList=result.getData();

                            myAdapter.loadMore(peroadList);

                        } else {
                            // Stepping back lets the next load-more ask for the same page again:
                            // if page 2 fails the index returns to 1, and the retry sends 2.
                            mPageIndex--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mPageIndex--;
                        ToastUtil.showToast(ConsumeListActivity.this,e.getMessage());
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public class MyAdapter extends BaseRecyclerAdapter<ConsumeOrIncomeBean> {

        private SimpleDateFormat yyyyMMdd;
        private SimpleDateFormat HHmmss;

        public MyAdapter(Collection<ConsumeOrIncomeBean> datas, AdapterView.OnItemClickListener listener) {
            // Layout id 0 is passed because the overridden onCreateViewHolder inflates each row's
            // layout itself.
            super(datas, 0, listener);
            yyyyMMdd = new SimpleDateFormat("MM-dd");
            HHmmss = new SimpleDateFormat("HH:mm:ss");
        }

        /**
         * This constructor leaves both date formats null.
         */
        public MyAdapter(Collection<ConsumeOrIncomeBean> datas, int layoutId) {
            super(datas, layoutId);
        }

        public MyAdapter(Collection<ConsumeOrIncomeBean> datas, int layoutId, AdapterView.OnItemClickListener listener) {
            super(datas, layoutId, listener);
            yyyyMMdd = new SimpleDateFormat("MM-dd");
            HHmmss = new SimpleDateFormat("HH:mm:ss");
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, ConsumeOrIncomeBean model, int position) {

            // 钻石赠送排行
            AvatarHelper.getInstance();
            holder.image(R.id.head_sdv, AvatarHelper.getAvatarUrl(model.getUserId(),true));
            holder.text(R.id.nick_name_tv,model.getNickName());
            holder.text(R.id.total_num_all_tv,"总计为TA送出"+model.getTotal()+"个钻石");
            int itemViewType=getItemViewType(position);
            // Rows 0 to 2 get a solid background color and a medal image, each chosen by exact
            // position.
            if (itemViewType==1) {
                RelativeLayout rl = (RelativeLayout) holder.itemView.findViewById(R.id.rank_rl);
                if (position==0){
                    int color=Color.parseColor("#fa4d32");
                    // SRC mode draws the chosen color in place of the background drawable's own
                    // pixels.
                    rl.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
                    holder.image(R.id.rank_iv,R.mipmap.list_01);
                }else if(position==1){
                    int color2=Color.parseColor("#b732fa");
                    rl.getBackground().setColorFilter(color2, PorterDuff.Mode.SRC);
                    holder.image(R.id.rank_iv,R.mipmap.list_02);
                }else if(position==2){
                    int color3=Color.parseColor("#3c32fa");
                    rl.getBackground().setColorFilter(color3, PorterDuff.Mode.SRC);
                    holder.image(R.id.rank_iv,R.mipmap.list_03);
                }

            }else if(itemViewType==2){
                // Ranks are padded to two digits: position 3 shows "04", position 8 shows "09" and
                // position 9 shows "10".
                String rankText = position < 9 ? "0" + (position + 1) : String.valueOf(position + 1);
                holder.text(R.id.rank_tv, rankText);

            }
        }

        @Override
        public int getItemViewType(int position) {
            // the first three places use the highlighted layout
            if(position>=0&&position<3){
                return 1;
            }else if(position>=3){
                return 2;
            }else {
                return -1;
            }
        }

        @Override
        public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_consume_list_item1, parent, false), null);

            } else if (viewType == 2) {
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_consume_list_item2, parent, false), null);

            } else {
                // An unknown type falls back to the same row layout as type 2.
                return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_consume_list_item2, parent, false), null);

            }
        }
    }
}
