/*
 * Shows an income ranking for one of four date ranges chosen from tabs, with the first three
 * entries in fixed podium views and the rest in a list that grows by pages. initView builds the
 * tabs, list, adapter and refresh listeners, then calls requestData for the first load.
 * requestData always fetches page 0, fills the podium and hands the remainder to the adapter.
 * requestMoreData fetches the next page into the same list. The shared fields dateType and
 * mPageIndex decide which range and page each request asks for; a tab change or pull-to-refresh
 * resets the page to 0 before refetching.
 */
package com.dradenex.TV.ui.live.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.BaseRecyclerAdapter;
import com.dradenex.TV.adapter.SmartViewHolder;
import com.dradenex.TV.bean.RankHomeBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class InComeRankFragment extends EasyFragment {

    @BindView(R.id.tab1_layout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private Context context;
    private MyAdapter myAdapter;
    /**
     * Page of the last load-more request. Page 0 is always fetched by requestData, so load-more
     * first asks for page 1.
     */
    private int mPageIndex = 0;//页码
    /**
     * Equals the selected tab position plus one. For example, the third tab (position 2) gives
     * dateType 3.
     */
    private int dateType = 1;// 1日榜 2周榜 3月榜 4总榜
    /**
     * Titles in the same order as the tabs; getTabView reads them by tab position.
     */
    private List<String> listTitle = new ArrayList<>();
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_income_total_rank;
    }


    /**
     * The 01, 02 and 03 suffixes group the podium views into three slots. Which ranking entry goes
     * into which slot is decided in requestData.
     */
    @BindView(R.id.frist01_iv)
    SimpleDraweeView frist01_iv;
    @BindView(R.id.frist02_iv)
    SimpleDraweeView frist02_iv;
    @BindView(R.id.frist03_iv)
    SimpleDraweeView frist03_iv;

    @BindView(R.id.nick_name01_tv)
    TextView nick_name01_tv;
    @BindView(R.id.sex01_iv)
    ImageView sex01_iv;
    @BindView(R.id.diamondNum01_tv)
    TextView diamondNum01_tv;
    @BindView(R.id.status01_tv)
    TextView status01_tv;

    @BindView(R.id.nick_name02_tv)
    TextView nick_name02_tv;
    @BindView(R.id.sex02_iv)
    ImageView sex02_iv;
    @BindView(R.id.diamondNum02_tv)
    TextView diamondNum02_tv;
    @BindView(R.id.status02_tv)
    TextView status02_tv;

    @BindView(R.id.nick_name03_tv)
    TextView nick_name03_tv;
    @BindView(R.id.sex03_iv)
    ImageView sex03_iv;
    @BindView(R.id.diamondNum03_tv)
    TextView diamondNum03_tv;
    @BindView(R.id.status03_tv)
    TextView status03_tv;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        // Builds the whole screen and starts the first request, so the bound views must already be
        // present here.
        initView();
    }

    private void initView() {
        // Kept for the request callbacks and the adapter, which use it for toasts, intents and
        // config lookup.
        context = getActivity();
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new InComeRankFragment());
        listFragment.add(new GiftRankFragment());//礼物
        TabLayout.Tab tab1 = tabLayout.newTab().setText("日榜");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab().setText("周榜");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab().setText("月榜");
        tabLayout.addTab(tab3);
        TabLayout.Tab tab4 = tabLayout.newTab().setText("总榜");
        tabLayout.addTab(tab4);

        // These titles must be added before the loop below, because getTabView calls
        // listTitle.get(i) for each tab.
        listTitle.add("日榜");
        listTitle.add("周榜");
        listTitle.add("月榜");
        listTitle.add("总榜");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {//设置每个tab的内容
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Every tab gets a custom view here, so the getCustomView() calls in the tab
                // listener below find one.
                tab.setCustomView(getTabView(i));
            }
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 分割线
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(context.getDrawable(R.drawable.shape_divider));
        recyclerView.addItemDecoration(decoration);

        // The adapter starts with no items. Taps are handled per view in onBindViewHolder, not
        // through this listener.
        myAdapter = new MyAdapter(new ArrayList<>(), R.layout.fragment_income_rank_item, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        recyclerView.setAdapter(myAdapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout2 -> refreshLayout2.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageIndex = 0;
                requestData();
            }
        }, 100));

        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout3 -> refreshLayout3.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestMoreData();
            }
        }, 100));

        // First load, with dateType 1 and page 0.
        requestData();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The range is refetched only when the selected tab maps to a different dateType
                // than the current one. Reselecting the same range does nothing.
                if (dateType != (tab.getPosition() + 1)) {
                    dateType = tab.getPosition() + 1;
                    mPageIndex = 0;
                    // The highlight background is set only when the range actually changes;
                    // onTabUnselected removes it from the tab left behind.
                    TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                    textView.setBackgroundResource(R.drawable.bg_white_connner_3dp_empty);
                    requestData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                textView.setBackground(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //刷新
    public void requestData() {
        // The podium is cleared first, so a short or failed response does not keep the
        // previous range's entries.
        frist01_iv.setImageURI("");
        // The sex icons are not reset here, so they keep their last images until a new entry fills
        // that slot.
        frist02_iv.setImageURI("");
        frist03_iv.setImageURI("");
        nick_name01_tv.setText("");
        nick_name02_tv.setText("");
        nick_name03_tv.setText("");
        diamondNum01_tv.setText("");
        diamondNum02_tv.setText("");
        diamondNum03_tv.setText("");
        status01_tv.setText("");
        status02_tv.setText("");
        status03_tv.setText("");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Always page 0 with 50 entries, whatever mPageIndex holds; the callers set mPageIndex to
        // 0 to match.
        params.put("pageIndex", "0");
        params.put("pageSize", String.valueOf(50));
        params.put("inComeType", "1");
        params.put("dateType", String.valueOf(dateType));

        // The endpoint comes from the current config, and the reply is parsed as a list of
        // RankHomeBean.
        HttpUtils.post().url(CoreManager.requireConfig(context).GET_RANKING_LIST_STATISTICS)
                .params(params)
                .build()
                .execute(new ListCallback<RankHomeBean>(RankHomeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<RankHomeBean> result) {
                        // Starting from an empty list means a failed check is handled the same as
                        // an empty result: the podium stays cleared and the adapter is emptied.
                        List<RankHomeBean> data = new ArrayList<>();
                        if (ArrayResult.checkSuccess(context, result)) {
                            data.addAll(result.getData());
                        }
                        int number = data.size();
                        if (number > 0) {
                            // At most the first three entries go to the podium. With 2 entries,
                            // only i = 0 and i = 1 run.
                            for (int i = 0; i < Math.min(3, number); i++) {
                                RankHomeBean rankHomeBean = data.get(i);

                                String img = AvatarHelper.getInstance().getAvatarUrl(rankHomeBean.getUserId(), true);
                                String name = rankHomeBean.getNickName();
                                // -1 stands for no live room. Only 0 and 1 set the status text;
                                // any other value leaves it empty.
                                int liveStatus = -1;
                                // A missing live room keeps -1, so that slot's status text stays
                                // empty and is hidden below.
                                if (rankHomeBean.getLiveRoom() != null) {
                                    liveStatus = rankHomeBean.getLiveRoom().getCurrentState();
                                }
                                String sex = rankHomeBean.getSex();
                                // The income value is shown followed by the diamond unit text.
                                String nums = rankHomeBean.getInComeMoney() + "钻石";
                                // The entries are placed out of index order. Entry 0 goes to the
                                // 02 views, entry 1 to the 01 views, and entry 2 to the 03 views.
                                if (i == 0) {
                                    frist02_iv.setImageURI(img);
                                    nick_name02_tv.setText(name);
                                    if ("0".equals(sex)) {
                                        sex02_iv.setImageResource(R.mipmap.girl_rank);
                                    } else {
                                        sex02_iv.setImageResource(R.mipmap.boy_rank);
                                    }
                                    diamondNum02_tv.setText(nums);
                                    if (liveStatus == 0) {
                                        status02_tv.setText("个人主页");
                                    } else if (liveStatus == 1) {
                                        status02_tv.setText("直播中");
                                    }
                                } else if (i == 1) {
                                    frist01_iv.setImageURI(img);
                                    nick_name01_tv.setText(name);
                                    if ("0".equals(sex)) {
                                        sex01_iv.setImageResource(R.mipmap.girl_rank);
                                    } else {
                                        sex01_iv.setImageResource(R.mipmap.boy_rank);
                                    }
                                    diamondNum01_tv.setText(nums);
                                    if (liveStatus == 0) {
                                        status01_tv.setText("个人主页");
                                    } else if (liveStatus == 1) {
                                        status01_tv.setText("直播中");
                                    }
                                } else if (i == 2) {
                                    frist03_iv.setImageURI(img);
                                    nick_name03_tv.setText(name);
                                    if ("0".equals(sex)) {
                                        sex03_iv.setImageResource(R.mipmap.girl_rank);
                                    } else {
                                        sex03_iv.setImageResource(R.mipmap.boy_rank);
                                    }
                                    diamondNum03_tv.setText(nums);
                                    if (liveStatus == 0) {
                                        status03_tv.setText("个人主页");
                                    } else if (liveStatus == 1) {
                                        status03_tv.setText("直播中");
                                    }
                                }
                            }
                            // Leaves only the entries after the podium for the list. For example,
                            // 5 entries give subList(3, 5), two rows shown as NO.4 and NO.5, while
                            // 2 entries give subList(2, 2), an empty list.
                            data = data.subList(Math.min(3, number), number);

                        } else {
                            // With no entries nothing is set and the empty list goes to the
                            // adapter.
                            for (int i = 0; i < number; i++) {
                                RankHomeBean rankHomeBean = data.get(i);

                                String img = AvatarHelper.getInstance().getAvatarUrl(rankHomeBean.getUserId(), true);
                                if (i == 0) {
                                    frist01_iv.setImageURI(img);
                                } else if (i == 1) {
                                    frist02_iv.setImageURI(img);
                                } else if (i == 2) {
                                    frist03_iv.setImageURI(img);
                                }
                            }
                        }
                        // Each status view is hidden when no status text was set for its slot.
                        // This covers empty slots and live states other than 0 or 1.
                        if ("".equals(status01_tv.getText())) {
                            status01_tv.setVisibility(View.GONE);
                        } else {
                            status01_tv.setVisibility(View.VISIBLE);
                        }

                        if ("".equals(status02_tv.getText())) {
                            status02_tv.setVisibility(View.GONE);
                        } else {
                            status02_tv.setVisibility(View.VISIBLE);
                        }

                        if ("".equals(status03_tv.getText())) {
                            status03_tv.setVisibility(View.GONE);
                        } else {
                            status03_tv.setVisibility(View.VISIBLE);
                        }

                        // Replaces the whole list, which drops any pages loaded before. This keeps
                        // the rank labels, which assume the list starts at entry 4, correct.
                        myAdapter.refresh(data);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error, the podium stays cleared but the list keeps the rows
                        // it had before.
                        ToastUtil.showToast(context, e.getMessage());
                        refreshLayout.finishRefresh();
                    }
                });
    }


    //加载
    public void requestMoreData() {
        // The page number is raised before the request and lowered again on failure, so a failed
        // page is asked for again on the next pull.
        mPageIndex++;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(mPageIndex));
        // The page size must stay equal to the one in requestData, or pages would overlap or skip
        // entries.
        params.put("pageSize", String.valueOf(50));
        params.put("inComeType", "1");
        params.put("dateType", String.valueOf(dateType));

        HttpUtils.post().url(CoreManager.requireConfig(context).GET_RANKING_LIST_STATISTICS)
                .params(params)
                .build()
                .execute(new ListCallback<RankHomeBean>(RankHomeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<RankHomeBean> result) {
                        if (ArrayResult.checkSuccess(context, result)) {
                            List<RankHomeBean> data = result.getData();
                            // Appends the page after the rows already shown; the adapter positions
                            // continue, so rank labels keep counting up.
                            myAdapter.loadMore(data);
                        } else {
                            mPageIndex--;
                        }
                        // The load indicator is stopped on both success and failure, so it does
                        // not keep spinning.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mPageIndex--;
                        ToastUtil.showToast(context, e.getMessage());
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Inner class, so it can use the fragment's context and startActivity in its click handlers.
     */
    public class MyAdapter extends BaseRecyclerAdapter<RankHomeBean> {

        public MyAdapter(Collection<RankHomeBean> collection, int layoutId) {
            super(collection, layoutId);
        }

        public MyAdapter(Collection<RankHomeBean> collection, int layoutId, AdapterView.OnItemClickListener onItemClickListener) {
            super(collection, layoutId, onItemClickListener);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, RankHomeBean model, int position) {
            // The first three entries are on the podium, so adapter position 0 is rank 4. For
            // example, position 6 gives "NO.10 ".
            holder.text(R.id.rank_tv, "NO." + (position + 4) + " ");
            holder.image(R.id.head_sdv, AvatarHelper.getInstance().getAvatarUrl(model.getUserId(), true));
            holder.text(R.id.nick_name_tv, model.getNickName());
            if ("0".equals(model.getSex())) {
                holder.image(R.id.sex_iv, R.mipmap.girl_rank);
            } else {
                holder.image(R.id.sex_iv, R.mipmap.boy_rank);
            }
            holder.text(R.id.diamondNum_tv, model.getInComeMoney() + "钻石");
            // -1 marks a missing live room. Only states 0 and 1 get a label; every other state
            // clears the text, so a reused row does not show a stale label.
            int status = model.getLiveRoom() != null ? model.getLiveRoom().getCurrentState() : -1;
            if (status == 0) {
                holder.text(R.id.status_tv, "个人主页");
            } else if (status == 1) {
                holder.text(R.id.status_tv, "直播中");
            } else {
                holder.text(R.id.status_tv, "");
            }

            // Listeners are set again on every bind, so a reused row opens the profile of its
            // current model, not an earlier one.
            holder.itemView.findViewById(R.id.head_sdv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BasicInfoActivity.class);
                    intent.putExtra("userId", model.getUserId());
                    startActivity(intent);
                }
            });
            // The captured status decides the action. State 0 opens the profile, state 1 only
            // shows a toast, and other states do nothing.
            holder.itemView.findViewById(R.id.status_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 0) {//未在直播
                        Intent intent = new Intent(context, BasicInfoActivity.class);
                        intent.putExtra("userId", model.getUserId());
                        startActivity(intent);
                    } else if (status == 1) {//直播中
                        ToastUtil.showToast(context, context.getResources().getString(R.string.please_look_forward));
                    }
                }
            });
        }
    }

    /**
     * Inflated without a parent; the tab takes ownership of the view when it is set as its custom
     * view.
     */
    private View getTabView(int position) {
        View mView = LayoutInflater.from(requireContext()).inflate(R.layout.tab_rank_home_fragment, null);
        TextView textView = (TextView) mView.findViewById(R.id.tab_item_textview);
        textView.setText(listTitle.get(position));
        return mView;
    }
}
