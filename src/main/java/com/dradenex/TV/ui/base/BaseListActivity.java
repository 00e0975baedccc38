/*
 * Sets up a list screen: initView finds the refresh layout and list, builds an adapter whose rows
 * are filled through fillData, and asks the subclass for data with initDatas(TYPE_INIT); a
 * pull-down asks again with TYPE_REFRESH. The subclass shows loaded rows through update.
 */
package com.dradenex.TV.ui.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that is one list of T under a title bar: subclasses give the row layout, fill each row
 * and load the data (initDatas); pulling down calls initDatas(TYPE_REFRESH).
 */
public abstract class BaseListActivity<T> extends BaseActivity {
    public static final int TYPE_INIT = 0;
    public static final int TYPE_REFRESH = 1;

    protected SwipeRefreshLayout mSSRlayout;
    protected RecyclerView mRecyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSSRlayout = findViewById(R.id.base_list_refresh);
        mRecyclerView = findViewById(R.id.base_list_recycler);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getRecyclerViewItemLayout(), new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                fillData(helper, helper.getLayoutPosition(), item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mSSRlayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once, before any reload, so it never waits on initDatas
            // finishing.
            mSSRlayout.setRefreshing(false);
            initDatas(TYPE_REFRESH);
        });
        // Runs last, so the adapter exists when the subclass loads data and calls update.
        initDatas(TYPE_INIT);
    }

    /**
     * Override to lay rows out other than as a vertical list.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    /** Shows the given rows instead of the current ones. */
    public void update(List<T> data) {
        // A null list shows no rows; otherwise the rows are a new list, so later changes to the
        // caller's list do not reach the adapter.
        mAdapter.setNewData(data == null ? new ArrayList<>() : new ArrayList<>(data));
    }

    protected abstract int getRecyclerViewItemLayout();

    public abstract void fillData(BaseViewHolder holder, int position, T item);

    public abstract void initDatas(int type);
}
