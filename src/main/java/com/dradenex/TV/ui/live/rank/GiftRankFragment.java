/*
 * Shows a gift contribution ranking for one of four periods (day, week, month, total), chosen by
 * tabs. The top three entries go in a fixed header and the rest go in a paged RecyclerView.
 * initView builds the tabs, list and refresh listeners and then calls requestData. The first load,
 * pull-to-refresh and a tab change all go through requestData, which clears the header, fetches
 * page 0 and replaces the list. Pull-up goes through requestMoreData, which fetches the next page
 * and passes it to the adapter's loadMore. Both requests read the shared dateType and mPageIndex.
 */
package com.dradenex.TV.ui.live.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.Map;

import okhttp3.Call;

/**
 * 礼物榜(列表时间区域 日 周 月 总)
 */
public class GiftRankFragment extends EasyFragment {
    /**
     * Holds four fixed tabs; the selected tab's position plus one becomes dateType.
     */
    @BindView(R.id.tab1_layout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Header avatar that receives entry 0 of a successful response; frist01_iv gets entry 1 and
     * frist03_iv gets entry 2.
     */
    @BindView(R.id.frist02_iv)
    SimpleDraweeView frist02_iv;
    @BindView(R.id.frist01_iv)
    SimpleDraweeView frist01_iv;
    @BindView(R.id.frist03_iv)
    SimpleDraweeView frist03_iv;
    /**
     * Like frist01_iv, the 01 text views show response entry 1; the 02 views show entry 0 and the
     * 03 views show entry 2.
     */
    @BindView(R.id.nick_name01_tv)
    TextView nick_name01_tv;
    @BindView(R.id.diamondNum01_tv)
    TextView diamondNum01_tv;
    @BindView(R.id.status01_tv)
    TextView status01_tv;
    @BindView(R.id.nick_name02_tv)
    TextView nick_name02_tv;
    @BindView(R.id.diamondNum02_tv)
    TextView diamondNum02_tv;
    @BindView(R.id.status02_tv)
    TextView status02_tv;
    @BindView(R.id.nick_name03_tv)
    TextView nick_name03_tv;
    @BindView(R.id.diamondNum03_tv)
    TextView diamondNum03_tv;
    @BindView(R.id.status03_tv)
    TextView status03_tv;
    /**
     * Set from getActivity() in initView and used for requests, toasts, intents and the divider
     * drawable.
     */
    private Context context;
    private String mLoginUserId;
    /**
     * Created in initView with an empty list; requestData replaces its rows through refresh and
     * requestMoreData hands each further page to loadMore.
     */
    private MyAdapter myAdapter;
    /**
     * This is the last page fetched by load-more. requestData always asks for page 0 and resets
     * this to 0 when its response arrives; a tab change also resets it.
     */
    private int mPageIndex = 0;
    /**
     * Period sent as the dateType parameter: the tab position plus one, so 1 for the first tab up
     * to 4 for the fourth. It starts at 1 to match the first tab, which lets the tab listener skip
     * a reload when that tab is selected.
     */
    private int dateType = 1;
    /**
     * Tab labels in tab order; getTabView indexes this list by position, so it must be filled
     * before the custom tab views are set.
     */
    private List<String> listTitle = new ArrayList<>();


    /**
     * Runs initView, which reads the bound view fields, so those fields must already be set when
     * this runs.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceStateNull) {
        initView();
    }

    private void initView() {
        context = getActivity();
        mLoginUserId = coreManager.getSelf().getUserId();
        List<EasyFragment> easyFragments = new ArrayList<>();
        easyFragments.add(new InComeRankFragment());

        easyFragments.add(new GiftRankFragment());

        TabLayout.Tab tab = tabLayout.newTab().setText("日榜");
        tabLayout.addTab(tab);
        TabLayout.Tab tab1 = tabLayout.newTab().setText("周榜");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab().setText("月榜");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab().setText("总榜");
        tabLayout.addTab(tab3);
        listTitle.add("日榜");
        listTitle.add("周榜");
        listTitle.add("月榜");
        listTitle.add("总榜");
        // MODE_FIXED spreads the four tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Each tab gets a custom view from getTabView, and onTabSelected and onTabUnselected later
        // look up tab_item_textview inside it, so every tab needs one.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabb = tabLayout.getTabAt(i);
            if (tabb != null) {
                tabb.setCustomView(getTabView(i));
            }
        }

        //设置RecyclerView
        {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(
                    context, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(context.getDrawable(R.drawable.shape_divider));
            recyclerView.addItemDecoration(itemDecoration);
            // The item-click listener is empty; taps are handled instead by the avatar and status
            // listeners set in onBindViewHolder.
            myAdapter = new MyAdapter(new ArrayList<>(), R.layout.fragment_gift_rank_item,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
            recyclerView.setAdapter(myAdapter);
        }

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both listeners wait 100 ms on the refresh layout's view before requesting.
                // requestData and requestMoreData end the animation with finishRefresh or
                // finishLoadMore in both their success and error callbacks.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                }, 100);
            }
        });
        // 上拉加载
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

        // The first load uses dateType 1, the first tab, before any tab listener exists.
        requestData();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selection whose dateType already matches is ignored. Otherwise the period
                // changes, the page counter resets, the tab's label gets the
                // bg_white_connner_3dp_empty background and the data reloads. Example: the third
                // tab has position 2, so dateType becomes 3.
                if (dateType != tab.getPosition() + 1) {
                    dateType = tab.getPosition() + 1;
                    mPageIndex = 0;
                    View view = tab.getCustomView();
                    TextView mTabView = view.findViewById(R.id.tab_item_textview);
                    mTabView.setBackgroundResource(R.drawable.bg_white_connner_3dp_empty);
                    requestData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removes the background that the label was given when its tab was selected.
                View view = tab.getCustomView();
                TextView mTabView = view.findViewById(R.id.tab_item_textview);
                mTabView.setBackground(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fetches page 0 with up to 50 entries for the current dateType and rebuilds both the header
     * and the list from it. Because the header is cleared first, any slot that the response does
     * not fill stays blank. On a network error the header stays cleared while the list keeps its
     * old rows.
     */
    public void requestData() {

        // Avatars, names, diamond counts and status texts are cleared here before new data fills
        // them.
        frist01_iv.setImageURI("");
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

        Map<String, String> params = new HashMap<>();
        // requestMoreData sends the same parameters except pageIndex.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", "0");
        params.put("pageSize", String.valueOf(50));
        params.put("inComeType", "2");// 贡献榜
        params.put("dateType", String.valueOf(dateType));
        HttpUtils.post().url(CoreManager.requireConfig(context).GET_RANKING_LIST_STATISTICS)
                .params(params)
                .build()
                .execute(new ListCallback<RankHomeBean>(RankHomeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<RankHomeBean> result) {

                        List<RankHomeBean> mData = new ArrayList<>();
                        // If the result fails the check, mData stays empty, so the header stays
                        // blank and the adapter is refreshed with an empty list.
                        if (ArrayResult.checkSuccess(context, result)) {
                            mData.addAll(result.getData());
                        }

                        int size = mData.size();
                        // Up to three entries fill the header with avatars, names, counts and
                        // statuses; the remaining entries stay in the list.
                        if (size > 0) {
                            // Example: 50 entries fill all three header slots and leave 47 for the
                            // list. 2 entries fill slots 02 and 01 (for entries 0 and 1) and leave
                            // none for the list.
                            for (int i = 0; i < Math.min(3, size); i++) {
                                RankHomeBean bean = mData.get(i);
                                String avatarUrl = AvatarHelper.getInstance().getAvatarUrl(bean.getUserId(), true);
                                String nickName = bean.getNickName();
                                int currentState = -1;
                                if (bean.getLiveRoom() != null) {
                                    currentState = bean.getLiveRoom().getCurrentState();
                                }
                                String sex = bean.getSex();
                                // sendMoney becomes the diamond text; for example, 120 gives "贡献
                                // 120钻石".
                                String diamondNum = "贡献 " + bean.getSendMoney() + "钻石";

                                // Entry 0 goes to the 02 views, entry 1 to the 01 views and entry
                                // 2 to the 03 views.
                                if (i == 0) {
                                    frist02_iv.setImageURI(avatarUrl);
                                    nick_name02_tv.setText(nickName);
                                    diamondNum02_tv.setText(diamondNum);
                                    // A currentState other than 0 or 1, including -1 for no live
                                    // room, leaves the status text empty.
                                    if (currentState == 0) {
                                        status02_tv.setText("个人主页");
                                    } else if (currentState == 1) {
                                        status02_tv.setText("直播中");
                                    }
                                } else if (i == 1) {
                                    frist01_iv.setImageURI(avatarUrl);
                                    nick_name01_tv.setText(nickName);
                                    diamondNum01_tv.setText(diamondNum);
                                    if (currentState == 0) {
                                        status01_tv.setText("个人主页");
                                    } else if (currentState == 1) {
                                        status01_tv.setText("直播中");
                                    }
                                } else if (i == 2) {
                                    frist03_iv.setImageURI(avatarUrl);
                                    nick_name03_tv.setText(nickName);
                                    diamondNum03_tv.setText(diamondNum);
                                    if (currentState == 0) {
                                        status03_tv.setText("个人主页");
                                    } else if (currentState == 1) {
                                        status03_tv.setText("直播中");
                                    }
                                }
                            }
                            // 前三名显示在头部，列表只显示其余的
                            mData = mData.subList(Math.min(3, size), size);
                        } else {
                            // Avatar-only fill: entry 0 goes to 01, entry 1 to
                            // 02, entry 2 to 03.
                            for (int i = 0; i < size; i++) {
                                RankHomeBean bean = mData.get(i);
                                String avatarUrl = AvatarHelper.getInstance().getAvatarUrl(bean.getUserId(), true);
                                if (i == 0) {
                                    frist01_iv.setImageURI(avatarUrl);
                                } else if (i == 1) {
                                    frist02_iv.setImageURI(avatarUrl);
                                } else if (i == 2) {
                                    frist03_iv.setImageURI(avatarUrl);
                                }
                            }
                        }


                        // Each status view is hidden with GONE when its text equals the empty
                        // string and shown otherwise, so a slot without status text takes no
                        // space.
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

                        // After this, the next pull-up asks for page 1 of the current period.
                        mPageIndex = 0;
                        myAdapter.refresh(mData);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only the header was cleared; the list keeps the rows it had before this
                        // request.
                        ToastUtil.showToast(context, e.getMessage());
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Advances mPageIndex before the request so that the new page number is sent. It steps back on
     * a failed check or an error so that the next pull-up retries the same page. Example: after a
     * refresh mPageIndex is 0, so a pull-up asks for page 1, and if that fails the index returns
     * to 0.
     */
    public void requestMoreData() {
        mPageIndex++;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageSize", String.valueOf(50));
        params.put("inComeType", "2");// 贡献榜
        params.put("dateType", String.valueOf(dateType));
        HttpUtils.post().url(CoreManager.requireConfig(context).GET_RANKING_LIST_STATISTICS)
                .params(params)
                .build()
                .execute(new ListCallback<RankHomeBean>(RankHomeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<RankHomeBean> result) {

                        if (ArrayResult.checkSuccess(context, result)) {
                            List<RankHomeBean> mData = result.getData();
                            // Rows of a successful page go to the adapter unchanged; none of them
                            // go to the header.
                            myAdapter.loadMore(mData);
                        } else {
                            mPageIndex--;
                        }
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
     * Inflates a tab label with no parent and titles it from listTitle; for example, position 3
     * gives 总榜.
     */
    private View getTabView(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
        View view = layoutInflater.inflate(R.layout.tab_rank_home_fragment, null);
        TextView tab_item_textview = view.findViewById(R.id.tab_item_textview);
        tab_item_textview.setText(listTitle.get(position));
        return view;
    }

    /**
     * Layout id that this fragment supplies to EasyFragment.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_gift_rank;
    }


    /**
     * Binds the rank rows that follow the top three. Both constructors pass through to
     * BaseRecyclerAdapter, and initView uses the one that takes a click listener.
     */
    public class MyAdapter extends BaseRecyclerAdapter<RankHomeBean> {
        public MyAdapter(Collection<RankHomeBean> datas, int layoutId) {
            super(datas, layoutId);
        }

        public MyAdapter(Collection<RankHomeBean> datas, int layoutId, AdapterView.OnItemClickListener onItemClickListener) {
            super(datas, layoutId, onItemClickListener);
        }


        @Override
        protected void onBindViewHolder(SmartViewHolder holder, RankHomeBean model, int position) {
            // 前三名显示在头部，列表从第4名开始
            String no_ = "NO." + (position + 4) + " ";
            holder.text(R.id.rank_tv, no_);

            //set head
            String avatarUrl = AvatarHelper.getInstance().getAvatarUrl(model.getUserId(), true);
            holder.image(R.id.head_sdv, avatarUrl);

            holder.text(R.id.nick_name_tv, model.getNickName());
            String diamondNum = "贡献 " + model.getSendMoney() + "钻石";
            holder.text(R.id.diamondNum_tv, diamondNum);
            // -1 means there is no live room. Any state other than 0 or 1 clears the status text.
            int status = model.getLiveRoom() != null ? model.getLiveRoom().getCurrentState() : -1;
            if (status == 0) {
                holder.text(R.id.status_tv, "个人主页");
            } else if (status == 1) {
                holder.text(R.id.status_tv, "直播中");
            } else {
                holder.text(R.id.status_tv, "");
            }

            // The listeners are set again on every bind and replace those of the row's previous
            // item, so a recycled row opens the user it now shows.
            holder.itemView.findViewById(R.id.head_sdv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BasicInfoActivity.class);
                    intent.putExtra("userId", model.getUserId());
                    startActivity(intent);
                }
            });
            //点击事件
            holder.itemView.findViewById(R.id.status_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (status == 0) {
                        Intent intent = new Intent(context, BasicInfoActivity.class);
                        intent.putExtra("userId", model.getUserId());
                        startActivity(intent);
                    } else if (status == 1) {
                        //如果是正在直播
                        ToastUtil.showToast(context, context.getResources().getString(R.string.please_look_forward));
                    }

                }
            });


        }


    }


}
