/*
 * Shows a paged, pull-to-refresh list of resource posts fetched from the server, keeping only
 * entries whose provide or demand part matches the current type flags. getResourceList is the
 * single loader: it runs on start, on refresh, on load-more and from setUpdateWithParams, and the
 * shared pager field decides whether a response replaces or extends the adapter data. Row clicks
 * open detail, card, profile or address screens and record the row in changedPosition, so
 * onActivityResult can patch that row in place. Long-pressing one's own post deletes it on the
 * server and then locally.
 */
package com.dradenex.TV.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.DemandsListResp;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.UserCardActivity;
import com.dradenex.TV.ui.message.MessageRemindActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AllNeedsFragment extends EasyFragment {
    /**
     * Request codes that let onActivityResult tell a returned detail screen from a returned card
     * screen.
     */
    private static final int REQUEST_ITEM_CHANGED = 533;
    private static final int REQUEST_ITEM_CARD = 701;
    @BindView(R.id.fragment_list_recyview)
    SwipeRecyclerView mRvNeeds;
    @BindView(R.id.fragment_list_swip)
    SwipeRefreshLayout mSSRlayout;
    private BaseQuickAdapter<DemandsListResp, BaseViewHolder> mAdapter;
    //向用户请求的页面数
    private int pager;
    /**
     * Optional filters; when null or empty the parameter is left out of the request.
     */
    private String mCityName, mKeyWord;
    /**
     * Adapter index of the last clicked row, -1 until a row is clicked; onActivityResult writes
     * returned data back into this row.
     */
    private int changedPosition = -1;
    /**
     * A value of 1 makes getNeedList keep entries with a provide part, or with a demand part; the
     * defaults keep only provide entries until setUpdateWithParams changes them.
     */
    private int mProvideType = 1, mDemandType = 0;//是否查看资源 或者 需求

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean first) {
        // The adapter must exist before the first load because the response callback writes into
        // it; the progress dialog shown here is dismissed by either callback.
        initAdapter();
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        getResourceList();
    }

    private void initAdapter() {
        mSSRlayout.setColorSchemeResources(R.color.orange, R.color.purple,
                R.color.btn_live_2);
        // Pulling down restarts at page 0, so the response replaces the list instead of appending
        // to it.
        mSSRlayout.setOnRefreshListener(() -> {
            pager = 0;
            getResourceList();
        });
        mRvNeeds.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<DemandsListResp, BaseViewHolder>(R.layout.item_needs_single, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, DemandsListResp resp) {
                initItemView(baseViewHolder, resp);
            }
        };
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_empty_view,
                null, false);
        mRvNeeds.setAdapter(mAdapter);
        // The adapter shows this view whenever its data list is empty, for example after a
        // rejected first page.
        mAdapter.setEmptyView(view);

        // 上拉加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses the current pager value, which the previous successful non-empty response
                // already advanced.
                getResourceList();
            }
        }, mRvNeeds);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Card and content clicks record the row and wait for a result; the address click
            // records it too, but its screen is started without a request code.
            if (view.getId() == R.id.item_needs_card) {//名片
                changedPosition = position;
                DemandsListResp resp = (DemandsListResp) adapter.getData().get(position);
                Intent intent = new Intent(mContext, UserCardActivity.class);
                intent.putExtra("user_card", resp.getCard());
                startActivityForResult(intent, REQUEST_ITEM_CARD);
            } else if (view.getId() == R.id.item_bbs_avatar || view.getId() == R.id.item_bbs_publisher) {
                DemandsListResp resp = (DemandsListResp) adapter.getData().get(position);
                BasicInfoActivity.start(mContext, resp.getUserId(), 13);
            } else if (view.getId() == R.id.item_needs_position) {
                changedPosition = position;
                DemandsListResp resp = (DemandsListResp) adapter.getData().get(position);
                MessageRemindActivity.start(getContext(), resp.getAddress(), "1");
            } else if (view.getId() == R.id.item_needs_content || view.getId() == R.id.item_provide_content) {
                changedPosition = position;
                DemandsListResp resp = (DemandsListResp) adapter.getData().get(position);
                Intent intent = new Intent(mContext, NeedsDetailActivity.class);
                intent.putExtra("item_resource", resp);
                // Tells the detail screen which half was tapped: 0 for the demand text, 1 for the
                // provide text.
                intent.putExtra("item_resource_type", (view.getId() == R.id.item_needs_content ? 0 : 1));
                startActivityForResult(intent, REQUEST_ITEM_CHANGED);
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            DemandsListResp resp = (DemandsListResp) adapter.getData().get(position);
            // Only the current user's own posts offer deletion; returning false leaves the long
            // press on other rows unconsumed.
            if (resp.getUserId().equals(coreManager.getSelf().getUserId())) {
                new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.prompt_title))
                        .setMessage("删除不可恢复，是否继续删除？")
                        .setCancelable(true)
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .setPositiveButton(getResources().getString(R.string.delete),
                                (dialog, which) -> deleteResource(resp.getId(), position)).create().show();
                return true;
            }
            return false;
        });
    }

    /**
     * Binds one row. BaseViewHolder.setGone shows the view when its flag is true and hides it
     * otherwise, so each branch shows the demand views, the provide views, or both, matching which
     * parts are non-null. A row with neither part changes no visibility, but getNeedList never
     * passes such entries to the adapter.
     */
    private void initItemView(BaseViewHolder baseViewHolder, DemandsListResp resp) {
        if (resp.getProvide() != null && resp.getDemand() != null) {
            baseViewHolder.setGone(R.id.item_needs_content, true);
            baseViewHolder.setGone(R.id.item_needs_type, true);
            baseViewHolder.setGone(R.id.item_provide_content, true);
            baseViewHolder.setGone(R.id.item_provide_type, true);
            baseViewHolder.setText(R.id.item_needs_content, resp.getDemand().getBody());
            baseViewHolder.setText(R.id.item_provide_content, resp.getProvide().getBody());
        } else if (resp.getProvide() == null && resp.getDemand() != null) {
            baseViewHolder.setGone(R.id.item_needs_content, true);
            baseViewHolder.setGone(R.id.item_needs_type, true);
            baseViewHolder.setGone(R.id.item_provide_content, false);
            baseViewHolder.setGone(R.id.item_provide_type, false);
            baseViewHolder.setText(R.id.item_needs_content, resp.getDemand().getBody());
        } else if (resp.getProvide() != null && resp.getDemand() == null) {
            baseViewHolder.setGone(R.id.item_needs_content, false);
            baseViewHolder.setGone(R.id.item_needs_type, false);
            baseViewHolder.setGone(R.id.item_provide_type, true);
            baseViewHolder.setGone(R.id.item_provide_content, true);
            baseViewHolder.setText(R.id.item_provide_content, resp.getProvide().getBody());
        }

        baseViewHolder.setText(R.id.item_bbs_publisher, resp.getNickName());
        baseViewHolder.setText(R.id.item_needs_position, resp.getAddress());
        // The address and card views are shown only when there is something to show: a non-empty
        // address, a non-null card.
        baseViewHolder.setGone(R.id.item_needs_position, !TextUtils.isEmpty(resp.getAddress()));
        baseViewHolder.setGone(R.id.item_needs_card, resp.getCard() != null);

        AvatarHelper.getInstance().displayUrl(resp.getHeadUrl(),
                ((ImageView) baseViewHolder.getView(R.id.item_bbs_avatar)));
        // Registering these child views routes their clicks to the listener set in initListener.
        baseViewHolder.addOnClickListener(R.id.item_needs_content);
        baseViewHolder.addOnClickListener(R.id.item_provide_content);
        baseViewHolder.addOnClickListener(R.id.item_needs_card);
        baseViewHolder.addOnClickListener(R.id.item_needs_position);
        baseViewHolder.addOnClickListener(R.id.item_bbs_avatar);
        baseViewHolder.addOnClickListener(R.id.item_bbs_publisher);
    }

    /**
     * Fetches page pager with 20 items per page plus the optional city and keyword filters. On
     * success with pager 0 the filtered list replaces the adapter data; otherwise it is appended.
     * pager advances whenever the raw server list is non-empty, even if filtering kept nothing: a
     * first page of 20 entries of which 5 have a provide part shows 5 rows and sets pager to 1. An
     * empty raw page ends load-more.
     */
    public void getResourceList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageIndex", pager + "");
        if (!TextUtils.isEmpty(mCityName)) {
            params.put("cityName", mCityName);
        }
        if (!TextUtils.isEmpty(mKeyWord)) {
            params.put("keyWord", mKeyWord);
        }
        HttpUtils.post().url(coreManager.getConfig().RESOURCE_LIST)
                .params(params).build().execute(new ListCallback<DemandsListResp>(DemandsListResp.class) {
            @Override
            public void onResponse(ArrayResult<DemandsListResp> result) {
                // The views may already be unbound, which sets this field to null, by the time the
                // response arrives.
                if (mSSRlayout != null) {
                    mSSRlayout.setRefreshing(false);
                }
                DialogHelper.dismissProgressDialog();
                if (Result.checkSuccess(mContext, result)) {
                    List<DemandsListResp> data = getNeedList(result.getData());
                    if (pager == 0) {
                        mAdapter.setNewData(data);
                    } else if (data != null) {
                        mAdapter.addData(data);
                    }
                    if (result.getData() != null && result.getData().size() > 0) {
                        pager++;
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // A rejected first page clears any earlier rows so the empty view appears.
                    if (pager == 0) {
                        mAdapter.setNewData(new ArrayList<>());
                    }
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                if (mSSRlayout != null) {
                    mSSRlayout.setRefreshing(false);
                }
                // pager is left unchanged, so a retried load-more requests the same page again.
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Applies new type flags and filters and reloads from page 0, so the result replaces the
     * current list.
     */
    public void setUpdateWithParams(int provide, int demand, String cityName, String keyWord) {
        this.pager = 0;
        this.mProvideType = provide;
        this.mDemandType = demand;
        mCityName = cityName;
        mKeyWord = keyWord;
        getResourceList();
    }

    /**
     * Deletes the entry on the server, then removes the row at the position captured when it was
     * long-pressed; on a rejected response or an error the list stays as it is.
     */
    protected void deleteResource(String resId, final int adapterPosition) {
        Map<String, String> post = new HashMap<>();
        post.put("id", resId);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_DELETE)
                .params(post).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (Result.checkSuccess(mContext, result)) {
                    // 删除成功之后删除本地对应的本条数据
                    mAdapter.getData().remove(adapterPosition);
                    // Notifies only the removed row, so the adapter animates that removal instead
                    // of rebinding the whole list.
                    mAdapter.notifyItemRemoved(adapterPosition);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
            }
        });
    }

    /**
     * Keeps an entry when the provide flag is 1 and it has a provide part, or the demand flag is 1
     * and it has a demand part; with both flags 0 the result is empty. A null input returns null,
     * which getResourceList skips when appending.
     */
    private List<DemandsListResp> getNeedList(List<DemandsListResp> data) {
        if (data == null) {
            return null;
        }
        List<DemandsListResp> resultData = new ArrayList<>();
        for (DemandsListResp resp : data) {
            if (mProvideType == 1 && resp.getProvide() != null) {
                resultData.add(resp);
            } else if (mDemandType == 1 && resp.getDemand() != null) {
                resultData.add(resp);
            }
        }
        return resultData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail result copies the demand and provide parts into the existing row object rather
        // than replacing it, so the row's other fields stay.
        if (requestCode == REQUEST_ITEM_CHANGED && data != null) {
            if (resultCode == Activity.RESULT_OK && changedPosition != -1) {
                DemandsListResp resource = (DemandsListResp) data.getSerializableExtra("item_resource");
                DemandsListResp oldResp = mAdapter.getData().get(changedPosition);
                oldResp.setDemand(resource.getDemand());
                oldResp.setProvide(resource.getProvide());
                mAdapter.notifyItemChanged(changedPosition);
            }
        } else if (requestCode == REQUEST_ITEM_CARD && data != null) {
            // A card result replaces the row's card; with no recorded row there is nothing to
            // update.
            if (changedPosition == -1) {
                return;
            }
            BusinessCard card = (BusinessCard) data.getSerializableExtra("user_card");
            mAdapter.getData().get(changedPosition).setCard(card);
            mAdapter.notifyItemChanged(changedPosition);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_base_list;
    }
}
