/*
 * A full-screen, bottom-anchored goods picker with a search box and a paged RecyclerView. It does
 * no filtering itself: non-empty search text and load-more requests are forwarded to
 * OnEditSearchListener. The caller pushes results back through refreshData, or calls setLoadEnd
 * when there are no more pages. Cancel clears the search and restores the list given to the
 * constructor. Tapping an item closes the dialog and reports that item to the listener.
 */
package com.dradenex.TV.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GoodsItemBean;
import com.dradenex.TV.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsListDialog extends Dialog {
    /**
     * This is the very list the adapter is built on, so it must be changed in place (clear/addAll)
     * and then notified; replacing the reference would detach it from the adapter.
     */
    private List<GoodsItemBean> dataList = new ArrayList<>();
    private BaseQuickAdapter<GoodsItemBean, BaseViewHolder> mGoodsAdapter;
    /**
     * This holds the caller's list by reference, not as a copy, so any later changes the caller
     * makes to it also show up when cancel restores it.
     */
    private List<GoodsItemBean> originDataList;

    private OnEditSearchListener l;

    public GoodsListDialog(@NonNull Context context, List<GoodsItemBean> dataList) {
        super(context, R.style.TrillDialog);

        // The layout is set in the constructor, so every view lookup below works, and setLoadEnd
        // and refreshData can be used before show().
        setContentView(R.layout.layout_dialog_select_goods);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (ScreenUtil.getScreenWidth(getContext()));
        lp.height = (ScreenUtil.getScreenHeight(getContext()));
        dialogWindow.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        originDataList = dataList;

        this.dataList.clear();
        this.dataList.addAll(dataList);

        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        EditText keywords = findViewById(R.id.search_edit);
        ImageView btnBack = findViewById(R.id.btn_back);
        TextView btnCancel = findViewById(R.id.btn_cancel);


        btnBack.setOnClickListener(view -> {
            dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            // Clearing the field fires afterTextChanged, but empty text returns early there, so no
            // search request is sent; the original items are restored locally instead.
            keywords.setText("");
            this.dataList.clear();
            this.dataList.addAll(originDataList);
            mGoodsAdapter.notifyDataSetChanged();
        });


        //设置文本改变
        keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so deleting the whole keyword never triggers a search
                // with an empty string.
                if (TextUtils.isEmpty(s)) return;
                //进行搜索
                if (GoodsListDialog.this.l != null) {
                    GoodsListDialog.this.l.onEditSearchListener(s.toString());
                }
            }
        });

        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mGoodsAdapter = new BaseQuickAdapter<GoodsItemBean, BaseViewHolder>(R.layout.item_layout_my_goods, this.dataList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsItemBean item) {
                helper.setText(R.id.item_goods_desc, item.getGoods_name());
                // For example, price 12.5 and sales 30 show as "¥12.5 | 已售30".
                helper.setText(R.id.item_goods_status, "¥" + item.getShop_price() + " | 已售" + item.getSales_sum());

                Glide.with(context).load(item.getOriginal_img())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into((ImageView) helper.getView(R.id.item_goods_image));
            }
        };

        // Scrolling to the end calls onLoadMore. The caller should then append with
        // refreshData(data, false), which calls loadMoreComplete, or call setLoadEnd to stop
        // further requests.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (l != null) {
                l.onLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Without a listener, tapping an item does nothing, not even closing the dialog.
            if (l != null) {
                dismiss();
                l.onItemSelect(mGoodsAdapter.getData().get(position));
            }
        });
    }

    public void setLoadEnd() {
        mGoodsAdapter.loadMoreEnd();
    }

    public void setOnEditSearchListener(OnEditSearchListener onEditSearchListener) {
        this.l = onEditSearchListener;
    }

    /**
     * With refresh true the list is replaced; with false it is appended. For example, 10 items
     * plus 10 more with refresh false gives 20.
     */
    public void refreshData(List<GoodsItemBean> data, boolean refresh) {
        if (refresh) {
            dataList.clear();
        }
        dataList.addAll(data);
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsAdapter.loadMoreComplete();
    }

    public interface OnEditSearchListener {
        void onEditSearchListener(String keywords);

        void onItemSelect(GoodsItemBean item);

        void onLoadMore();
    }

}
